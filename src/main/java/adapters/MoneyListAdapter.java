/*
 * Lists wallet transactions in a ListView, one MoneyModel per row. setItems swaps in a new list
 * and refreshes the view; until it is called, getCount is zero. getView labels each row from its
 * type code, signs and colors the amount, and then shows createTime.
 */
package adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvonix.bus.R;
import com.fenvonix.bus.modles.MoneyModel;

import java.util.List;

public class MoneyListAdapter extends BaseAdapter {

	private Activity activity;

	private List<MoneyModel> items;

	private final LayoutInflater inflater;

	public MoneyListAdapter(Activity activity) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
	}

	public void setItems(List<MoneyModel> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (items != null) {
			return items.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		// Rows are reused, so each field below must be overwritten for the new item.
		if (view == null) {
			view = inflater.inflate(R.layout.item_my_money_list, null);
		}
		TextView tv_my_money_name = (TextView) view.findViewById(R.id.tv_my_money_name);
		TextView tv_my_money_money = (TextView) view.findViewById(R.id.tv_my_money_money);
		TextView tv_my_money_time = (TextView) view.findViewById(R.id.tv_my_money_time);
		// Type "3" is a withdrawal and "0" a payment, both shown with minus and in orange; "1" is
		// a top-up and "2" a refund, both shown with plus and in green. Any other code sets
		// neither the label nor the amount, so a reused row keeps its earlier text.
		if (items.get(i).type.equals("3")) {
			tv_my_money_name.setText("提现");
			tv_my_money_money.setText("- ￥" + items.get(i).amount);
			tv_my_money_money.setTextColor(Color.parseColor("#fb8e0d"));
		} else if (items.get(i).type.equals("0")) {
			tv_my_money_name.setText("支付");
			tv_my_money_money.setText("- ￥" + items.get(i).amount);
			tv_my_money_money.setTextColor(Color.parseColor("#fb8e0d"));
		} else if (items.get(i).type.equals("1")) {
			tv_my_money_name.setText("充值");
			tv_my_money_money.setText("+ ￥" + items.get(i).amount);
			tv_my_money_money.setTextColor(Color.parseColor("#48a64f"));
		} else if (items.get(i).type.equals("2")) {
			tv_my_money_name.setText("退款");
			tv_my_money_money.setText("+ ￥" + items.get(i).amount);
			tv_my_money_money.setTextColor(Color.parseColor("#48a64f"));
		}
		tv_my_money_time.setText(items.get(i).createTime);
		return view;
	}
}
