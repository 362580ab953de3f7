/*
 * Renders the list of route search results given to the constructor, one row per
 * NameSearchModeler, showing the line name, departure time, walking distances at both ends,
 * boarding times and stop names. The start and end names are the same for every row. getView
 * reuses rows through a ViewHolder kept in the view tag and fills each text from nullable item
 * fields, using placeholder text when a field is null. Any exception while filling a row is
 * caught, and the row is returned as filled so far.
 */
package com.fenvonix.bus.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvonix.bus.R;
import com.fenvonix.bus.modles.NameSearchModeler;

import java.util.List;

public class ClassBusQueryAdapter extends BaseAdapter {
    private final List<NameSearchModeler> items;
    private final LayoutInflater inflater;
    private String startName;
    private String endName;
    private Activity activity;

    /**
     * items is kept by reference and must not be null, since getCount calls size on it; startName
     * and endName stay fixed for the life of the adapter.
     */
    public ClassBusQueryAdapter(Activity activity, List<NameSearchModeler> items, String startName, String endName) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.items = items;
        this.startName = startName;
        this.endName = endName;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler hodler;
        // A new row is inflated only when there is nothing to recycle; otherwise the holder in the
        // tag is reused, so each view below must be set on every call or it keeps the value from
        // an earlier row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_class_bus_query, null);
            hodler = new ViewHodler(convertView);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }
        try {
            NameSearchModeler item = (NameSearchModeler) getItem(position);
            hodler.tv_line_name.setText(item.routesName);
            if (item.serviceTime != null) {
                hodler.tv_line_time.setText("发车时间:" + item.serviceTime);
            } else {
                hodler.tv_line_time.setText("发车时间:暂无");

            }
            hodler.tv_start_name.setText(startName);
            hodler.tv_end_name.setText(endName);
            if (item.oDis == null) {
                hodler.tv_start_walk.setText("步行到指定位置上车");
            } else {

                // Distances are shown as given, so an oDis of "350" gives "步行350米".
                hodler.tv_start_walk.setText("步行" + item.oDis + "米");
            }
            if (item.dDis == null) {
                hodler.tv_end_walk.setText("步行到终点");

            } else {

                hodler.tv_end_walk.setText("步行" + item.dDis + "米");
            }
            if (item.sTime != null) {
                hodler.tv_start_bus_time.setText("约" + item.sTime);
                hodler.tv_start_bus_time.setVisibility(View.VISIBLE);
            } else {
                hodler.tv_start_bus_time.setText("暂无时间");

            }
            if (item.dSTime != null) {
                hodler.tv_end_bus_time.setText("约" + item.dSTime);
            } else {
                hodler.tv_end_bus_time.setText("暂无时间");

            }
            // The building name is preferred, and the station name is the fallback when no
            // building is given.
            if (item.originBuilding != null) {
                hodler.tv_start_bus_name.setText(item.originBuilding);
            } else {

                hodler.tv_start_bus_name.setText(item.originStationName);

            }
            if (item.destinationBuilding != null) {
                // Names longer than 15 characters are cut to their first 12 plus "...)", so a
                // 20-character name shows 12 characters and the suffix, while names of 13 to 15
                // characters are shown whole.
                if (item.destinationBuilding.length() > 15) {
                    hodler.tv_end_bus_name.setText(item.destinationBuilding.substring(0, 12) + "...)");
                } else {

                    hodler.tv_end_bus_name.setText(item.destinationBuilding);
                }
            } else {
                // destinationStationName is expected when no building is given; if it is null the
                // name is left empty.
                if (item.destinationStationName != null && item.destinationStationName.length() > 15) {
                    hodler.tv_end_bus_name.setText(item.destinationStationName.substring(0, 12) + "...)");

                } else {

                    hodler.tv_end_bus_name.setText(item.destinationStationName);
                }
            }
            // A null time_type clears the icon. A value other than "0" or "1" keeps
            // the recycled icon.
            if ("0".equals(item.time_type)) {
                hodler.iv_w_z.setImageResource(R.mipmap.icon_z);
            } else if ("1".equals(item.time_type)) {
                hodler.iv_w_z.setImageResource(R.mipmap.icon_w);
            } else if (item.time_type == null) {
                hodler.iv_w_z.setImageDrawable(null);
            }
        } catch (Exception e) {

        }
        return convertView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    /**
     * Caches the eleven views of one row; ButterKnife fills the annotated fields from the view
     * passed in.
     */
    static class ViewHodler {
        @BindView(R.id.tv_line_name)
        TextView tv_line_name;
        @BindView(R.id.tv_line_time)
        TextView tv_line_time;
        @BindView(R.id.tv_start_name)
        TextView tv_start_name;
        @BindView(R.id.tv_end_name)
        TextView tv_end_name;
        @BindView(R.id.tv_start_walk)
        TextView tv_start_walk;
        @BindView(R.id.tv_end_walk)
        TextView tv_end_walk;
        @BindView(R.id.tv_start_bus_time)
        TextView tv_start_bus_time;
        @BindView(R.id.tv_end_bus_time)
        TextView tv_end_bus_time;
        @BindView(R.id.tv_start_bus_name)
        TextView tv_start_bus_name;
        @BindView(R.id.tv_end_bus_name)
        TextView tv_end_bus_name;
        @BindView(R.id.iv_w_z)
        ImageView iv_w_z;

        public ViewHodler(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
