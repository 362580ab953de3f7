/*
 * Holds a city id and text; toString prints both, e.g. CityModel{id='1', text='null'} when text is
 * unset.
 */
package com.fenvonix.bus.modles;

import com.fenvonix.bus.modles.base.ModelBase;

public class CityModel extends ModelBase {
    public String id;
    public String text;


    @Override
    public String toString() {
        return "CityModel{" +
                "id='" + id + '\'' +
                ", text='" + text + '\'' +
                '}';
    }
}
