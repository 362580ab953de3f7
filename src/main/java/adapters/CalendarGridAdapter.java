/*
 * Fills a calendar grid for choosing seats on day tickets. The grid starts with wday blank leading
 * cells, where wday comes from the first day's wday field, and then has one cell per WeekPlanModel
 * day, so a cell's position minus wday is its day index. updateData must run first: getCount
 * reports zero while weekPlan is null, but getView reads weekPlan without checking it.
 * seatIndexMap maps a day index to an index in seats for days already chosen. ChooseSeatActivity's
 * static buyType and instance fields decide the styling and handle seat cancelling.
 */
package adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.ChooseSeatActivity;
import com.fenvonix.bus.modles.SeatModel;
import com.fenvonix.bus.modles.WeekPlanModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class CalendarGridAdapter extends BaseAdapter {

	private Activity activity;

	private LayoutInflater inflater;

	private WeekPlanModel weekPlan;

	private Map<Integer, Integer> seatIndexMap;

	private List<SeatModel> seats;

	public CalendarGridAdapter(ChooseSeatActivity activity) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
	}

	/**
	 * Style 0 means no seat (grey), 1 selected (blue, with the delete button shown), 2 seats left
	 * (white) and 3 orange; any other value changes nothing. Every call also sets the delete
	 * button's visibility, so the last call made on a cell decides it.
	 */
	private void setCellStyle(TextView tv, RelativeLayout showDelete, int style) {
		if (style == 0) {
			// 无座
			tv.setBackgroundColor(Color.parseColor("#f5f5f5"));
			tv.setTextColor(Color.parseColor("#cccccc"));
			showDelete.setVisibility(View.GONE);
		} else if (style == 1) {
			// 选中
			tv.setBackgroundColor(Color.parseColor("#2AB9FF"));
			tv.setTextColor(Color.parseColor("#ffffff"));
			showDelete.setVisibility(View.VISIBLE);
		} else if (style == 2) {
			// 有剩余座位
			tv.setBackgroundColor(Color.parseColor("#ffffff"));
			tv.setTextColor(Color.parseColor("#666666"));
			showDelete.setVisibility(View.GONE);
		} else if (style == 3) {
			tv.setBackgroundColor(Color.parseColor("#f6ae86"));
			tv.setTextColor(Color.parseColor("#ffffff"));
			showDelete.setVisibility(View.GONE);
		}
	}

	public void updateData(WeekPlanModel weekPlan,
						Map<Integer, Integer> seatIndexMap, List<SeatModel> seats) {
		this.weekPlan = weekPlan;
		this.seatIndexMap = seatIndexMap;
		this.seats = seats;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (weekPlan == null) {
			return 0;
		} else {
			// Example: wday "3" with 7 days gives 10 cells, where cells 0 to 2 are blank and cell
			// 3 shows day 0.
			int wday = Integer.parseInt(weekPlan.data.get(0).wday);
			return wday + weekPlan.data.size();
		}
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
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		// Rows are reused without being reset, so both branches below set the visibility of the
		// price and seat texts.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_calendar_gird, null);
		}
		TextView tv_day = (TextView) convertView.findViewById(R.id.tv_day);
		TextView tv_day_money = (TextView) convertView.findViewById(R.id.tv_day_money);
		TextView tv_day_seat = (TextView) convertView.findViewById(R.id.tv_day_seat);
		RelativeLayout rl_detele = (RelativeLayout) convertView.findViewById(R.id.rl_detele);
		int wday = Integer.parseInt(weekPlan.data.get(0).wday);
		// position>=wday 时：是车票
		if (position >= wday) {
			ArrayList<WeekPlanModel.DayPlan> data = weekPlan.data;
			tv_day_money.setVisibility(View.VISIBLE);
			tv_day_seat.setVisibility(View.VISIBLE);
			// A day with an empty id, or any day when buyType is "2", is greyed and gets no price
			// or seat text; a day whose isEnable is "0" is greyed but still shows them.
			if (data.get(position - wday).id.equals("") || ChooseSeatActivity.buyType.equals("2")) {
				setCellStyle(tv_day, rl_detele, 0);
				setCellStyle(tv_day_money, rl_detele, 0);
				setCellStyle(tv_day_seat, rl_detele, 0);
			} else {
				if (weekPlan.data.get(position - wday).isEnable.equals("0")) {
					setCellStyle(tv_day, rl_detele, 0);
					setCellStyle(tv_day_money, rl_detele, 0);
					setCellStyle(tv_day_seat, rl_detele, 0);
				} else {
					setCellStyle(tv_day, rl_detele, 2);
					setCellStyle(tv_day_money, rl_detele, 2);
					setCellStyle(tv_day_seat, rl_detele, 2);
				}
				// 车票状态，含剩余票数
				tv_day_money.setText("￥" + weekPlan.data.get(position - wday).getPresentPrice());
				tv_day_seat.setText(weekPlan.data.get(position - wday).moreTicket);
			}
			// 车票日期
			String minuteString = weekPlan.data.get(position - wday).service_date;
			// Characters 8 and 9 of service_date are shown as the day number; when they read "01",
			// the cell shows service_month followed by 月, in red, instead.
			String dateString = minuteString.substring(8, 10);
			if (dateString.equals("01")) {
				tv_day.setText(weekPlan.data.get(position - wday).service_month + "月");
				tv_day.setTextColor(Color.RED);
			} else {
				tv_day.setText(minuteString.substring(8, 10));
			}
		} else {
			tv_day.setVisibility(View.VISIBLE);
			tv_day_money.setVisibility(View.INVISIBLE);
			tv_day_seat.setVisibility(View.INVISIBLE);
			tv_day.setText("");
			tv_day.setBackgroundColor(Color.parseColor("#f5f5f5"));
		}
		// 不为空有车票，已选择车票状态
		if (seatIndexMap != null && seatIndexMap.size() > 0 && seatIndexMap.get(position - wday) != null) {
			setCellStyle(tv_day, rl_detele, 1);
			setCellStyle(tv_day_money, rl_detele, 1);
			Calendar.getInstance();
			// With buyType "2" the seat cell gets style 3, and because this is the last style call
			// on the cell, its delete button stays hidden.
			if (ChooseSeatActivity.buyType.equals("2")){
				setCellStyle(tv_day_seat, rl_detele, 3);
			}else {
				setCellStyle(tv_day_seat, rl_detele, 1);
			}
			tv_day_seat.setText(seats.get(seatIndexMap.get(position - wday)).seatNum + "座");
		}
		// 取消选中的座位
		rl_detele.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// wday is fixed for each getView call, so the listener cancels the day that this
				// cell showed when it was bound.
				ChooseSeatActivity.instance.cancelSeat(position - wday);
			}
		});
		return convertView;
	}

}
