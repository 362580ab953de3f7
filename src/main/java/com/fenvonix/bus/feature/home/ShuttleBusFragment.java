/*
 * Builds the shuttle-bus tab. onCreateView inflates its layout, binds the RecyclerView with
 * ButterKnife and fills it with ten rows through ShuttleBusAdapter, which styles each row by
 * position alone. onDestroyView releases the binding, which nulls rvShuttleBus.
 */
package com.fenvonix.bus.feature.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenvonix.bus.R;
import com.fenvonix.bus.modles.StationRecordModel;

import java.util.ArrayList;
import java.util.List;

import base.BaseFragment;

public class ShuttleBusFragment extends BaseFragment {


    /**
     * Null until ButterKnife.bind runs, and null again after unbind.
     */
    @BindView(R.id.rv_shuttle_bus)
    RecyclerView rvShuttleBus;

    Unbinder unbinder;

    /**
     * Attaches an empty arguments Bundle, so getArguments is non-null but holds no keys.
     */
    public static ShuttleBusFragment newInstance() {
        Bundle args = new Bundle();
        ShuttleBusFragment fragment = new ShuttleBusFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shuttle, container, false);
        // Must come before any use of rvShuttleBus, which is null until this call.
        unbinder = ButterKnife.bind(this, view);
        // Ten empty records yield ten rows; convert never reads them.
        List<StationRecordModel> list = new ArrayList<>();
        list.add(new StationRecordModel());
        list.add(new StationRecordModel());
        list.add(new StationRecordModel());
        list.add(new StationRecordModel());
        list.add(new StationRecordModel());
        list.add(new StationRecordModel());
        list.add(new StationRecordModel());
        list.add(new StationRecordModel());
        list.add(new StationRecordModel());
        list.add(new StationRecordModel());
        ShuttleBusAdapter adapter = new ShuttleBusAdapter(list);
        adapter.openLoadAnimation(3);

        rvShuttleBus.setLayoutManager(new LinearLayoutManager(getContext()));

        rvShuttleBus.setAdapter(adapter);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Needs onCreateView to have run, since unbinder is only set there.
        unbinder.unbind();
    }

    /**
     * An inner class rather than a static one, so convert can reach ShuttleBusFragment.this for a
     * Context.
     */
    public class ShuttleBusAdapter extends BaseQuickAdapter<StationRecordModel, BaseViewHolder> {

        public ShuttleBusAdapter(@Nullable List<StationRecordModel> data) {
            super(R.layout.item_shuttle_bus, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, StationRecordModel item) {
            // Even positions get the C017 texts and the c_00b7f8 order color. Odd positions get
            // OU88, c_cccccc and the opposite setGone flag for the buy label. With ten records
            // that is five rows of each; for example, position 3 shows OU88.
            if (helper.getLayoutPosition() % 2 == 0) {
                helper.setText(R.id.tv_shuttle_bus_name, "C017");
                helper.setText(R.id.tv_shuttle_bus_first_time, "06:30");
                helper.setText(R.id.tv_shuttle_bus_last_time, "09:00");
                helper.setGone(R.id.tv_shuttle_bus_buy, true);
                helper.setText(R.id.tv_shuttle_bus_note, "阜通地铁站-望京SOHO-奔驰");
                helper.setText(R.id.tv_shuttle_bus_price, "¥ 3");
                helper.setText(R.id.tv_shuttle_bus_rate, "5");
                // ContextCompat.getColor needs the fragment's Context, so rows must be bound while
                // the fragment is attached.
                helper.setTextColor(R.id.tv_shuttle_bus_order, ContextCompat.getColor(ShuttleBusFragment.this.getContext(), R.color.c_00b7f8));
                helper.setText(R.id.tv_shuttle_bus_order, "抢票");
            } else {
                helper.setText(R.id.tv_shuttle_bus_name, "OU88");
                helper.setText(R.id.tv_shuttle_bus_first_time, "17:00");
                helper.setText(R.id.tv_shuttle_bus_last_time, "19:00");
                helper.setGone(R.id.tv_shuttle_bus_buy, false);
                helper.setText(R.id.tv_shuttle_bus_note, "天通苑北-温泉花园");
                helper.setText(R.id.tv_shuttle_bus_price, "¥ 2");
                helper.setText(R.id.tv_shuttle_bus_rate, "10");
                helper.setTextColor(R.id.tv_shuttle_bus_order, ContextCompat.getColor(ShuttleBusFragment.this.getContext(), R.color.c_cccccc));
                helper.setText(R.id.tv_shuttle_bus_order, "不在运营时间");
            }


        }
    }
}
