/*
 * Holds a button's two image URLs, title, label text and request URL as public fields.
 */
package com.fenvonix.bus.modles;

import com.fenvonix.bus.modles.base.ModelBase;

public class SharePartyButtonModle extends ModelBase {
    public String buttonImgUrl;
    public String buttonImgUrl1;
    public String title;
    public String buttonText;
    public String reqUrl;
}
