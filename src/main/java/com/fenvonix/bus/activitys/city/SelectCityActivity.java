/*
 * Shows the service's cities as a list of names and applies the one tapped. onCreate fills the
 * list from the JSON extra or, when that is absent or empty, fetches it. showCities fills cities
 * and the adapter together, so a row position indexes both. The choice is written to
 * MyApplication's static fields before CitySelectedEvent is posted, so subscribers that read those
 * fields see the new city.
 */
package com.fenvonix.bus.activitys.city;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.base.BaseActivity;
import com.fenvonix.bus.application.MyApplication;
import com.fenvonix.bus.modles.CityModel;
import com.fenvonix.bus.views.titlebar.TitleBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import app.api.BusApi;
import callback.ApiCallback;
import events.CityListEvent;
import events.CitySelectedEvent;
import listener.BackClickListener;

/**
 * The cities the service runs in. The list handed over is shown at once; without one it is loaded
 * with BusApi.getCities and posted (sticky) as a CityListEvent for the next opening. Picking a city
 * makes it MyApplication's current city and city code, posts CitySelectedEvent and closes.
 */
public class SelectCityActivity extends BaseActivity {

    /**
     * Intent extra keys, shared by openCityList and onCreate.
     */
    private static final String EXTRA_CITIES = "cities";
    private static final String EXTRA_CURRENT = "current_city";

    /**
     * Runs parallel to the adapter's strings: entry i here is the city shown at row i.
     */
    private final ArrayList<CityModel> cities = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    /**
     * The list travels as a JSON string, so CityModel must round-trip through Gson; a null list
     * becomes the JSON text "null" and parses back to null.
     */
    public static void openCityList(Context context, ArrayList<CityModel> cities, String currentCity) {
        Intent intent = new Intent(context, SelectCityActivity.class);
        intent.putExtra(EXTRA_CITIES, new Gson().toJson(cities));
        intent.putExtra(EXTRA_CURRENT, currentCity);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);

        TitleBar titleBar = (TitleBar) findViewById(R.id.select_city_title);
        titleBar.setTitleName("选择城市");
        titleBar.setLeftVisibility(View.VISIBLE);
        titleBar.setLeftOnClickListener(new BackClickListener(this, "false"));
        titleBar.setRightVisibility(View.INVISIBLE);

        // A missing current city shows the label with nothing after it.
        String current = getIntent().getStringExtra(EXTRA_CURRENT);
        ((TextView) findViewById(R.id.select_city_current)).setText("当前城市：" + (current == null ? "" : current));

        // Starts empty; rows appear only when showCities runs.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView listView = (ListView) findViewById(R.id.select_city_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes cities directly, which holds because showCities adds to
                // both lists in the same order.
                CityModel city = cities.get(position);
                // Written before the event is posted, so handlers see the new city name and code.
                MyApplication.currentCity = city.text;
                MyApplication.cityCode = city.id;
                EventBus.getDefault().post(new CitySelectedEvent());
                finish();
            }
        });

        ArrayList<CityModel> given = new Gson().fromJson(getIntent().getStringExtra(EXTRA_CITIES),
                new TypeToken<ArrayList<CityModel>>() {
                }.getType());
        // An empty list is treated like a missing one and triggers a fetch.
        if (given != null && given.size() > 0) {
            showCities(given);
        } else {
            // The fetch is asynchronous, so the list stays blank until success; only success is
            // overridden, so a failed fetch leaves it blank.
            BusApi.getInstance().getCities(new ApiCallback<ArrayList<CityModel>>() {
                @Override
                public void success(ArrayList<CityModel> data) {
                    super.success(data);
                    if (data != null) {
                        // Posted sticky, so a subscriber that registers later still receives the
                        // latest list.
                        EventBus.getDefault().postSticky(new CityListEvent(data));
                        showCities(data);
                    }
                }
            });
        }
    }

    /**
     * Replaces the contents of both lists rather than appending, so a second call leaves no
     * duplicates.
     */
    private void showCities(ArrayList<CityModel> list) {
        cities.clear();
        cities.addAll(list);
        adapter.clear();
        for (CityModel city : list) {
            adapter.add(city.text);
        }
        adapter.notifyDataSetChanged();
    }
}
