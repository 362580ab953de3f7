/*
 * Shows the routes found for a trip. The JSON list from the intent is parsed once into lines and
 * handed to ClassBusQueryAdapter with the two station names. The same list is indexed when a row
 * is tapped, to open LineMapActivity for that route.
 */
package com.fenvonix.bus.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.base.BaseActivity;
import com.fenvonix.bus.adapter.ClassBusQueryAdapter;
import com.fenvonix.bus.feature.route.LineMapActivity;
import com.fenvonix.bus.modles.NameSearchModeler;
import com.fenvonix.bus.views.titlebar.TitleBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import listener.BackClickListener;

/**
 * Routes found for a start and an end station: extra "list" holds them as a JSON array of
 * NameSearchModeler, "startStation" and "endStation" the typed names. A tapped route opens its map
 * with the boarding and alighting stations of the result.
 */
public class ClassBusQueryActivity extends BaseActivity {

    /**
     * Shared by the adapter and the click listener; a row position maps straight onto an index
     * here, so this list must not be reordered apart from the adapter.
     */
    private List<NameSearchModeler> lines;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_bus_query);

        TitleBar titleBar = (TitleBar) findViewById(R.id.class_bus_title);
        titleBar.setTitleName("班车查询");
        titleBar.setLeftVisibility(View.VISIBLE);
        titleBar.setLeftOnClickListener(new BackClickListener(this, "false"));
        titleBar.setRightVisibility(View.INVISIBLE);

        // The TypeToken subclass keeps the generic element type, so Gson builds NameSearchModeler
        // objects rather than maps.
        lines = new Gson().fromJson(getIntent().getStringExtra("list"),
                new TypeToken<List<NameSearchModeler>>() {
                }.getType());
        ListView listView = (ListView) findViewById(R.id.class_bus_list);
        listView.setAdapter(new ClassBusQueryAdapter(this, lines,
                getIntent().getStringExtra("startStation"), getIntent().getStringExtra("endStation")));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NameSearchModeler line = lines.get(position);
                // Passes the route id, the result's origin and destination station ids and its
                // time_type, with an empty string for each of the last three parameters.
                LineMapActivity.start(ClassBusQueryActivity.this, line.routeId, line.originStationId,
                        line.destinationStationId, line.time_type, "", "", "");
            }
        });
    }
}
