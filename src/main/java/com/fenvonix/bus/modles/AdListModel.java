/*
 * Holds one list entry over ModelBase: a numeric id, title, description text, link url and image
 * paths. Some fields are public and some private behind accessors; homepage has a getter but no
 * setter, so it stays 0 unless filled by reflection.
 */
package com.fenvonix.bus.modles;

import com.fenvonix.bus.modles.base.ModelBase;

public class AdListModel extends ModelBase{

    public int id;
    public String imgDescribe;

    private int advertiser;
    private int homepage;

    public String title;

    private String imgFilePath;

    public String imgLinkUrl;

    public String imgPath;

    public int getAdvertiser() {
        return advertiser;
    }

    public int getHomepage() {
        return homepage;
    }

    public String getImgFilePath() {
        return imgFilePath;
    }

    public void setAdvertiser(int advertiser) {
        this.advertiser = advertiser;
    }

    public void setImgFilePath(String imgFilePath) {
        this.imgFilePath = imgFilePath;
    }
}
