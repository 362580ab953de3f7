/*
 * Describes one home item: a tag name, an ItemType, and whichever content that item uses among a
 * BannerModel, a linked list of HotAreaModel and a HomeLineModler. All fields start null and are
 * set through paired getters and setters; nothing here checks that the content matches the item
 * type.
 */
package com.fenvonix.bus.modles;

import java.util.LinkedList;

public class HomeItemModel {

    private String tagName;

    private BannerModel bannerModel;

    /**
     * Declared as LinkedList rather than List, so callers must pass that concrete type.
     */
    private LinkedList<HotAreaModel> hotAreaModelList;

    private HomeLineModler homeLineModler;

    private ItemType itemType;

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public BannerModel getBannerModel() {
        return bannerModel;
    }

    public void setBannerModel(BannerModel bannerModel) {
        this.bannerModel = bannerModel;
    }

    public LinkedList<HotAreaModel> getHotAreaModelList() {
        return hotAreaModelList;
    }

    public void setHotAreaModelList(LinkedList<HotAreaModel> hotAreaModelList) {
        this.hotAreaModelList = hotAreaModelList;
    }

    public HomeLineModler getHomeLineModler() {
        return homeLineModler;
    }

    public void setHomeLineModler(HomeLineModler homeLineModler) {
        this.homeLineModler = homeLineModler;
    }

    public ItemType getItemType() {
        return itemType;
    }

    public void setItemType(ItemType itemType) {
        this.itemType = itemType;
    }

}
