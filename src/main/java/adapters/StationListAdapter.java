/*
 * Lists the stations of a line in a ListView and marks the boarding station at upStationIndex and
 * the alighting station at downStationIndex. setStationIndexes moves both marks and redraws the
 * list. Each row shows the station's time, its name and an icon. getView inflates a fresh row on
 * every call, so no styling carries over from one row to another.
 */
package adapters;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.LineQueryActivity;
import com.fenvonix.bus.modles.LineDetailsModel;

import java.util.LinkedList;

public class StationListAdapter extends BaseAdapter{

	private int upStationIndex;
	private int downStationIndex;
	private LinkedList<LineDetailsModel> stations;
	private LineQueryActivity activity;

	public StationListAdapter(LineQueryActivity activity, LinkedList<LineDetailsModel> stations, int upStationIndex, int downStationIndex) {
		this.activity = activity;
		new TypeToken<LinkedList<LineDetailsModel>>() {}.getType();
		// The list is kept by reference and must not be null, because getCount reads its size.
		this.stations = stations;
		this.upStationIndex = upStationIndex;
		this.downStationIndex = downStationIndex;
	}

	public void setStationIndexes(int upStationIndex, int downStationIndex) {
		this.upStationIndex = upStationIndex;
		this.downStationIndex = downStationIndex;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return stations.size();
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
		view = View.inflate(activity, R.layout.item_line_query, null);
		TextView time = (TextView) view.findViewById(com.king.zxing.R.id.time);
		ImageView imageView = (ImageView) view.findViewById(com.king.zxing.R.id.image);
		TextView station = (TextView) view.findViewById(R.id.stasname);
		time.setText(stations.get(i).final_vehicle_hour);
		station.setText(stations.get(i).stationsName);
		// The boarding mark takes precedence when both indexes point at the same row. Other rows
		// get an icon from stations_type "0" or "1"; any other type keeps the layout's image.
		if (upStationIndex == i) {
			imageView.setImageResource(R.drawable.ic_up_station);
			station.setTextColor(Color.parseColor("#5d964e"));
			time.setTextColor(Color.parseColor("#5d964e"));
		} else {
			if (downStationIndex == i) {
				time.setTextColor(Color.RED);
				station.setTextColor(Color.RED);
				imageView.setImageResource(R.drawable.ic_down_station);
			} else {
				if (stations.get(i).stations_type.equals("0"))
					imageView.setImageResource(R.mipmap.icon_start_chose);
				else if (stations.get(i).stations_type.equals("1"))
					imageView.setImageResource(R.mipmap.icon_end_chose);
			}
		}
		// The first row hides lin1 and the last row hides lin2; with a single station, only lin1
		// is hidden.
		if (i == 0)
			view.findViewById(R.id.lin1).setVisibility(View.GONE);
		else if (i == stations.size() - 1)
			view.findViewById(R.id.lin2).setVisibility(View.GONE);
		return view;
	}
}
