/*
 * Lists shuttle orders through a BaseAdapter and offers a delete mode in which each row shows a
 * selectable checkbox. Selection is kept by row position in selectedPositions, not on the order
 * objects, and updateOrders clears it whenever rows are replaced or appended. Orders in state 0
 * cannot be selected: both selectAll and the checkbox handler skip them. Each selection change
 * reports the current count to an optional OnSelectChangeListener. A row's check button opens
 * either a ticket-check detail screen or an order detail screen, depending on getIsCheckTicket.
 */
package com.fenvonix.bus.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.detail.ShuttleOrderDetailActivity;
import com.fenvonix.bus.activitys.detail.TicketCheckDetailActivity;
import com.fenvonix.bus.modles.ShuttleOrderModel;

import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShuttleOrderAdapter extends BaseAdapter {

    public interface OnSelectChangeListener {
        void onSelectCountChanged(int count);
    }

    private Context context;
    private LayoutInflater inflater;
    private List<ShuttleOrderModel> orders;
    /**
     * Keys are row positions. The value is always true, so a key's presence alone marks a row as
     * selected.
     */
    private Map<Integer, Boolean> selectedPositions;
    /**
     * Set by selectAll in delete mode, and cleared by deselectAll and by a refreshing
     * updateOrders.
     */
    private boolean allSelected = false;
    /**
     * When true, each row's delete area with its checkbox is visible.
     */
    private boolean deleteMode;
    private OnSelectChangeListener listener;

    public ShuttleOrderAdapter(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        orders = new ArrayList<>();
        selectedPositions = new HashMap<>();
    }

    public void clearOrders() {
        orders.clear();
        notifyDataSetChanged();
    }

    /**
     * Reports a count of 0 to the listener. Checkboxes already on screen change only when their
     * rows are next bound.
     */
    public void clearSelection() {
        selectedPositions.clear();
        if (listener != null) {
            listener.onSelectCountChanged(0);
        }
    }



    private boolean refresh;

    /**
     * Refresh replaces the list and clears the selection. Appending keeps old rows but
     * clears the selection.
     */
    public void updateOrders(List<ShuttleOrderModel> newOrders, boolean refresh) {
        this.refresh = refresh;
        if (newOrders.size() < 0) {
            return;
        }
        // A refresh empties the selection before replacing the rows, so no position still points
        // at a row from the old list.
        if (refresh) {
            allSelected = false;
            clearSelection();
            orders.clear();
            orders.addAll(newOrders);
        } else {
            orders.addAll(newOrders);
            clearSelection();
        }
        notifyDataSetChanged();
    }

    /**
     * Stored in the row view's tag by getView, so recycled rows skip the view lookups.
     */
    class ViewHolder {

        View itemView;
        @BindView(R.id.order_tv_route_name)
        TextView tvRouteName;
        @BindView(R.id.tv_order_state)
        TextView tvOrderState;
        @BindView(R.id.tv_order_date)
        TextView tvOrderDate;
        @BindView(R.id.tv_order_first_station)
        TextView tvStartStation;
        @BindView(R.id.tv_order_last_station)
        TextView tvEndStation;
        @BindView(R.id.shuttle_paid_money)
        TextView tvPrice;
        @BindView(R.id.paid_btn_check)
        Button btnCheck;
        @BindView(R.id.rl_delete)
        RelativeLayout rlDelete;
        @BindView(R.id.cb_select)
        CheckBox cbSelect;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }

        public void bind(ShuttleOrderModel model) {
            if (!TextUtils.isEmpty(model.getRoutesName())) {
                tvRouteName.setText(model.getRoutesName());
            }

            tvStartStation.setText(model.getFirst_station());
            tvEndStation.setText(model.getLast_station());
            // text_price is a format string that receives the order's summed price.
            tvPrice.setText(String.format(context.getString(R.string.text_price), model.getSumprice()));
            if (!TextUtils.isEmpty(model.getService_date())) {
                tvOrderDate.setText(model.getService_date());
            }
            // The check button is hidden when getIsCheckTicket is 0 and shown for any other value.
            btnCheck.setVisibility(model.getIsCheckTicket()==0?View.GONE:View.VISIBLE);
            // State codes, going by their labels: 0 paid, 1 refunded, 2 awaiting payment, 3
            // transaction failed, 4 expired.
            switch (model.getState()) {
                case 0:
                    tvOrderState.setText("已支付");
                    tvRouteName.setTextColor(ContextCompat.getColor(context, R.color.text_route_name_color));
                    tvOrderState.setTextColor(Color.parseColor("#2AB9FF"));
                    break;
                case 1:
                    tvOrderState.setText("已退款");
                    tvOrderState.setTextColor(Color.parseColor("#999999"));
                    break;
                case 2:
                    tvOrderState.setText("待支付");
                    tvOrderState.setTextColor(Color.parseColor("#ff0000"));
                    break;
                case 3:
                    tvOrderState.setText("交易失败");
                    tvOrderState.setTextColor(Color.parseColor("#999999"));
                    break;
                case 4:
                    tvOrderState.setText("已失效");
                    tvRouteName.setTextColor(Color.parseColor("#999999"));
                    tvOrderState.setTextColor(Color.parseColor("#999999"));
                    break;
            }
        }
    }


    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
        notifyDataSetChanged();
    }

    /**
     * In delete mode this marks every row whose state is not 0 and unmarks paid rows. For example,
     * with states 0, 2 and 4 it reports a count of 2. Outside delete mode it selects nothing and
     * only clears allSelected.
     */
    public void selectAll() {
        if (deleteMode) {
            for (int x = 0; x < getCount(); x++) {
                //判断订单的状态
                if (((ShuttleOrderModel) getItem(x)).getState() != 0) {
                    selectedPositions.put(x, true);
                } else {
                    selectedPositions.remove(x);
                }
            }
            if (listener != null) {
                listener.onSelectCountChanged(selectedPositions.size());
            }
            allSelected = true;
        } else {
            allSelected = false;
        }
    }

    public void deselectAll() {
        allSelected = false;
        clearSelection();
        if (listener != null) {
            listener.onSelectCountChanged(0);
        }
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public int getSelectedCount() {
        return selectedPositions.size();
    }

    /**
     * Returns the live map, so changes a caller makes affect the adapter's selection.
     */
    public Map<Integer, Boolean> getSelectedPositions() {
        return selectedPositions;
    }

    public void setOnSelectChangeListener(OnSelectChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A holder is inflated and tagged only for a new row view; a recycled view reuses its
        // tagged holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_shuttle_paid, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.rlDelete.setVisibility(deleteMode ? View.VISIBLE : View.GONE);

        final ViewHolder finalHolder = holder;
        // The new listener is attached before setChecked. Restoring the checkbox state then acts
        // on this position, not on the stale position captured by the previous listener of a
        // recycled view.
        holder.cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Paid orders (state 0) are refused. The box is unchecked again, which
                    // re-enters this listener with isChecked false and removes the position.
                    if (((ShuttleOrderModel) getItem(position)).getState() != 0) {
                        selectedPositions.put(position, true);
                    } else {
                        ToastUtils.showShort("已支付订单无法删除");
                        finalHolder.cbSelect.setChecked(false);
                        selectedPositions.remove(position);
                    }
                } else {
                    selectedPositions.remove(position);
                }
                // Reports after every change, including the unchecking done above.
                if (listener != null) listener.onSelectCountChanged(selectedPositions.size());
            }
        });
        // The box is checked exactly when the position is a key in the map.
        holder.cbSelect.setChecked(selectedPositions.containsKey(position));
        holder.bind(orders.get(position));
        holder.btnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order is read at click time through the position captured when the row was
                // bound.
                String orderId = orders.get(position).getId();
                int tb = orders.get(position).getIsArchived();

                //判断应该跳转到哪个详情
                if(orders.get(position).getIsCheckTicket()==1){//已核销，跳转到检票详情
                    // The ticket-check detail receives intent_type 1, the order id, and the
                    // getIsArchived value under the key tb.
                    Intent intent = new Intent(context, TicketCheckDetailActivity.class);
                    intent.putExtra("intent_type", 1);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("tb", tb);
                    context.startActivity(intent);
                }else {//未核销，跳转到订单详情
                    // The order detail receives the same order id and tb value through its start
                    // helper.
                    ShuttleOrderDetailActivity.start(context, orderId, tb);
                }

            }
        });
        return convertView;
    }

}
