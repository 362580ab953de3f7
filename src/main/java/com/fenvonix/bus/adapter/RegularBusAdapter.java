/*
 * Fills one RecyclerView list from a HomeLineModler as two stacked sections of bus lines, with the
 * common lines first and the recommended lines after them. setModel stores the model and redraws,
 * and getItemCount adds the sizes of both lists. Positions below model.common.size() are common
 * rows; higher positions are shifted down by that size to index model.recomme. onBindViewHolder
 * fills each row and gives its buy button a listener that opens ChooseSeatActivity, while a tap
 * elsewhere on the row goes through ViewHolder.onClick to LineMapActivity, which uses isCommon,
 * getCommonModel and getRecommeModel for the same position split. clear drops the model, so the
 * list becomes empty.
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
import com.fenvonix.bus.activitys.ChooseSeatActivity;
import com.fenvonix.bus.feature.route.LineMapActivity;
import com.fenvonix.bus.modles.HomeLineModler;

import java.util.List;

/**
 * Des: 常用/推荐线路
 */
public class RegularBusAdapter extends RecyclerView.Adapter<RegularBusAdapter.ViewHolder> {

    /**
     * Used to inflate rows and to start both activities.
     */
    private Context context;
    /**
     * Data source for both sections; it is null until setModel runs and again after clear, and
     * getItemCount treats null as zero rows.
     */
    private HomeLineModler model;

    public RegularBusAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching, so the RecyclerView decides when the row is
        // added.
        View item = LayoutInflater.from(context).inflate(R.layout.item_commend_list, parent, false);
        return new ViewHolder(item);
    }

    /**
     * Picks the section by position. When common lines exist, positions below model.common.size()
     * read model.common[position] and the rest read model.recomme[position - common size]. When
     * there are none, every position reads model.recomme directly. For example, with 3 common and
     * 4 recommended lines, position 5 binds recomme[2].
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (model.common != null && model.common.size() > 0) {// 首先，常用线路数据不为空的情况下
            if (position < model.common.size()) {// 需要绘制的条目落在常用线路长度内，这种情况绘制常用条目
                // Whether to trim depends only on last_station_time, but both times are then cut
                // by 3 characters; for example "07:30:00" becomes "07:30".
                if (model.common.get(position).last_station_time.length() == 8) {// 时间字符串长度为8时截去末尾3位
                    holder.tv_start_time.setText(model.common.get(position).first_station_time.substring(0, model.common.get(position).first_station_time.length() - 3));
                    holder.tv_end_time.setText(model.common.get(position).last_station_time.substring(0, model.common.get(position).last_station_time.length() - 3));
                } else {// 时间字符串长度不为8时原样显示
                    holder.tv_start_time.setText(model.common.get(position).first_station_time);
                    holder.tv_end_time.setText(model.common.get(position).last_station_time);
                }
                holder.tv_start_name.setText(model.common.get(position).first_station);
                holder.tv_end_name.setText(model.common.get(position).last_station);
                // Set on every common bind because holders are reused across sections and the
                // recommended branches hide the marker.
                holder.iv_tag.setVisibility(View.VISIBLE);// 设置最近出行标识
                holder.tvRouteName.setText(model.common.get(position).route_name);
                // The price is shown as the model holds it, with a full-width yen sign in front
                // and no number formatting.
                holder.tv_money.setText("￥" + model.common.get(position).presentPrice);
                // The listener keeps the position from this bind call, not the holder's current
                // adapter position, and looks the common item up again on click, so it reads
                // whatever model is set at that moment.
                holder.tv_buy.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        HomeLineModler.CommonModel item = model.common.get(position);// position 落在常用线路范围内，可直接使用
                        String line_id = item.id;
                        String route_name = item.route_name;
                        String shuanId = item.first_stationId;
                        String first_station = item.first_station;
                        String first_station_time = item.first_station_time;
                        String zhongId = item.last_stationId;
                        String last_station = item.last_station;
                        String last_stationTime = item.last_station_time;
                        String soonerOrLater = item.soonerOrLater;
                        // Passes the line id, route name, both station ids, names and times, and
                        // soonerOrLater in that order to the seat screen.
                        RegularBusAdapter.this.startChooseSeat(holder, line_id, route_name, shuanId, first_station, first_station_time, zhongId, last_station, last_stationTime, soonerOrLater);

                    }
                });
            } else {// 需要绘制的条目没有落在常用线路长度内，这种情况绘制推荐数据
                if (model.recomme != null && model.recomme.size() > 0) {// 推荐数据不为空的情况下
                    // position - model.common.size() is the recommendation index; with 3 common
                    // rows, position 3 maps to recomme[0].
                    if (model.recomme.get(position - model.common.size()).last_station_time.length() == 8) {// 时间字符串长度为8时截去末尾3位
                        holder.tv_start_time.setText(model.recomme.get(position - model.common.size()).first_station_time.substring(0, model.recomme.get(position - model.common.size()).first_station_time.length() - 3));
                        holder.tv_end_time.setText(model.recomme.get(position - model.common.size()).last_station_time.substring(0, model.recomme.get(position - model.common.size()).last_station_time.length() - 3));
                    } else {// 时间字符串长度不为8时原样显示
                        holder.tv_start_time.setText(model.recomme.get(position - model.common.size()).first_station_time);
                        holder.tv_end_time.setText(model.recomme.get(position - model.common.size()).last_station_time);
                    }
                    // Recommended items keep station names in firstStationName and
                    // lastStationName, whereas common items use first_station and last_station.
                    holder.tv_start_name.setText(model.recomme.get(position - model.common.size()).firstStationName);
                    holder.tv_end_name.setText(model.recomme.get(position - model.common.size()).lastStationName);
                    holder.iv_tag.setVisibility(View.GONE);// 不显示最近出行标识
                    holder.tv_money.setText("￥" + model.recomme.get(position - model.common.size()).presentPrice);// 显示金额
                    holder.tv_money.setVisibility(View.VISIBLE);
                    holder.tvRouteName.setText(model.recomme.get(position - model.common.size()).route_name);
                }
                holder.tv_buy.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        HomeLineModler.RecommeModel item = model.recomme.get(position - model.common.size());// 减去常用条目数得到推荐条目索引
                        String line_id = item.id;
                        // For the seat screen the route name comes from name, while the row text
                        // above uses route_name.
                        String route_name = item.name;
                        String shuanId = item.first_stationId;
                        String first_station = item.firstStationName;
                        String first_station_time = item.first_station_time;
                        String zhongId = item.last_stationId;
                        String last_station = item.lastStationName;
                        String last_stationTime = item.last_station_time;
                        String soonerOrLater = item.soonerOrLater;
                        RegularBusAdapter.this.startChooseSeat(holder, line_id, route_name, shuanId, first_station, first_station_time, zhongId, last_station, last_stationTime, soonerOrLater);
                    }
                });
            }
        } else {// 如果常用线路数据为空，那么直接绘制推荐条目即可
            // With no common lines, the adapter position is itself the recommendation index.
            if (model.recomme != null && model.recomme.size() > 0) {
                if (model.recomme.get(position).last_station_time.length() == 8) {
                    holder.tv_start_time.setText(model.recomme.get(position).first_station_time.substring(0, model.recomme.get(position).first_station_time.length() - 3));
                    holder.tv_end_time.setText(model.recomme.get(position).last_station_time.substring(0, model.recomme.get(position).last_station_time.length() - 3));
                } else {
                    holder.tv_start_time.setText(model.recomme.get(position).first_station_time);
                    holder.tv_end_time.setText(model.recomme.get(position).last_station_time);
                }
                holder.tv_start_name.setText(model.recomme.get(position).firstStationName);
                holder.tv_end_name.setText(model.recomme.get(position).lastStationName);
                // Holders are recycled, so the tag is hidden here after a common row may have
                // shown it.
                holder.iv_tag.setVisibility(View.GONE);// 不显示最近出行标识
                holder.tvRouteName.setText(model.recomme.get(position).route_name);
                holder.tv_money.setText("￥" + model.recomme.get(position).presentPrice);
                holder.tv_money.setVisibility(View.VISIBLE);
                holder.tv_buy.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        HomeLineModler.RecommeModel item = model.recomme.get(position);
                        String line_id = item.id;
                        String route_name = item.name;
                        String shuanId = item.first_stationId;
                        String first_station = item.firstStationName;
                        String first_station_time = item.first_station_time;
                        String zhongId = item.last_stationId;
                        String last_station = item.lastStationName;
                        String last_stationTime = item.last_station_time;
                        String soonerOrLater = item.soonerOrLater;
                        RegularBusAdapter.this.startChooseSeat(holder, line_id, route_name, shuanId, first_station, first_station_time, zhongId, last_station, last_stationTime, soonerOrLater);

                    }
                });
            }
        }
    }

    // 为了区分落在常用模块范围内的条目数据
    public int toRecommeIndex(int position) {
        int recommeIndex;
        if (model.common != null && model.common.size() > 0) {
            if (position < model.common.size()) {
                recommeIndex = position;
            } else {
                recommeIndex = position - model.common.size();
            }
        } else {
            recommeIndex = position;
        }
        return recommeIndex;
    }


    /**
     * Replaces the whole data set and rebinds every row.
     */
    public void setModel(HomeLineModler model) {
        this.model = model;
        notifyDataSetChanged();
    }

    /**
     * Holds the eight row views and itself listens for taps on the whole row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.item_tv_start_time)
        TextView tv_start_time;
        @BindView(R.id.item_tv_end_time)
        TextView tv_end_time;
        @BindView(R.id.item_tv_start_station)
        TextView tv_start_name;
        @BindView(R.id.item_tv_end_station)
        TextView tv_end_name;
        @BindView(R.id.item_iv_his)
        ImageView iv_tag;
        @BindView(R.id.item_tv_money)
        TextView tv_money;
        @BindView(R.id.tv_buy)
        TextView tv_buy;
        @BindView(R.id.item_tv_route_name)
        TextView tvRouteName;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView; they stay null until this runs.
            ButterKnife.bind(this, itemView);
            // The row tap is separate from the buy button, which gets its own listener in
            // onBindViewHolder.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // This can be RecyclerView.NO_POSITION (-1) while a change is pending; the click is
            // then ignored.
            int adapterPosition = getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            // Both branches below overwrite all four starting values.
            String id = "";
            String upId = "";
            String up2Id = "";
            String soonerOrLater = "";
            // Unlike the buy button, this reads the live adapter position and resolves the section
            // through isCommon.
            if (RegularBusAdapter.this.isCommon(adapterPosition)) { // Common Click，如果是常用模块的条目
                HomeLineModler.CommonModel commonModel = RegularBusAdapter.this.getCommonModel(adapterPosition);
                id = commonModel.id;
                upId = commonModel.first_stationId;
                up2Id = commonModel.last_stationId;
                soonerOrLater = commonModel.soonerOrLater;
            } else { // Recomme Click，如果是推荐模块的条目，需要减去常用模块的索引值
                // getRecommeModel subtracts the common count through toRecommeIndex.
                HomeLineModler.RecommeModel recommeModel = RegularBusAdapter.this.getRecommeModel(adapterPosition);
                id = recommeModel.id;
                upId = recommeModel.first_stationId;
                up2Id = recommeModel.last_stationId;
                soonerOrLater = recommeModel.soonerOrLater;
            }

            // Passes the line id, the first and last station ids and soonerOrLater, plus three
            // empty strings for the remaining arguments.
            LineMapActivity.start(context, id, upId, up2Id, soonerOrLater, "", "", "");
        }
    }

    /**
     * After this, getItemCount returns 0, so no row is bound against the null model.
     */
    public void clear() {
        model = null;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Sums whichever lists are non-null: 3 common and 4 recommended give 7, only 4 recommended
        // give 4, and a null model or two null lists give 0.
        int size = 0;
        if (model != null) {
            if (model.common != null && model.recomme != null) {
                size = model.common.size() + model.recomme.size();
            } else if (model.common != null && model.recomme == null) {
                size = model.common.size();
            } else if (model.common == null && model.recomme != null) {
                size = model.recomme.size();
            }
        }
        return size;
    }

    /**
     * Forwards the line values to ChooseSeatActivity with the adapter's context.
     */
    private void startChooseSeat(ViewHolder holder, String line_id, String route_name, String shuanId, String first_station, String first_station_time, String zhongId, String last_station, String last_stationTime, String soonerOrLater) {
        ChooseSeatActivity.start(context, line_id, route_name, shuanId, first_station, first_station_time, zhongId, last_station, last_stationTime, soonerOrLater);
    }

    /**
     * Returns the recommended item for an adapter position after shifting past the common section;
     * expects a position outside that section.
     */
    public HomeLineModler.RecommeModel getRecommeModel(int position){
        return model.recomme.get(toRecommeIndex(position));
    }

    /**
     * The adapter position equals the common index here, so position must be below
     * model.common.size().
     */
    public HomeLineModler.CommonModel getCommonModel(int position){
        return model.common.get(position);
    }
    /**
     * True only when common lines exist and position falls inside them; with a null or empty
     * common list, every row counts as recommended.
     */
    public boolean isCommon(int position){
        return model.common != null && model.common.size() > 0 && position < model.common.size();
    }
}
