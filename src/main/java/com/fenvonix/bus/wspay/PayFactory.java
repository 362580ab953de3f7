/*
 * Maps a payment type string to a presenter: WXPAY yields a PayWX built with WXAPPID, any other
 * type returns null, and a null type throws.
 */
package com.fenvonix.bus.wspay;

public class PayFactory {


    public static final String WXPAY = "wx";
    public static final String ALPAY = "al";

    public static final String  WXAPPID = "YOUR_WX_APP_ID";


    public static PayPresenterI onPayOrder(String payType) {

        switch (payType) {
            case WXPAY:
                return new PayWX(WXAPPID);
        }
        return null;
    }

}
