// Stand-in for the app's Pangle glue: ads are not rebuilt, so every banner request is answered
// with no ads and no permission is asked.
package ads;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.Collections;

public class PangleAdManager {
    private static final PangleAdManager instance = new PangleAdManager();

    public static PangleAdManager get() {
        return instance;
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative() {
            @Override
            public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
                listener.onNativeExpressAdLoad(Collections.<TTNativeExpressAd>emptyList());
            }
        };
    }

    public void requestPermissionIfNecessary(Context context) {
    }
}
