/*
 * Shows a list of StationRecordModel.DataBean records in a RecyclerView, one address_item row
 * each, with the stations text in the title view. The adapter owns its records list: setData and
 * clearData replace its contents and refresh every row. Each row's click reads the record at the
 * row's current position and hands it to the listener set through setOnItemClickListener.
 */
package com.fenvonix.bus.fragments.bus.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvonix.bus.R;
import com.fenvonix.bus.modles.StationRecordModel;

import java.util.ArrayList;
import java.util.List;

public class StationRecordAdapter extends RecyclerView.Adapter<StationRecordAdapter.ViewHolder> {
    private Context context;
    /**
     * Never reassigned, so setData copies the caller's items into it; later changes to the
     * caller's list do not show until setData is called again.
     */
    private List<StationRecordModel.DataBean> records = new ArrayList<>();
    private OnItemClickListener listener;

    public StationRecordAdapter(Context context) {
        super();
        this.context = context;
    }

    public void clearData() {
        records.clear();
        // notifyDataSetChanged redraws all rows, since no per-item change is tracked.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.address_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public void setData(List<StationRecordModel.DataBean> list) {
        records.clear();
        // A null list throws NullPointerException here, after the old records were already
        // cleared.
        records.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.title.setText(records.get(position).stations);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(StationRecordModel.DataBean data);
    }

    /**
     * Told the position of a tapped record row.
     */
    public interface RecordCallback {
        void setItemClickListener(int position);
    }

    /**
     * Each holder registers itself as its row's click listener, so the click handler runs inside
     * the adapter and can read records and listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.item_title) TextView title;
        @BindView(R.id.item_city_name) TextView city;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition() is -1 (NO_POSITION) while the data is changing, for example
            // just after clearData. In that case the click is ignored.
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onItemClick(records.get(getAdapterPosition()));
            }
        }
    }
}
