/*
 * Shows one row per coupon in the list given to setCoupons, filling amount, channel, coupon kind
 * and expiry date, and colouring the background by amount. setCoupons stores the list and
 * refreshes, and getCount returns its size, or 0 while it is null. getView reuses the holder
 * stored in a recycled row's tag and inflates a new row only when none is given.
 */
package com.fenvonix.bus.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvonix.bus.R;
import com.fenvonix.bus.modles.MyCouponsModeler;

import java.util.List;

public class MyCouponAdapter extends BaseAdapter {

    private Activity activity;
    private final LayoutInflater inflater;
    /**
     * Stored by reference. Changes made to the list elsewhere show only after another setCoupons
     * call or notifyDataSetChanged.
     */
    private List<MyCouponsModeler.DataModel> coupons;

    public MyCouponAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * 设置数据
     */
    public void setCoupons(List<MyCouponsModeler.DataModel> coupons) {
        this.coupons = coupons;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (coupons != null) {
            return coupons.size();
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

        if (null == convertView) {
            view = inflater.inflate(R.layout.item_my_coupon_list, null);
            holder = new MyCouponAdapter.LineViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (MyCouponAdapter.LineViewHolder) convertView.getTag();
            view = convertView;
        }
        holder.mCouponMoney.setText(coupons.get(i).price);
        holder.mYouHuiQuan.setText(coupons.get(i).channel);
        // coupon_type "1" and "2" give fixed morning and evening labels, "3" shows the coupon's
        // own rName, and any other value gives the general label.
        if (coupons.get(i).coupon_type.equals("1")) {
            holder.mZW.setText("早班券");
        } else if (coupons.get(i).coupon_type.equals("2")) {
            holder.mZW.setText("晚班券");
        } else if (coupons.get(i).coupon_type.equals("3")) {
            holder.mZW.setText(coupons.get(i).rName);
        } else {
            holder.mZW.setText("通用券");
        }

        holder.mEndTime.setText(coupons.get(i).resolve_date);

        //根据优惠券金额 填充背景颜色
        int num = Integer.parseInt(coupons.get(i).price);
        // price must be a whole-number string, since parseInt throws NumberFormatException on text
        // such as "5.5". The bands are: 1 to 5 blue, 6 to 10 green, 11 to 20 orange, above 20 red,
        // e.g. "8" gives green. Zero or a negative amount sets no image, so a recycled row keeps
        // its previous background.
        if (num > 0 && num <= 5) {
            holder.mBg.setImageResource(R.drawable.bg_coupon_blue);
        } else if (num > 5 && num <= 10) {
            holder.mBg.setImageResource(R.drawable.bg_coupon_green);
        } else if (num > 10 && num <= 20) {
            holder.mBg.setImageResource(R.drawable.bg_coupon_orange);
        } else if (num > 20) {
            holder.mBg.setImageResource(R.drawable.bg_coupon_red);
        }


        return view;
    }

    /**
     * Caches the row's views so a recycled row skips the lookup and only has its data refilled.
     */
    static class LineViewHolder {
        @BindView(R.id.tv_youhuijuan_money)
        TextView mCouponMoney;
        @BindView(R.id.tv_youhuijuan)
        TextView mYouHuiQuan;
        @BindView(R.id.tv_zaowan)
        TextView mZW;
        @BindView(R.id.iv_bg_color)
        ImageView mBg;
        @BindView(R.id.tv_end_time)
        TextView mEndTime;

        public LineViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
