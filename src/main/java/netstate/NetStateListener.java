package netstate;

import app.util.NetworkUtil;

/**
 * Told by NetStateChangeReceiver when the connection is lost or changes type.
 */
public interface NetStateListener {
    void onNetworkLost();

    /**
     * Called for a change of type only; a lost connection goes to onNetworkLost.
     */
    void onNetStateChanged(NetworkUtil.NetworkType networkType);
}
