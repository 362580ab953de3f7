/*
 * Shows a grid of bus seats and tracks one selected seat. setSeats copies the given list into the
 * adapter's own list, and seat.type picks the row kind: 0 is a normal seat, 2 an empty slot, 3 a
 * love seat. onBindViewHolder draws each seat from its checked and locked flags. A tap on a normal
 * or love seat moves the checked flag from the previous selection to the tapped seat, redraws both
 * rows and reports both indexes to the SeatSelectListener. Seats whose seatNum is "0" are hidden
 * instead of drawn.
 */
package com.fenvonix.bus.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvonix.bus.R;
import com.fenvonix.bus.modles.SeatModel;

import java.util.ArrayList;
import java.util.List;

public class SeatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter's own list; setSeats refills it rather than keeping the caller's list.
     */
    private List<SeatModel> seats = new ArrayList<>();
    /**
     * Index of the seat treated as selected. It starts at 0, so the first accepted tap also
     * unchecks seat 0 and reports lastIndex 0.
     */
    private int selectedPosition;
    private SeatSelectListener listener;

    public void setSeats(List<SeatModel> list) {
        seats.clear();
        seats.addAll(list);
        // Keeps the index inside the new list; for example, a selection of 10 with 8 new seats
        // drops back to 0.
        if (selectedPosition >= seats.size()) {
            selectedPosition = 0;
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Types 0 and 2 share the normal layout and holder; they are told apart only at bind time.
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_seat_layout, parent, false);
                return new NormalViewHolder(view);
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_seat_love, parent, false);
                return new LoveViewHolder(view);
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_seat_layout, parent, false);
                return new NormalViewHolder(view);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        SeatModel seat = getSeat(position);
        // type is a numeric string; a null entry gives -1.
        return seat != null ? Integer.parseInt(seat.type) : -1;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        SeatModel seat = getSeat(position);
        // isLock is parsed from text, so only "true", in any letter case, counts as locked.
        boolean isLock = Boolean.parseBoolean(seat.isLock);
        // A seat numbered "0" is hidden and gets no new click listener; rows that are shown are
        // made visible again below because holders are reused.
        if ("0".equals(seat.seatNum)) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        switch (getItemViewType(position)) {
            case 0:
                ((NormalViewHolder) holder).bind(isLock, seat);
                break;
            case 2:
                ((NormalViewHolder) holder).bindEmpty();
                break;
            case 3:
                ((LoveViewHolder) holder).bind(isLock, seat);
                break;
        }

        // Empty slots (type 2) get no listener.
        if (getItemViewType(position) != 2)
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the seat that is already selected changes nothing and sends no
                    // callback.
                    // Locked seats cannot be selected either; tapping one sends no callback.
                    if (position == selectedPosition || Boolean.parseBoolean(getSeat(position).isLock)) {
                        return;
                    }
                    // The new seat is checked before the old one is unchecked, and both rows are
                    // then redrawn so their icons match the flags.
                    getSeat(position).setChecked(true);
                    getSeat(selectedPosition).setChecked(false);
                    notifyItemChanged(position);
                    notifyItemChanged(selectedPosition);
                    // The listener gets the old index first and the new one second, before
                    // selectedPosition moves; going from seat 0 to seat 5 reports (0, 5).
                    if (listener != null) {
                        listener.onSelectionChanged(selectedPosition, position);
                    }
                    selectedPosition = position;
                }
            });
    }

    private SeatModel getSeat(int position) {
        return seats.get(position);
    }


    @Override
    public int getItemCount() {
        return seats.size();
    }

    /**
     * Only one listener is kept; a new call replaces it, and null stops the callbacks.
     */
    public void setOnSeatSelectListener(SeatSelectListener listener) {
        this.listener = listener;
    }

    public interface SeatSelectListener {
        void onSelectionChanged(int lastIndex, int index);
    }

    /**
     * Draws type 0 and type 2 rows; its fields are filled by ButterKnife.bind in the constructor.
     */
    public class NormalViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_iv_seat)
        ImageView ivSeat;
        @BindView(R.id.item_tv_num)
        TextView tvNum;

        public NormalViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Checked wins over locked: a checked seat shows the selected icon even when it is locked.
         * The number is white for checked or locked seats and gray otherwise.
         */
        public void bind(boolean isLock, SeatModel seat) {
            tvNum.setVisibility(View.VISIBLE);
            ivSeat.setImageResource(seat.isChecked() ? R.mipmap.icon_xuanzhong : isLock ? R.mipmap.icon_has_selected : R.mipmap.icon_unselect);
            tvNum.setTextColor(seat.isChecked() || isLock ? Color.WHITE : ContextCompat.getColor(itemView.getContext(), R.color.title_gray));
            tvNum.setText(seat.seatNum);
        }

        /**
         * Hides the number, so bind has to make it visible again when this holder is reused for a
         * real seat.
         */
        public void bindEmpty() {
            tvNum.setVisibility(View.GONE);
            ivSeat.setImageResource(R.mipmap.icon_has_selected);
        }
    }

    /**
     * Draws love seats (type 3) with their own set of icons.
     */
    public class LoveViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_iv_seat)
        ImageView ivSeat;
        @BindView(R.id.item_tv_num)
        TextView tvNum;

        public LoveViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Uses the same order as the normal seat (checked, then locked, then free), but the number
         * gets one of three colors instead of white.
         */
        public void bind(boolean isLock, SeatModel seat) {
            tvNum.setVisibility(View.VISIBLE);
            ivSeat.setImageResource(seat.isChecked()? R.mipmap.icon_loveseaticon_now_now :isLock ? R.mipmap.icon_loveseaticon_choosed_now : R.mipmap.icon_loveseaticon_unchoose_now);
            tvNum.setTextColor(seat.isChecked() ? ContextCompat.getColor(itemView.getContext(), R.color.color_ffa72a) : isLock ? ContextCompat.getColor(itemView.getContext(), R.color.color_55b2cd) : ContextCompat.getColor(itemView.getContext(), R.color.title_gray));
            tvNum.setText(seat.seatNum);
        }
    }

}
