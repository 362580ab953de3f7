/*
 * Lists search results as rows showing a title and a city-plus-area line, and reuses row views
 * through a holder stored in each view's tag. setAddresses keeps the given list object itself and
 * redraws, and clear empties that same object.
 */
package com.fenvonix.bus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvonix.bus.R;
import com.fenvonix.bus.modles.AddressBean;

import java.util.List;

/**
 * Fills the search result list with the addresses given to setAddresses; it stays empty until then.
 */
public class SearchAdapter extends BaseAdapter {

	/**
	 * Created once from the constructor's context and reused for every row.
	 */
	private LayoutInflater inflater;
	private List<AddressBean> addresses;

	public SearchAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setAddresses(List<AddressBean> addresses) {
		this.addresses = addresses;
		notifyDataSetChanged();
	}

	/**
	 * Empties the list that was passed to setAddresses, so the caller's list is emptied too;
	 * nothing is redrawn when the list is null or already empty.
	 */
	public void clear() {
		if (addresses != null && addresses.size() > 0) {
			addresses.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so no row is requested before setAddresses.
		return addresses != null ? addresses.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return addresses.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so they shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchViewHolder holder;
		// A row is inflated only when there is no view to reuse; its holder is stored as the tag
		// so that later reuse skips the findViewById lookups.
		if (convertView == null) {
			holder = new SearchViewHolder();
			convertView = inflater.inflate(R.layout.address_item, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.item_title);
			holder.cityView = (TextView) convertView.findViewById(R.id.item_city_name);
			convertView.setTag(holder);
		} else {
			holder = (SearchViewHolder) convertView.getTag();
		}
		holder.titleView.setText(addresses.get(position).getTitle());
		// City and area are joined with no separator.
		holder.cityView.setText(addresses.get(position).getCity() + addresses.get(position).getAre());
		return convertView;
	}

	private class SearchViewHolder {
		public TextView titleView;
		public TextView cityView;
	}
}
