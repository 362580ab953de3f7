/*
 * Feeds a calendar grid from a list of day plans. getCount and toDayIndex shift the list by the
 * first day's weekday, so leading blank cells put the first date under its column, and getView
 * maps each grid position back to a day before handing it to a ViewHolder. The ViewHolder styles
 * the cell as blank, disabled, normal or seat-marked and shows its day, price and seat text. Seat
 * maps keyed by grid position pick the seat-marked style, and taps on a cell's delete icon reach
 * an OnDeleteListener with the day index.
 */
package com.fenvonix.bus.activitys.seat.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvonix.bus.R;
import com.fenvonix.bus.modles.SeatModel;
import com.fenvonix.bus.modles.WeekPlanModel;

import java.util.ArrayList;
import java.util.List;

public class CalendarAdapter extends BaseAdapter  {

    /**
     * Keyed by grid position, not by day index; getView checks a position's key here to choose
     * bindWeek over bindDay.
     */
    private SparseArrayCompat<SeatModel> weekSeats;
    private SparseArrayCompat<SeatModel> monthSeats;

    /**
     * Receives the day index from delete icon taps; while it is unset those taps do nothing.
     */
    private OnDeleteListener deleteListener;


    private List<WeekPlanModel.DayPlan> dayPlans = new ArrayList<>();

    public CalendarAdapter() {
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list are
     * not seen until the next call.
     */
    public void setDayPlans(List<WeekPlanModel.DayPlan> list) {
        dayPlans.clear();
        dayPlans.addAll(list);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        if (dayPlans == null || dayPlans.size() <= 0)
            return 0;

        // The first plan's wday is parsed as the count of leading blank cells; a non-numeric value
        // throws NumberFormatException. Example: 30 plans with first wday "3" give 33 cells, and
        // positions 0 to 2 are blank.
        int size = Integer.parseInt(dayPlans.get(0).wday);
        return dayPlans.size() + size;
    }

    @Override
    public Object getItem(int i) {
        // Blank positions map to -1, so get throws IndexOutOfBoundsException for them; the
        // activity's click handler catches that.
        return dayPlans.get(toDayIndex(i));
    }

    @Override
    public long getItemId(int i) {
        // The item id is simply the grid position.
        return i;
    }

    // Grid cells are offset by the first day's weekday; offsets before it map to -1
    private int toDayIndex(int i) {
        // Example with first wday "3": position 3 gives day 0, position 10 gives day 7, and
        // position 1 gives -1.
        int index = i - Integer.parseInt(dayPlans.get(0).wday);
        return index < 0 ? -1 : index;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Cell views are inflated once and their holder is cached in the tag; a recycled view
        // keeps the colours and texts of the cell it last showed unless a bind call overwrites
        // them.
        if (view==null){
            view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_calendar_gird,viewGroup,false);
            viewHolder=new ViewHolder(view);
            view.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) view.getTag();
        }

        // A dayIndex from 0 is drawn as a day; -1 gets the blank disabled style.
        final int dayIndex = toDayIndex(position);
        if (dayIndex >= 0) {
            if (weekSeats!=null&&weekSeats.size()>0){
                if (weekSeats.indexOfKey(position)!=-1){
                    viewHolder.bindWeek(ViewHolder.CellType.WEEK.ordinal(),dayPlans.get(dayIndex), weekSeats.valueAt(monthSeats.indexOfKey(position)));
                }else {
                    viewHolder.bindDay(ViewHolder.CellType.NORMAL.ordinal(), dayPlans.get(dayIndex));
                }
            }
            if (monthSeats!=null&&monthSeats.size()>0){
                if (monthSeats.indexOfKey(position)!=-1){
                    viewHolder.bindWeek(ViewHolder.CellType.WEEK.ordinal(),dayPlans.get(dayIndex), monthSeats.valueAt(monthSeats.indexOfKey(position)));
                }else {
                    viewHolder.bindDay(ViewHolder.CellType.NORMAL.ordinal(), dayPlans.get(dayIndex));
                }
            }else {
                viewHolder.bindDay(ViewHolder.CellType.NORMAL.ordinal(), dayPlans.get(dayIndex));
            }
        }else {
            // Blank cells pass a null plan, which bindDay turns into the blank style whatever the
            // type.
            viewHolder.bindDay(ViewHolder.CellType.DISABLE.ordinal(),null);
        }
        // Set again on every call because the view may be recycled from another position; it
        // captures this cell's dayIndex, which is -1 for blank cells.
        viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                if (deleteListener != null)
                    deleteListener.onDelete(dayIndex);
            }
        });
        return view;
    }

    public interface OnDeleteListener {
        void onDelete(int position);
    }


    static class ViewHolder {
        @BindView(R.id.tv_day)
        TextView tvDay;
        @BindView(R.id.tv_day_money)
        TextView tvPrice;
        @BindView(R.id.tv_day_seat)
        TextView tvSeatNum;
        @BindView(R.id.iv_deleter)
        ImageView ivDelete;
        private View itemView;

        /**
         * Bind methods receive these as ordinals and compare them with ordinal().
         */
        enum CellType {
            NORMAL, DISABLE, WEEK, MONTH
        }

        public ViewHolder(View itemView) {
            // With a null view nothing is bound and the view fields stay null, so a later bind
            // call would throw NullPointerException.
            if (itemView != null) {
                this.itemView = itemView;
                ButterKnife.bind(this, itemView);
            }
        }

        @SuppressLint("ResourceAsColor")
        public void bindWeek(int type, WeekPlanModel.DayPlan dayPlan, SeatModel seatModel) {

            if (type == CellType.WEEK.ordinal()) {
                itemView.setBackgroundColor(R.color.color_29b8ff);
                tvDay.setText(dayPlan.service_d);
            }

            if (type == CellType.MONTH.ordinal()) {
                itemView.setBackgroundColor(R.color.color_f6ae86);
                ivDelete.setVisibility(View.VISIBLE);
            }

            // Runs after the type checks, so it decides the day text and colour: on the first of a
            // month, service_month "6" shows "6月" in red instead of "01".
            if ("01".equals(dayPlan.service_d)) {
                tvDay.setText(dayPlan.service_month + "月");
                tvDay.setTextColor(Color.RED);
            } else {
                tvDay.setTextColor(Color.WHITE);
                tvDay.setText(dayPlan.service_d);
            }

            tvPrice.setTextColor(Color.WHITE);
            // The price gets a yuan sign in front, and the seat count is followed by 座.
            tvPrice.setText(String.format("￥%s", dayPlan.getPresentPrice()));
            tvSeatNum.setTextColor(Color.WHITE);
            tvSeatNum.setText(String.format("%s座",seatModel.seatNum));
        }

        public void bindDay(int type, WeekPlanModel.DayPlan dayPlan) {

            // The blank style hides all four views; the day branch below shows three of them again
            // but leaves ivDelete as it was.
            if (dayPlan==null){
                itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.color_f5f5f5));
                tvDay.setVisibility(View.GONE);
                tvPrice.setVisibility(View.GONE);
                tvSeatNum.setVisibility(View.GONE);
                ivDelete.setVisibility(View.GONE);
            }else {
                tvDay.setVisibility(View.VISIBLE);
                tvPrice.setVisibility(View.VISIBLE);
                tvSeatNum.setVisibility(View.VISIBLE);
                // Only NORMAL cells get a background and price and seat colours here; an isEnable
                // other than "0" or "1" keeps the colours of the recycled view.
                if (type==CellType.NORMAL.ordinal()){
                    if ("0".equals(dayPlan.isEnable)) {
                        itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.color_f5f5f5));
                        tvPrice.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.help_button_view));
                        tvSeatNum.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.help_button_view));
                        ivDelete.setVisibility(View.GONE);
                    } else if ("1".equals(dayPlan.isEnable)) {
                        itemView.setBackgroundColor(Color.WHITE);
                        tvPrice.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.default_text_color));
                        tvSeatNum.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.default_text_color));
                        ivDelete.setVisibility(View.GONE);
                    }
                }
                if ("01".equals(dayPlan.service_d)) {
                    tvDay.setText(dayPlan.service_month + "月");
                    tvDay.setTextColor(Color.RED);
                } else {
                    // Outside the first of the month, the day number is grey for disabled days and
                    // default-coloured otherwise.
                    if ("0".equals(dayPlan.isEnable)){
                        tvDay.setTextColor(ContextCompat.getColor(itemView.getContext(),R.color.help_button_view));
                    } else {
                        tvDay.setTextColor(ContextCompat.getColor(itemView.getContext(),R.color.default_text_color));
                    }
                    tvDay.setText(dayPlan.service_d);
                }
                // The price goes through the R.string.text_price format with the plan's present
                // price.
                tvPrice.setText(String.format(itemView.getContext().getResources().getString(R.string.text_price),dayPlan.getPresentPrice()));

                // An empty moreTicket leaves tvSeatNum showing whatever text the view already had.
                if (!TextUtils.isEmpty(dayPlan.moreTicket)){
                    tvSeatNum.setText(dayPlan.moreTicket);
                }

            }
        }
    }


}
