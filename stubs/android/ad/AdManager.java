// Stand-in for the app's ad glue: ads are not rebuilt, so the chosen ad image is not fetched or
// shown (the ad itself is already saved by the caller).
package ad;

import android.content.Context;

public class AdManager {
    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    public void showAd(Context context, String imageUrl) {
    }
}
