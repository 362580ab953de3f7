/*
 * Carries version, url, content, upFlag and updateTime as public strings on top of ModelBase.
 */
package com.fenvonix.bus.modles;

import com.fenvonix.bus.modles.base.ModelBase;

public class AclientModel extends ModelBase {
    public String version;
    public String url;
    public String content;
    public String upFlag;
    public String updateTime;

}
