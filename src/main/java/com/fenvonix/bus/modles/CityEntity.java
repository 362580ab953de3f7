package com.fenvonix.bus.modles;

import com.fenvonix.bus.modles.base.ModelBase;

/**
 * Reply of r/getCityByName: {"success":true,"result":{"id":1,"text":"北京市"}}; id 0 or no result
 * means the city is not served.
 */
public class CityEntity extends ModelBase {

    /**
     * Null when the reply carries no result; like an id of 0, that means the city is not served.
     */
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private int id;
        private String text;

        public int getId() {
            return id;
        }

        public String getText() {
            return text;
        }
    }
}
