/*
 * Update entry of five public strings: a flag, content, url, update time and version.
 */
package com.fenvonix.bus.modles;

public class Version {

    public String upFlag;
    public String content;
    public String url;
    public String updateTime;
    public String version;
}
