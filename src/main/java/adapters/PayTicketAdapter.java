/*
 * Lists one row per ticket for the pay screen, each showing a date-time, a price and a seat number
 * taken from three parallel arrays at the same index.
 */
package adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.PayActivity;

public class PayTicketAdapter extends BaseAdapter {
    private Activity activity;
    private final LayoutInflater inflater;
    private String[] times;//日期时间
    private String[] prices;//金额
    private String[] seatNumbers;//座位号

    public PayTicketAdapter(PayActivity activity, String[] times, String[] prices, String[] seatNumbers) {
        super();
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.times = times;
        this.prices = prices;
        this.seatNumbers = seatNumbers;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_pay_ticket_list, null);
        } else {
            view = convertView;
        }
        TextView dayMoneyPosition = (TextView) view.findViewById(R.id.tv_day_money_position);
        // Row text is time, yen price and seat number plus a seat suffix, joined by runs of
        // spaces; prices and seatNumbers must be at least as long as times.
        dayMoneyPosition.setText(times[position] + "       ¥" + prices[position] + "       " + seatNumbers[position] + "座");

        return view;
    }

    @Override
    public int getCount() {
        // Row count comes from times alone.
        return times.length;
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId 0 for every row.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
