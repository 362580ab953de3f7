/*
 * Shows the seats of one plan id in a 5-column RecyclerView. It asks the server for them each time
 * its view is created and fills the adapter when the list arrives.
 */
package com.fenvonix.bus.views.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvonix.bus.adapter.SeatAdapter;
import com.fenvonix.bus.modles.SeatModel;

import java.util.List;

import app.api.BusApi;
import callback.ApiCallback;

/**
 * The seats of one day's plan, in a grid: loaded from the server when shown, a tap selects a seat.
 */
public class SeatDialog extends DialogFragment {

    private static final String ARG_PLAN_ID = "plan_id";
    /** Seats per row of the bus plan (two, aisle, two). */
    private static final int COLUMNS = 5;

    private SeatAdapter adapter;

    /**
     * The plan id goes into the fragment arguments, which the framework keeps across recreation,
     * so onCreateView can read it back.
     */
    public static SeatDialog newInstance(String planId) {
        SeatDialog dialog = new SeatDialog();
        Bundle args = new Bundle();
        args.putString(ARG_PLAN_ID, planId);
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), COLUMNS));
        adapter = new SeatAdapter();
        recyclerView.setAdapter(adapter);
        // The reply comes later, possibly after the view is gone.
        BusApi.getInstance().getSeats(getArguments().getString(ARG_PLAN_ID), new ApiCallback<List<SeatModel>>() {
            @Override
            public void success(List<SeatModel> seats) {
                super.success(seats);
                // Skips a reply that arrives after onDestroyView cleared the adapter, or one
                // carrying no list.
                if (adapter != null && seats != null) {
                    adapter.setSeats(seats);
                }
            }
        });
        return recyclerView;
    }

    @Override
    public void onDestroyView() {
        // Clearing the adapter marks the view gone for a pending server reply.
        adapter = null;
        super.onDestroyView();
    }
}
