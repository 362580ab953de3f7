package com.fenvonix.bus.modles;

/**
 * Content of the sign-in QR code: {"data":"<sign-in token>"}.
 */
public class QRCode {
    /**
     * Null when the JSON has no "data" key, and getData then returns null.
     */
    private String data;

    public String getData() {
        return data;
    }
}
