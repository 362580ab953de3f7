/*
 * Typed response holder whose data is a list of notice entries, each with content text, an image
 * URL, an int enable flag and create and update times.
 */
package com.fenvonix.bus.modles;

import com.fenvonix.bus.modles.base.ModelDataBase;

import java.util.List;

public class NoticeModle extends ModelDataBase<List<NoticeModle.DataEntity>> {

    public static class DataEntity {
        public int id;
        public String content;
        public String imgUrl;
        public int isEnable;
        public String createTime;
        public String updateTime;

    }
}
