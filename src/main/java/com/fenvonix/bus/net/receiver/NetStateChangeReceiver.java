/*
 * Broadcast receiver that, for connectivity-change broadcasts, reads the current network type from
 * NetworkUtil and passes it to every listener in a static list. NETWORK_NO calls onNetworkLost;
 * any other type calls onNetStateChanged with that type.
 */
package com.fenvonix.bus.net.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import netstate.NetStateListener;

public class NetStateChangeReceiver extends BroadcastReceiver {
    /**
     * Static, since the system may make a new receiver for each broadcast. Filled through
     * registerListener; a listener stays until unregisterListener.
     */
    private static List<NetStateListener> listeners = new ArrayList<>();

    /**
     * Duplicates are not checked, so a listener registered twice is notified twice.
     */
    public static void registerListener(NetStateListener listener) {
        listeners.add(listener);
    }

    public static void unregisterListener(NetStateListener listener) {
        listeners.remove(listener);
    }

    private void dispatchNetState(NetworkUtil.NetworkType networkType) {
        if (networkType == NetworkUtil.NetworkType.NETWORK_NO) {
            for (NetStateListener ii : listeners) {
                ii.onNetworkLost();
            }
        } else {
            for (NetStateListener ii : listeners) {
                ii.onNetStateChanged(networkType);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored; because the constant comes first, a null action simply
        // fails the test.
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            dispatchNetState(NetworkUtil.getNetworkType());
        }
    }
}
