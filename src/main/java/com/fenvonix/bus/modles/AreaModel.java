/*
 * Holds an area id and text; the constructor leaves chirldDatas null, and child ids are int, not
 * String.
 */
package com.fenvonix.bus.modles;

import java.util.List;

public class AreaModel {

    public AreaModel(String id, String text) {
        this.id = id;
        this.text = text;
    }

    public String id;
    public String text;
    public List<ChirldDatasBean> chirldDatas;

    public static class ChirldDatasBean {

        public int id;
        public String text;
    }
}
