/*
 * Shows station search records as single-line rows, hiding the city field, and reports through a
 * Handler whether the first record is a history entry. The adapter keeps its own list: the
 * constructor and setRecords copy the given entries in, clear empties it, and each change redraws
 * the list.
 */
package adapters;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvonix.bus.R;
import com.fenvonix.bus.modles.StationRecordModel;

import app.util.AppLog;

import java.util.ArrayList;
import java.util.List;

public class StationRecordListAdapter extends BaseAdapter {

    private List<StationRecordModel.DataBean> records = new ArrayList<StationRecordModel.DataBean>();
    private LayoutInflater inflater;

    final int viewTypeFirst = 0;
    final int viewTypeOther = 1;

    Context context;
    Handler handler;

    public StationRecordListAdapter(Context context, List<StationRecordModel.DataBean> records, Handler handler) {
        AppLog.log("StationRecordAdapter", "StationRecordAdapter: ");
        // A null list leaves the adapter empty rather than failing.
        if (records != null)
            this.records.addAll(records);
        else
            this.records.clear();
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.handler = handler;
    }

    public void clear() {
        records.clear();
        notifyDataSetChanged();
    }

    public void setRecords(List<StationRecordModel.DataBean> records) {
        this.records.clear();
        this.records.addAll(records);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records != null ? records.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = null;
        // The holder caches the two views on first inflation; recycled rows reuse it through the
        // view tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.address_item, null);
            holder.title = (TextView) view.findViewById(R.id.item_title);
            holder.cityName = (TextView) view.findViewById(R.id.item_city_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        holder.title.setText(records.get(position).stations);
        holder.cityName.setVisibility(View.INVISIBLE);

        // Each time row 0 is bound, which can happen many times, the handler gets message 0 when
        // the first record's stations starts with the fixed prefix and 1 otherwise; with no
        // handler nothing is sent.
        if (position == 0 && handler != null) {
            if (records.get(0).stations.startsWith("历史")) {//有搜索记录
                handler.sendEmptyMessage(0);
            } else {
                handler.sendEmptyMessage(1);
            }
        }
        return view;
    }

    private class ViewHolder {
        public TextView title;
        public TextView cityName;
    }
}
