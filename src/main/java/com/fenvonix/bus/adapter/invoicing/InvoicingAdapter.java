/*
 * Shows a list of trips with checkboxes and keeps a running total of the prices of the checked
 * rows. Row clicks and checkbox changes both go to toggleItem, which flips the row's entry in a
 * sparse map of checked positions and adjusts the total. It then tells the listener the new total
 * and whether every row is checked, and asks a separate refresh adapter to redraw. selectAll
 * checks or clears every row at once. A flag set during binding keeps the adapter's own checkbox
 * updates from counting as user toggles.
 */
package com.fenvonix.bus.adapter.invoicing;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.fenvonix.bus.R;

import ui.recycler.EmptyStateAdapter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import model.InvoiceTrip;

public class InvoicingAdapter extends RecyclerView.Adapter<InvoicingAdapter.ViewHolder>
{
    private Context context;
    private List<InvoiceTrip> routes = new ArrayList<>();
    /**
     * Drawn at the right of the route name, with the icon for each row chosen by the trip's
     * status.
     */
    private Drawable zeroStatusIcon;
    private Drawable otherStatusIcon;

    private EmptyStateAdapter refreshAdapter;
    /**
     * Holds only checked positions, since unchecking deletes the key, so its size is the checked
     * count.
     */
    private SparseBooleanArray checkedItems;
    /**
     * Prices are added as BigDecimal and rounded to two places after each step, so the total stays
     * in cents.
     */
    private BigDecimal total = BigDecimal.ZERO;
    private StringBuffer textBuffer;
    private SimpleDateFormat dateFormat;
    private SelectionListener listener;

    // Set while binding so that checkbox callbacks caused by setChecked are ignored.
    private boolean updatingViews;

    public InvoicingAdapter(Context context)
    {
        this.context = context;

        zeroStatusIcon = ContextCompat.getDrawable(context, R.mipmap.icon_z);
        otherStatusIcon = ContextCompat
                .getDrawable(context, R.mipmap.icon_w);
        zeroStatusIcon
                .setBounds(0, 0, zeroStatusIcon.getIntrinsicWidth(), zeroStatusIcon.getIntrinsicHeight());
        otherStatusIcon
                .setBounds(0, 0, otherStatusIcon.getIntrinsicWidth(), otherStatusIcon.getIntrinsicHeight());

        checkedItems = new SparseBooleanArray();
        textBuffer = new StringBuffer();
        // A fixed locale keeps the formatted date independent of the device settings.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    }

    private void recalculateTotal()
    {
        total = BigDecimal.ZERO;
        for (int i = 0; i < checkedItems.size(); i++)
        {
            // The scale is reset to 2 with half-up rounding after each addition.
            total = total.add(BigDecimal.valueOf(getRoute(i).getPrice())).setScale(2, RoundingMode.HALF_UP);
        }

        if (listener != null)
        {
            listener.onTotalChanged(total);
        }
    }

    private void updateTotalAt(int position)
    {
        // Runs after toggleItem has changed the map, so a now-checked row adds its price and a
        // now-unchecked row subtracts it. For example, a total of 12.50 and a price of 3.5 give
        // 16.00 when checking and 9.00 when unchecking.
        if (checkedItems.get(position, false))
        {
            total = total.add(BigDecimal.valueOf(getRoute(position).getPrice())).setScale(2, RoundingMode.HALF_UP);
        } else
        {
            total = total.subtract(BigDecimal.valueOf(getRoute(position).getPrice())).setScale(2, RoundingMode.HALF_UP);
        }

        if (listener != null)
        {
            listener.onTotalChanged(total);
        }
    }

    private void notifySelectAllState()
    {
        if (listener != null)
        {
            // True when the checked count equals the row count, which also holds for an empty list
            // (0 == 0).
            listener.onSelectAllChanged(checkedItems.size() == routes.size());
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position)
    {
        // setChecked below fires onChecked, and with this flag set that callback returns without
        // toggling.
        updatingViews = true;
        viewHolder.tvRouteName.setText(getRoute(position).getRouteName());
        // Status "0" gets one icon, and any other value, including null, gets the other.
        viewHolder.tvRouteName
                .setCompoundDrawables(null, null, ("0".equals(getRoute(position).getStatus())) ? zeroStatusIcon : otherStatusIcon, null);
        viewHolder.tvDate.setText(dateFormat.format(new Date(getRoute(position).getTime())));
        viewHolder.tvPrice.setText(String.format(context.getResources().getString(R.string.text_price), String.valueOf(getRoute(position).getPrice())));
        viewHolder.tvUpStation.setText(getRoute(position).getUpStation());
        viewHolder.tvDownStation.setText(getRoute(position).getDownStation());
        // Rows missing from the map show as unchecked, which also resets a recycled holder.
        viewHolder.cbChoose.setChecked(checkedItems.get(position, false));
        updatingViews = false;
    }

    /**
     * Clears the selection and the total but notifies neither the listener nor any adapter, so the
     * caller must refresh the list.
     */
    public void setRoutes(List<InvoiceTrip> routes)
    {
        this.routes.clear();
        if (routes != null)
        {
            this.routes.addAll(routes);
        }
        this.checkedItems.clear();
        total = BigDecimal.ZERO;
    }

    public void selectAll(boolean flag)
    {
        if (updatingViews)
        {
            return;
        }

        // Acts only when the state would change: checking when some row is unchecked, or clearing
        // when all rows are checked. In any other case nothing happens.
        if (flag && checkedItems.size() < routes.size())
        {
            for (int i = 0; i < routes.size(); i++)
            {
                checkedItems.put(i, flag);
            }

            recalculateTotal();
            // refreshAdapter must have been set through setRefreshAdapter before this point is
            // reached.
            refreshAdapter.notifyDataSetChanged();
        } else if (!flag && checkedItems.size() == routes.size())
        {
            checkedItems.clear();
            total = BigDecimal.ZERO;
            recalculateTotal();
            refreshAdapter.notifyDataSetChanged();
        }
    }

    public void toggleItem(int position)
    {
        // NO_POSITION occurs when the holder's row is being removed or has not been laid out yet.
        if (updatingViews || position == RecyclerView.NO_POSITION)
        {
            return;
        }

        if (checkedItems.get(position, false))
        {
            // Deleted rather than set to false, so the map's size keeps counting only checked
            // rows.
            checkedItems.delete(position);
        } else
        {
            checkedItems.put(position, true);
        }

        updateTotalAt(position);
        notifySelectAllState();
        refreshAdapter.notifyDataSetChanged();
    }

    public SparseBooleanArray getCheckedItems()
    {
        // Returns the live map, so any change made by the caller alters the adapter's selection.
        return checkedItems;
    }

    public InvoiceTrip getRoute(int i)
    {
        return routes.get(i);
    }

    @Override
    public int getItemCount()
    {
        return routes.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_invoicing_list, viewGroup, false));
    }

    public void setSelectionListener(SelectionListener listener)
    {
        this.listener = listener;
    }

    public void setRefreshAdapter(EmptyStateAdapter refreshAdapter)
    {
        this.refreshAdapter = refreshAdapter;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        @BindView(R.id.item_cb_choose)
        CheckBox cbChoose;

        @BindView(R.id.item_invoicing_tv_name)
        TextView tvRouteName;

        @BindView(R.id.item_invoicing_tv_price)
        TextView tvPrice;

        @BindView(R.id.item_invoicing_tv_start_station)
        TextView tvUpStation;

        @BindView(R.id.item_invoicing_tv_end_station)
        TextView tvDownStation;

        @BindView(R.id.item_invoicing_tv_date)
        TextView tvDate;

        public ViewHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // A tap anywhere on the row toggles the selection the same way the checkbox does.
            itemView.setOnClickListener(this);
        }

        @OnCheckedChanged(R.id.item_cb_choose)
        public void onChecked(CompoundButton compoundButton, boolean flag)
        {
            if (updatingViews)
            {
                return;
            }

            toggleItem(getAdapterPosition());
        }

        @Override
        public void onClick(View view)
        {
            // Unlike a checkbox tap, this does not change the checkbox directly; the new state
            // appears when onBindViewHolder next runs for the row.
            toggleItem(getAdapterPosition());
        }
    }

    public interface SelectionListener
    {
        /**
         * Called with the rounded total after each selection change.
         */
        void onTotalChanged(BigDecimal totalPrice);

        void onSelectAllChanged(boolean isAllSelected);
    }
}
