/*
 * Holds an area's id and name for the enterprise home's area picker, read through getters only.
 */
package com.fenvonix.bus.modles;

/**
 * A company's pickup area (enterprise/areas).
 */
public class AreaBean {
    private String areaId;
    private String name;

    public String getAreaId() {
        return areaId;
    }

    public String getName() {
        return name;
    }
}
