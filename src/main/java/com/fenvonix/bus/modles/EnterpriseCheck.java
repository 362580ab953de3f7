/*
 * Holds a company's id, name, logo, description, route name and background as plain fields with
 * getters only. No setter or constructor in the class fills them.
 */
package com.fenvonix.bus.modles;

/**
 * A company whose staff list holds the user's mobile (enterprise/check).
 */
public class EnterpriseCheck {
    private int id;
    private String name;
    private String logo;
    private String describe;
    private String routeName;
    private String background;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getDescribe() {
        return describe;
    }

    public String getRouteName() {
        return routeName;
    }

    public String getBackground() {
        return background;
    }
}
