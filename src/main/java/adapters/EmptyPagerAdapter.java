package adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;

/**
 * 空页面PagerAdapter
 */
public class EmptyPagerAdapter extends PagerAdapter {
    /**
     * Return the number of views available.
     */
    @Override
    public int getCount() {
        return 0;
    }

    /**
     * Determines whether a page View is associated with a specific key object
     * as returned by instantiateItem(ViewGroup, int).
     *
     * @param view   Page View to check for association with <code>object</code>
     * @param object Object to check for association with <code>view</code>
     * @return true if <code>view</code> is associated with the key object <code>object</code>
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // With no pages there is no key to match, so this is always false.
        return false;
    }
}
