/*
 * Feeds a ListView of area route search results. setAreaQueries and setKeyword replace state and
 * call notifyDataSetChanged, which makes the list ask getCount and getView again. getView reuses
 * row views through a ViewHolder kept in the view tag, fills prices, stations and times from the
 * item at that position, and wires the buy button. Tapping buy opens seat selection when
 * UserSession has a current user, or the login screen when it has none.
 */
package com.fenvonix.bus.adapter;

import api.UserSession;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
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
import com.fenvonix.bus.modles.AreaQueryModeler;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class AreaQueryAdapter extends BaseAdapter {

    private List<AreaQueryModeler.AreaQuery> areaQueries;
    private final LayoutInflater inflater;
    private String keyword;
    private DecimalFormat priceFormat = new DecimalFormat("0.00");
    private Context context;

    /**
     * Only the second context is kept, and it both inflates rows and starts the seat and login
     * activities.
     */
    public AreaQueryAdapter(Context context, Context context1) {
        this.context = context1;
        inflater = LayoutInflater.from(context1);
    }

    private void startChooseSeat(final ViewHolder buyHolder, final String id, final String name, final String firstStationId, final String firstStationName,
                                 final String service_time, final String last_stiationId, final String lastStationName, final String last_time, final String soonerOrLater) {
        // The current user decides the branch; the ten route values go unchanged to
        // ChooseSeatActivity.start.
        if (UserSession.getCurrentUser() != null) {
            ChooseSeatActivity.start(context, id, name, firstStationId, firstStationName,
                    service_time, last_stiationId, lastStationName, last_time, soonerOrLater);
        } else {
            context.startActivity(new Intent(context, LoginActivity.class));
            // In the login branch the buy text view is set clickable again.
            buyHolder.tv_buy.setClickable(true);
        }
    }

    /**
     * The list is held by reference, and a null list shows no rows because getCount then returns
     * 0.
     */
    public void setAreaQueries(List<AreaQueryModeler.AreaQuery> areaQueries) {
        this.areaQueries = areaQueries;
        notifyDataSetChanged();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    // 整体list布局
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle, so a new row is inflated and its
        // holder cached in the tag; later calls reuse that holder instead of searching the layout
        // again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_area_query_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (areaQueries.get(position).isDiscount != null && areaQueries.get(position).isDiscount.equals("1")) {
            holder.money.setText("￥" + areaQueries.get(position).presentPrice);
        } else {
            holder.mImgZero.setVisibility(View.GONE);
        }
        if (!areaQueries.get(position).presentPrice.equals("0")) {
        }
        // presentPrice is parsed as a BigDecimal and shown with two decimals, so "12.5" becomes
        // "￥12.50"; a non-numeric value throws NumberFormatException.
        holder.money.setText("￥" + priceFormat.format(new BigDecimal(areaQueries.get(position).presentPrice)));
        // 中划线
        holder.mOriginle.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        holder.name.setText(areaQueries.get(position).name);
        holder.startName.setText(areaQueries.get(position).firstStationName);
        holder.endName.setText(areaQueries.get(position).lastStationName);
        holder.startTime.setText(areaQueries.get(position).service_time);
        holder.endTime.setText(areaQueries.get(position).last_time);

        //原价与现价不同时显示原价
        if (Double.parseDouble(areaQueries.get(position).price.trim()) != Double.parseDouble(areaQueries.get(position).presentPrice.trim())) {
            holder.mOriginle.setText("原价: " + "￥" +
                    priceFormat.format(new BigDecimal(areaQueries.get(position).price)));
            holder.mOriginle.setVisibility(View.VISIBLE);
            holder.money.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the space of the original-price view, so rows with
            // and without it keep the same layout.
            holder.mOriginle.setVisibility(View.INVISIBLE);
        }
        Integer.parseInt(areaQueries.get(position).service_time.substring(0, 2));
        if (areaQueries.get(position).is_new != null) {
            if (areaQueries.get(position).is_new.equals("1")) {
                holder.isNew.setVisibility(View.GONE);
            } else {
                holder.isNew.setVisibility(View.GONE);
            }
        }

        // The listener needs a final copy of the holder, and each bind replaces the previous
        // listener of a recycled row.
        final ViewHolder buyHolder = holder;
        holder.tv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //购票
                final AreaQueryModeler.AreaQuery item = areaQueries.get(position);
                startChooseSeat(buyHolder, item.id, item.name, item.first_stationId,
                        item.firstStationName, item.service_time, item.last_stationId, item.lastStationName,
                        item.last_time, item.soonerOrLater);
            }
        });
        return convertView;
    }

    @Override

    public int getCount() {
        return areaQueries == null ? 0 : areaQueries.size();
    }

    @Override
    public Object getItem(int position) {
        return areaQueries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply the positions.
        return position;
    }

    /**
     * Holds the views of one row so getView does not search the layout on each call; ButterKnife
     * fills the annotated fields from the view passed to the constructor.
     */
    static class ViewHolder {

        @BindView(R.id.iv_zero)
        ImageView mImgZero;

        @BindView(R.id.tv_area_originle)
        TextView mOriginle;
        @BindView(R.id.tv_area_name)
        TextView name;
        @BindView(R.id.tv_start_time)
        TextView startTime;
        @BindView(R.id.tv_end_time)
        TextView endTime;
        @BindView(R.id.tv_start_name)
        TextView startName;
        @BindView(R.id.tv_end_name)
        TextView endName;
        @BindView(R.id.tv_money)
        TextView money;
        @BindView(R.id.tv_buy)
        TextView tv_buy;
        @BindView(R.id.is_new)
        ImageView isNew;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
