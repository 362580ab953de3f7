/*
 * Shows hot areas in a RecyclerView, one text item per HotAreaModel. getItemViewType returns 2 for
 * every position, so each item uses the hot_area_recyclerview layout and its hot_area_two text
 * view. Tapping the text opens AreaQueryActivity with the area's name and id as extras. A tap on
 * the item root is turned into an adapter position, using the RecyclerView stored on attach, and
 * passed to listener when one is set.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.AreaQueryActivity;
import com.fenvonix.bus.modles.HotAreaModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*

* 本类用于：管理热门区域的RecyclerView对象

*

*/

public class HotAreaAdapter extends RecyclerView.Adapter<HotAreaAdapter.HotAreaViewHolder>
		implements View.OnClickListener{

	private Context context;
	private LayoutInflater inflater;
	private List<HotAreaModel> areas;
	private RecyclerView recyclerView;
	private ItemClickListener listener;

	/*
	 * 构造方法
	 * @param context 上下文对象
	 * @param areas   区域实体集合
	 */
	public HotAreaAdapter(Context context, List<HotAreaModel> areas) {
		this.context = context;
		// The caller's list is kept by reference, so clear empties that same list.
		this.areas = areas;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 清除数据
	 */
	public void clear() {
		if (areas != null) {
			areas.clear();
			notifyDataSetChanged();
		}
	}

	/**
	 * 创建ViewHolder对象
	 * @param parent   待填充布局的容器
	 * @param viewType 待填充的类型
	 * @return {@link HotAreaViewHolder}
	 */
	@Override
	public HotAreaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = null;
		// Only view types 1 and 2 inflate a layout; for any other type, view stays null.
		switch (viewType) {
			case 1:
				{
					view = inflater.inflate(R.layout.hot_area_one, parent, false);
					break;
				}
			case 2:
				{
					view =inflater.inflate(R.layout.hot_area_recyclerview, parent, false);
					break;
				}
		}
		view.setOnClickListener(this);
		return new HotAreaViewHolder(view);

	}

	@Override
	public void onBindViewHolder(HotAreaViewHolder hotAreaViewHolder, int position) {
		// Copied for the click listener, which reads the area at this position when the text is
		// tapped.
		final int p = position;
		TextView tv = null;
		switch (getItemViewType(position)) {
			case 1:tv = (TextView) hotAreaViewHolder.getView(R.id.hot_area_one); break;
			case 2:tv = (TextView) hotAreaViewHolder.getView(R.id.hot_area_two); break;
		}
		tv.setText(areas.get(position).text);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(context, AreaQueryActivity.class);
				i.putExtra("station_name", areas.get(p).text);
				// Appending "" turns the id into a string extra.
				i.putExtra("area_id", areas.get(p).id + "");
				context.startActivity(i);
			}
		});
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		this.recyclerView = recyclerView;
	}

	@Override
	public void onClick(View v) {
		// recyclerView is set only in onAttachedToRecyclerView, so this lookup needs the adapter
		// to be attached first.
		int position = recyclerView.getChildAdapterPosition(v);
		if (listener != null)
			listener.setItemClickListener(position);
	}

	@Override
	public int getItemCount() {
		return areas != null ? areas.size() : 0;
	}

	public static class HotAreaViewHolder extends RecyclerView.ViewHolder {

		private Map<Integer, View> views = new HashMap<>();

		public HotAreaViewHolder(View itemView) {
			super(itemView);
		}

		/**
		 * Each id is looked up with findViewById once per holder and then served from the views
		 * cache.
		 */
		public View getView(int resId) {
			View view;
			if (views.containsKey(resId))
				view = views.get(resId);
			else {
				view = itemView.findViewById(resId);
				views.put(resId, view);
			}
			return view;
		}
	}

	@Override
	public int getItemViewType(int position) {
		return 2;
	}

	public interface ItemClickListener {
		void setItemClickListener(int position);
	}


}
