/*
 * Feeds a list with bus lines from a HomeLineModler, showing the common list first and the recomme
 * list after it, and lets the user book a line from each row. setLineModel stores the model and
 * refreshes the list. getCount adds the sizes of whichever lists are non-null. getView maps a
 * position to one of the two lists, fills the row's holder and sets a buy listener. Clicking buy
 * disables the button, and openSeatSelection either opens the login screen or asks BusApi for the
 * line's week plans, opening ChooseSeatActivity when any exist. Every path through
 * openSeatSelection makes the button clickable again.
 */
package com.fenvonix.bus.adapter;

import app.api.BusApi;
import api.UserSession;
import callback.ApiCallback;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.ChooseSeatActivity;
import com.fenvonix.bus.activitys.LoginActivity;
import com.fenvonix.bus.modles.HomeLineModler;
import com.fenvonix.bus.modles.WeekPlanModel;

import app.util.ToastUtils;

public class LoadLineAdapter extends BaseAdapter {

    private Activity activity;
    private final LayoutInflater inflater;
    /**
     * Null until setLineModel runs. getView reads it without a null check, but getCount returns 0
     * while it is null, so no row is drawn before it is set.
     */
    private HomeLineModler lineModel;

    public LoadLineAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * 选座
     */
    private void openSeatSelection(final LineViewHolder holder, final String routesId, final String TitleName, final String startId, final String startName, final String startTime, final String endId
            , final String endName, final String endTime, final String soonerOrLater){
        // With no current user the request is skipped and the login screen opens instead. The
        // button is re-enabled at once because no callback will run to do it.
        if(null!=UserSession.getCurrentUser()){
            // The reply arrives later through the callback. By then a recycled holder may be
            // showing another row, and only its buy button is touched.
            BusApi.getInstance().getWeekPlans(routesId,new ApiCallback<WeekPlanModel>(){
                @Override
                public void success(WeekPlanModel model) {
                    super.success(model);
                    // An empty plan list shows a toast instead of opening seat selection. Both
                    // branches re-enable the button.
                    if (model.data.size() > 0) {
                        // All nine values go in as string extras under these exact key names.
                        Intent intent = new Intent(activity, ChooseSeatActivity.class);
                        intent.putExtra("routesId", routesId);
                        intent.putExtra("TitleName", TitleName);
                        intent.putExtra("startId", startId);
                        intent.putExtra("startName", startName);
                        intent.putExtra("startTime", startTime);
                        intent.putExtra("endId", endId);
                        intent.putExtra("endName", endName);
                        intent.putExtra("endTime", endTime);
                        intent.putExtra("soonerOrLater", soonerOrLater);
                        activity.startActivity(intent);
                        holder.tv_buy.setClickable(true);
                    } else {
                        ToastUtils.showShort("该班次暂无计划");
                        holder.tv_buy.setClickable(true);
                    }
                }
                // The error path makes tv_buy clickable again after a failed request.
                @Override
                public void error(String msg) {
                    super.error(msg);
                    holder.tv_buy.setClickable(true);
                }
            });
        }else {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            holder.tv_buy.setClickable(true);
        }
    }
    /**
     * 设置数据
     */
    public void setLineModel(HomeLineModler lineModel) {
        this.lineModel = lineModel;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Adds the sizes of the non-null lists. For example, 3 common and 2 recomme give 5 rows:
        // positions 0 to 2 come from common and 3 to 4 from recomme. With both lists null it falls
        // through to 0.
        if (lineModel != null) {
            if(null!=lineModel.common && null!=lineModel.recomme){
                return lineModel.common.size()+lineModel.recomme.size();
            }else if(null!=lineModel.common && null==lineModel.recomme){
                return lineModel.common.size();
            }else if (null==lineModel.common && null!=lineModel.recomme){
                return lineModel.recomme.size();
            }
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Rows are not exposed as items: getItem returns null and getItemId returns 0 for every
        // position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {

        View view = null;
        LineViewHolder holder = null;

        // A recycled row carries its holder in the view tag, so inflation and view lookup happen
        // only for new rows.
        if (null == convertView) {
            view = inflater.inflate(R.layout.item_line_list, null);
            holder = new LineViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (LineViewHolder) convertView.getTag();
            view = convertView;
        }

        // Final copy so the click listeners below can reach this row's holder.
        final LineViewHolder clickHolder = holder;
        // When common has entries, positions below its size read common and the rest read recomme
        // at i minus common's size. If common is null or empty, every position indexes recomme
        // directly.
        if ((null != lineModel.common && lineModel.common.size() > 0)) {
            if (i < lineModel.common.size()) {
                // Only the end time's length is checked. When it has 8 characters, both times lose
                // their last three, e.g. "07:30:00" becomes "07:30". Any other length is shown
                // unchanged.
                if (lineModel.common.get(i).last_station_time.length() == 8) {
                    holder.tv_start_time.setText(lineModel.common.get(i).first_station_time.substring(0, lineModel.common.get(i).first_station_time.length() - 3));
                    holder.tv_end_time.setText(lineModel.common.get(i).last_station_time.substring(0, lineModel.common.get(i).last_station_time.length() - 3));
                } else {
                    holder.tv_start_time.setText(lineModel.common.get(i).first_station_time);
                    holder.tv_end_time.setText(lineModel.common.get(i).last_station_time);
                }
                holder.tv_start_name.setText(lineModel.common.get(i).first_station);
                holder.tv_end_name.setText(lineModel.common.get(i).last_station);
                // Common rows show iv_tag and hide the distance.
                holder.iv_tag.setVisibility(View.VISIBLE);
                holder.tv_juli.setVisibility(View.GONE);

                // soonerOrLater "0" selects icon_zao_class_bus, and any other value selects
                // icon_wan_class_bus.
                if (lineModel.common.get(i).soonerOrLater.equals("0")) {
                    holder.iv_bus_tag.setImageResource(R.mipmap.icon_zao_class_bus);
                } else {
                    holder.iv_bus_tag.setImageResource(R.mipmap.icon_wan_class_bus);
                }
                // The price text is shown as received, prefixed with ￥.
                holder.tv_money.setText("￥" + lineModel.common.get(i).presentPrice);
                // A new listener replaces whatever a recycled row had and captures position i. It
                // reads lineModel again when clicked, so it uses whatever model is set at that
                // moment.
                holder.tv_buy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickHolder.tv_buy.setClickable(false);
                        HomeLineModler.CommonModel model = lineModel.common.get(i);
                        openSeatSelection(clickHolder,model.id,model.route_name,model.first_stationId,model.first_station,model.first_station_time,model.last_stationId,model.last_station,model.last_station_time,model.soonerOrLater);
                    }
                });

            } else {
                if (null != lineModel.recomme && lineModel.recomme.size() > 0) {
                    // Offset into recomme: with 3 common rows, position 4 reads recomme index 1.
                    if (lineModel.recomme.get(i - lineModel.common.size()).last_station_time.length() == 8) {
                        holder.tv_start_time.setText(lineModel.recomme.get(i - lineModel.common.size()).first_station_time.substring(0, lineModel.recomme.get(i - lineModel.common.size()).first_station_time.length() - 3));
                        holder.tv_end_time.setText(lineModel.recomme.get(i - lineModel.common.size()).last_station_time.substring(0, lineModel.recomme.get(i - lineModel.common.size()).last_station_time.length() - 3));
                    } else {
                        holder.tv_start_time.setText(lineModel.recomme.get(i - lineModel.common.size()).first_station_time);
                        holder.tv_end_time.setText(lineModel.recomme.get(i - lineModel.common.size()).last_station_time);
                    }
                    holder.tv_start_name.setText(lineModel.recomme.get(i - lineModel.common.size()).firstStationName);
                    holder.tv_end_name.setText(lineModel.recomme.get(i - lineModel.common.size()).lastStationName);
                    holder.iv_tag.setVisibility(View.GONE);

                    if (lineModel.recomme.get(i - lineModel.common.size()).soonerOrLater.equals("0")) {
                        holder.iv_bus_tag.setImageResource(R.mipmap.icon_zao_class_bus);
                    } else {
                        holder.iv_bus_tag.setImageResource(R.mipmap.icon_wan_class_bus);
                    }

                    holder.tv_money.setText("￥" + lineModel.recomme.get(i - lineModel.common.size()).presentPrice);
                    holder.tv_money.setVisibility(View.VISIBLE);
                    if (lineModel.recomme.get(i - lineModel.common.size()).distance.equals("0.00")) {
                        holder.tv_juli.setVisibility(View.GONE);
                    } else {
                        holder.tv_juli.setText("距" + lineModel.recomme.get(i - lineModel.common.size()).distance + "km");
                        holder.tv_juli.setVisibility(View.GONE);
                    }
                }

                // Uses the same offset as the row fill, recomputed at click time from the current
                // size of common.
                holder.tv_buy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickHolder.tv_buy.setClickable(false);
                        HomeLineModler.RecommeModel model = lineModel.recomme.get(i - lineModel.common.size());

                        openSeatSelection(clickHolder, model.id, model.name, model.first_stationId, model.firstStationName, model.first_station_time, model.last_stationId, model.lastStationName, model.last_station_time, model.soonerOrLater);
                    }
                });
            }

        } else if(null != lineModel.recomme && lineModel.recomme.size() > 0){
            // Reached when common is null or empty, so position i indexes recomme directly.
            if (lineModel.recomme.get(i).last_station_time.length() == 8) {
                holder.tv_start_time.setText(lineModel.recomme.get(i).first_station_time.substring(0, lineModel.recomme.get(i).first_station_time.length() - 3));
                holder.tv_end_time.setText(lineModel.recomme.get(i).last_station_time.substring(0, lineModel.recomme.get(i).last_station_time.length() - 3));
            } else {
                holder.tv_start_time.setText(lineModel.recomme.get(i).first_station_time);
                holder.tv_end_time.setText(lineModel.recomme.get(i).last_station_time);
            }
            holder.tv_start_name.setText(lineModel.recomme.get(i).firstStationName);
            holder.tv_end_name.setText(lineModel.recomme.get(i).lastStationName);
            // The string comparison treats only the exact text "0.00" as no distance, so "0" would
            // still be shown. Other values appear as, e.g., "距1.25km".
            if (lineModel.recomme.get(i).distance.equals("0.00")) {
                holder.tv_juli.setVisibility(View.GONE);
            } else {
                holder.tv_juli.setVisibility(View.VISIBLE);
                holder.tv_juli.setText("距" + lineModel.recomme.get(i).distance + "km");
            }
            holder.iv_tag.setVisibility(View.GONE);

            if (lineModel.recomme.get(i).soonerOrLater.equals("0")) {
                holder.iv_bus_tag.setImageResource(R.mipmap.icon_zao_class_bus);
            } else {
                holder.iv_bus_tag.setImageResource(R.mipmap.icon_wan_class_bus);
            }

            holder.tv_money.setText("￥" + lineModel.recomme.get(i).presentPrice);
            holder.tv_money.setVisibility(View.VISIBLE);
            holder.tv_buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickHolder.tv_buy.setClickable(false);
                    HomeLineModler.RecommeModel model = lineModel.recomme.get(i);
                    openSeatSelection(clickHolder,model.id,model.name,model.first_stationId,model.firstStationName,model.first_station_time,model.last_stationId,model.lastStationName,model.last_station_time,model.soonerOrLater);
                }
            });
        }
        return view;
    }

    static class LineViewHolder {
        @BindView(R.id.tv_start_time)
        TextView tv_start_time;
        @BindView(R.id.tv_end_time)
        TextView tv_end_time;
        @BindView(R.id.tv_start_name)
        TextView tv_start_name;
        @BindView(R.id.tv_end_name)
        TextView tv_end_name;
        @BindView(R.id.iv_tag)
        ImageView iv_tag;
        @BindView(R.id.iv_bus_tag)
        ImageView iv_bus_tag;
        @BindView(R.id.tv_money)
        TextView tv_money;
        @BindView(R.id.tv_juli)
        TextView tv_juli;
        @BindView(R.id.tv_buy)
        TextView tv_buy;

        public LineViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
