/*
 * Serializable holder of the OnResult callback, which receives one result string.
 */
package com.fenvonix.bus.modles;

import java.io.Serializable;

public class ListBean implements Serializable {

    public interface OnResult {
        void OnListener(String result);
    }
}
