/*
 * Fragment for one bottom-bar tab. Its view is only the inflated fragment_tab_last layout, and it
 * keeps no state.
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
 * Tab 2 of HomeActivity's bottom bar, the "me" tab.
 */
public class LastTabFragment extends BaseFragment {

    /**
     * The fragment is built with no arguments Bundle, so there is nothing to restore when the
     * system re-creates it.
     */
    public static LastTabFragment newInstance() {
        return new LastTabFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the fragment manager. The container still
        // supplies the root's layout params.
        return inflater.inflate(R.layout.fragment_tab_last, container, false);
    }
}
