/*
 * Specializes ModelDataBase with a list of DataEntity person records carrying contact, identity,
 * address and status fields, all strings including birthday and sex.
 */
package com.fenvonix.bus.modles;

import com.fenvonix.bus.modles.base.ModelDataBase;

import java.util.List;

public class InfoModle extends ModelDataBase<List<InfoModle.DataEntity>> {
    public static class DataEntity {
        public String birthday;
        public String channelId;
        public String companyAddress;
        public String companyTime;
        public String headPhoto;
        public String homeAddress;
        public String homeTime;
        public String id;
        public String idCardNumber;
        public String mobile;
        public String nickName;
        public String openid;
        public String realName;
        public String sex;
        /**
         * Kept as text; no status values are checked here.
         */
        public String userStatus;
    }

}
