/*
 * Shows shuttle lines in a RecyclerView from one ShuttleLinesModel that holds two lists: lines the
 * user has used before, and recommended lines. Adapter positions cover every used line first, then
 * every recommended line. getRecommendIndex maps a position to the index inside whichever list it
 * falls in, and onBindViewHolder and getRecommendBean rely on that mapping. Used rows show the
 * history icon and recommended rows hide it. A row click reports its adapter position to an
 * optional listener, which can use isUsedPosition and the bean getters to find the line.
 */
package com.fenvonix.bus.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvonix.bus.R;
import com.fenvonix.bus.modles.ShuttleLinesModel;

public class ShuttleAdapter extends RecyclerView.Adapter<ShuttleAdapter.ShuttleViewHolder> {

    private Context context;
    /**
     * Stays null until setLinesModel is called, and getItemCount returns 0 while it is null.
     * setLinesModel does not notify the RecyclerView, so a caller that swaps the model has to do
     * that itself.
     */
    private ShuttleLinesModel linesModel;
    private LayoutInflater inflater;
    private OnItemClickListener listener;

    public ShuttleAdapter(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setLinesModel(ShuttleLinesModel linesModel) {
        this.linesModel = linesModel;
    }

    @Override
    public ShuttleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_list_shuttle,parent,
                false);
        return new ShuttleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ShuttleAdapter.ShuttleViewHolder holder, int position) {
        // Positions below the used-list size bind a used line. Every other position falls through
        // to the recommended list.
        if (linesModel.shuttleUseds !=null && linesModel.shuttleUseds.size() > 0) {
            if (position < linesModel.shuttleUseds.size()) {
                // For a used position getRecommendIndex returns the position unchanged, so this
                // indexes shuttleUseds directly.
                String startTime = linesModel.shuttleUseds.get(getRecommendIndex(position)).getStartTime();
                // Times are cut to their first five characters; for example, 07:30:00 becomes
                // 07:30. Shorter strings are kept whole.
                startTime = startTime.length() < 5 ? startTime : startTime.substring(0, 5);
                String endTime = linesModel.shuttleUseds.get(getRecommendIndex(position)).getEndTime();
                endTime = endTime.length() < 5 ? endTime : endTime.substring(0, 5);
                holder.itemTvTime.setText(startTime + " -- " + endTime);

                holder.itemTvStartStation.setText(linesModel.shuttleUseds.get(getRecommendIndex(position)).getStartStationName());
                holder.itemTvEndStation.setText(linesModel.shuttleUseds.get(getRecommendIndex(position)).getEndStationName());
                holder.itemTvNum.setText(linesModel.shuttleUseds.get(getRecommendIndex(position)).getRouteName());
                // label_price is a format string that receives the line's present price.
                String strPrice = context.getResources().getString(R.string.label_price);
                strPrice = String.format(strPrice, linesModel.shuttleUseds.get(getRecommendIndex(position)).getPresentPrice());
                holder.itemTvPrice.setText(strPrice);
                holder.itemTvIntervalTime.setText("间隔" + linesModel.shuttleUseds.get(getRecommendIndex(position)).getInterval());
                // The icon visibility is set in both branches because a holder can be reused
                // between used rows and recommended rows.
                holder.ivHistory.setVisibility(View.VISIBLE);
                // Returning here keeps the recommended branch from overwriting a used row.
                return;
            }
        }

        // Example with 2 used lines and 3 recommended lines: position 3 maps to recommended index
        // 3 - 2 = 1.
        if (linesModel.shuttleRecommend != null && linesModel.shuttleRecommend.size()>0) {
            String startTime = linesModel.shuttleRecommend.get(getRecommendIndex(position)).getStartTime();
            startTime = startTime.length() < 5 ? startTime : startTime.substring(0, 5);
            String endTime = linesModel.shuttleRecommend.get(getRecommendIndex(position)).getEndTime();
            endTime = endTime.length() < 5 ? endTime : endTime.substring(0, 5);
            holder.itemTvTime.setText(startTime + " -- " + endTime);

            holder.itemTvStartStation.setText(linesModel.shuttleRecommend.get(getRecommendIndex(position)).getStartStationName());
            holder.itemTvEndStation.setText(linesModel.shuttleRecommend.get(getRecommendIndex(position)).getEndStationName());
            holder.itemTvNum.setText(linesModel.shuttleRecommend.get(getRecommendIndex(position)).getRouteName());
            String strPrice = context.getResources().getString(R.string.label_price);
            strPrice = String.format(strPrice, linesModel.shuttleRecommend.get(getRecommendIndex(position)).getPresentPrice());
            holder.itemTvPrice.setText(strPrice);
            holder.itemTvIntervalTime.setText("间隔" + linesModel.shuttleRecommend.get(getRecommendIndex(position)).getInterval());
            holder.ivHistory.setVisibility(View.GONE);
        }
    }

    /**
     * Holds one row's views, filled by ButterKnife, and passes row clicks on to the adapter's
     * listener.
     */
    class ShuttleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.shuttle_tv_time)
        TextView itemTvTime;
        @BindView(R.id.shuttle_tv_number)
        TextView itemTvNum;
        @BindView(R.id.shuttle_tv_start_station)
        TextView itemTvStartStation;
        @BindView(R.id.shuttle_tv_end_station)
        TextView itemTvEndStation;     //出站到站
        @BindView(R.id.shuttle_tv_price)
        TextView itemTvPrice;
        @BindView(R.id.shuttle_tv_interval_time)
        TextView itemTvIntervalTime;
        @BindView(R.id.shuttle_iv_history)
        ImageView ivHistory;

        public ShuttleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);

            // The holder itself handles clicks on the whole row.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (null != listener && this.getAdapterPosition() != RecyclerView.NO_POSITION) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the layout is
                // changing; such a click is ignored.
                listener.onItemClick(this.getAdapterPosition());
            }
        }
    }

    @Override
    public int getItemCount() {
        if (null == linesModel) {
            return 0;
        }
        // Total rows are the sum of both list sizes, and a null list counts as zero.
        if (null != linesModel.shuttleUseds && null != linesModel.shuttleRecommend) {
            return linesModel.shuttleUseds.size() + linesModel.shuttleRecommend.size();
        } else if (null != linesModel.shuttleUseds && null == linesModel.shuttleRecommend) {
            return linesModel.shuttleUseds.size();
        } else if (null == linesModel.shuttleUseds && null != linesModel.shuttleRecommend) {
            return linesModel.shuttleRecommend.size();
        }
        // Reached only when both lists are null.
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id does not stay attached to a line if the lists change.
        return position;
    }

    /**
     * Converts an adapter position in the recommended section to a list index. The caller should
     * pass a position for which isUsedPosition is false.
     */
    public ShuttleLinesModel.ShuttleRecommendBean getRecommendBean(int position) {
        return linesModel.getShuttleRecommend().get(getRecommendIndex(position));
    }

    /**
     * Indexes the used list by adapter position directly, which matches because used rows come
     * first.
     */
    public ShuttleLinesModel.ShuttleUsedsBean getUsedBean(int position) {
        return linesModel.getShuttleUseds().get(position);
    }

    /**
     * True only when the used list is non-empty and the position falls inside it.
     */
    public boolean isUsedPosition(int position) {
        boolean isUsed = false;
        if (linesModel.getShuttleUseds() != null && linesModel.getShuttleUseds().size() > 0) {
            if (position < linesModel.getShuttleUseds().size()) {
                isUsed = true;
            }
        }
        return isUsed;
    }

    /**
     * Subtracts the used-list size from positions past the used rows. Positions inside the used
     * rows are returned unchanged, and so is every position when there are no used lines.
     */
    public int getRecommendIndex(int position) {
        if (linesModel.shuttleUseds != null && linesModel.shuttleUseds.size() > 0) {
            if (position < linesModel.shuttleUseds.size()) {
                return position;
            } else {
                position -= linesModel.shuttleUseds.size();
            }
        }
        return position;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

}
