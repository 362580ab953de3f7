/*
 * Specializes ModelDataBase with a list of DataBean banners, each carrying id, title, description,
 * image url and link url.
 */
package com.fenvonix.bus.modles;

import com.fenvonix.bus.modles.base.ModelDataBase;

import java.util.List;

public class BannerModel extends ModelDataBase<List<BannerModel.DataBean>> {
    public static class DataBean {

        public String id;
        public String title;
        public String bannerDescribe;
        public String bannerImgUrl;
        public String bannerLinkUrl;
    }
}
