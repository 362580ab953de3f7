/*
 * Subscribes to the default EventBus from onCreate to onDestroy. Events that arrive while no view
 * exists still reach the adapter, and the view built later shows that data. The empty view shows
 * whenever the adapter has no rows.
 */
package homeline;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvonix.bus.R;
import com.fenvonix.bus.adapter.RegularBusAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import base.BaseFragment;
import events.HomeLineEvent;

/**
 * The home page's lines tab: the common and recommended lines that MainBusFragment posts as a
 * HomeLineEvent, one RegularBusAdapter row each (null means loading failed: no rows).
 */
public class HomeLineFragment extends BaseFragment {

    /**
     * Created in onCreate, so it and its rows outlive a recreated view.
     */
    private RegularBusAdapter adapter;
    private View emptyView;

    public static HomeLineFragment newInstance() {
        return new HomeLineFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new RegularBusAdapter(getContext());
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_line, container, false);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.home_line_list);
        list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        list.setAdapter(adapter);
        emptyView = view.findViewById(R.id.home_line_empty);
        // Reflects any model that arrived before the view was built.
        emptyView.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
        return view;
    }

    /**
     * MAIN mode delivers on the main thread, so the handler can touch the views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeLines(HomeLineEvent event) {
        adapter.setModel(event.model);
        // Still null when an event arrives before onCreateView has run.
        if (emptyView != null) {
            emptyView.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
