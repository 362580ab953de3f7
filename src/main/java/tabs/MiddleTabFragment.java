/*
 * Fragment for one bottom-bar tab. Its view is only the inflated fragment_tab_middle layout, and
 * it keeps no state.
 */
package tabs;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvonix.bus.R;

import base.BaseFragment;

/**
 * Tab 1 of HomeActivity's bottom bar, the trips tab.
 */
public class MiddleTabFragment extends BaseFragment {

    /**
     * The fragment is built with no arguments Bundle, so there is nothing to restore when the
     * system re-creates it.
     */
    public static MiddleTabFragment newInstance() {
        return new MiddleTabFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the fragment manager. The container still
        // supplies the root's layout params.
        return inflater.inflate(R.layout.fragment_tab_middle, container, false);
    }
}
