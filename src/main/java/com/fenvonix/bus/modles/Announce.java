/*
 * Models a paged message response in three levels: Announce carries code, message, success,
 * timestamp and a ResultBean; ResultBean carries the page index, page size, total record count and
 * a list of RecordsBean; each RecordsBean is one message with id, abstract, content, type, send
 * status, send time and titile. Every field is private with only a getter and no constructor sets
 * them, so values arrive only through reflection or stay null.
 */
package com.fenvonix.bus.modles;

import java.util.List;

public class Announce {

    /**
     * Boxed types let each value be absent: getters then return null, and unboxing a missing code
     * or success, as in if (getSuccess()), throws NullPointerException.
     */
    private Integer code;
    private String message;
    private ResultBean result;
    private Boolean success;
    private Long timestamp;

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ResultBean getResult() {
        return result;
    }

    public Boolean getSuccess() {
        return success;
    }

    public Long getTimestamp() {
        return timestamp;
    }


    public static class ResultBean {

        private Integer pageIndex;
        private Integer pageSize;
        private Integer totalRecord;
        private List<RecordsBean> records;

        public Integer getPageIndex() {
            return pageIndex;
        }

        public Integer getPageSize() {
            return pageSize;
        }

        public Integer getTotalRecord() {
            return totalRecord;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }


        public static class RecordsBean {

            private String id;
            private String msgAbstract;
            private String msgContent;
            private String msgType;
            private String sendStatus;
            /**
             * Kept as text; no date parsing happens here.
             */
            private String sendTime;
            private String titile;

            public String getId() {
                return id;
            }

            public String getMsgAbstract() {
                return msgAbstract;
            }

            public String getMsgContent() {
                return msgContent;
            }

            public String getMsgType() {
                return msgType;
            }

            public String getSendStatus() {
                return sendStatus;
            }

            public String getSendTime() {
                return sendTime;
            }

            public String getTitile() {
                return titile;
            }
        }
    }
}
