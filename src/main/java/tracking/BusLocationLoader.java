package tracking;

import com.fenvonix.bus.modles.MQTTInfoBean;

import app.api.BusApi;
import callback.ApiCallback;

/**
 * Loads from the server the MQTT broker and topic on which a bus publishes its position, and
 * hands them to the listener. A failed load calls nothing.
 */
public class BusLocationLoader {

    public interface OnLoadedListener {
        void onLoaded(MQTTInfoBean info);
    }

    private OnLoadedListener listener;

    public void setOnLoadedListener(OnLoadedListener listener) {
        // Only one listener is kept; setting another replaces it.
        this.listener = listener;
    }

    /**
     * deviceId is the bus number (or device id) of the bus to follow.
     */
    public void load(String deviceId) {
        // Only success is overridden, so a failed load reaches no listener.
        BusApi.getInstance().getMqttInfo(deviceId, new ApiCallback<MQTTInfoBean>() {
            @Override
            public void success(MQTTInfoBean data) {
                super.success(data);
                // A null reply, or no listener set, drops the result without any call.
                if (data != null && listener != null) {
                    listener.onLoaded(data);
                }
            }
        });
    }
}
