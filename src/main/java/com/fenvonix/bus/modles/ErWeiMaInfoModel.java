/*
 * Specializes ModelDataBase with one DataBean holding customService and path strings.
 */
package com.fenvonix.bus.modles;

import com.fenvonix.bus.modles.base.ModelDataBase;

public class ErWeiMaInfoModel extends ModelDataBase<ErWeiMaInfoModel.DataBean> {

    public static class DataBean {

        public String customService;
        public String path;
    }
}
