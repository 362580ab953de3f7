/*
 * Connects the views of the line query screen to fields of a LineQueryActivity, and connects six
 * of those views to its click handlers. The constructor runs first. It looks up each id in the
 * given source view, casts it, and assigns it to the activity. Six clickable views also get a
 * debouncing listener that calls an activity method. A reference to each of those six is kept so
 * that unbind can detach its listener. unbind is meant to run once, after the constructor: it
 * clears the activity's fields and the listeners, and a second call throws.
 */
package com.fenvonix.bus.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvonix.bus.R;
import com.fenvonix.bus.views.MultiDirectionSlidingDrawer;
import com.fenvonix.bus.views.titlebar.TitleBar;

public class LineQueryActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, so a non-null value means the bindings are still live.
   */
  private LineQueryActivity target;

  /**
   * Each view* field keeps a view that received a click listener, so unbind can remove that
   * listener later.
   */
  private View viewBusAddress;

  private View viewShangchezhan;

  private View viewXiachezhan;

  private View viewQuan;

  private View viewMyPosition;

  /**
   * The join-all-chat view has no field on the activity, so this reference is the only way unbind
   * can reach it.
   */
  private View viewJoinAllChat;

  @UiThread
  public LineQueryActivity_ViewBinding(final LineQueryActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing from source or has another type; the
    // quoted text names the field in that error.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.line_query_title, "field 'mTitle'", TitleBar.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mListView'", ListView.class);
    target.slidingDrawer = Utils.findRequiredViewAsType(source, R.id.slidingDrawer, "field 'slidingDrawer'", MultiDirectionSlidingDrawer.class);
    target.handle = Utils.findRequiredViewAsType(source, R.id.handle, "field 'handle'", ImageView.class);
    // Views that need both a field and a click method are looked up once, so the field and the
    // listener use the same instance.
    view = Utils.findRequiredView(source, R.id.iv_bus_address, "field 'mBusAddress' and method 'busAddress'");
    target.mBusAddress = Utils.castView(view, R.id.iv_bus_address, "field 'mBusAddress'", ImageView.class);
    viewBusAddress = view;
    // The debouncing listener can drop rapid repeat taps; doClick only forwards to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Uses the final constructor parameter rather than this.target, so the call still reaches
        // the activity after unbind has set the field to null.
        target.busAddress();
      }
    });
    // The field shangchezhan is bound to id iv_shanchezhan, and taps call the method of that id's
    // name.
    view = Utils.findRequiredView(source, R.id.iv_shanchezhan, "field 'shangchezhan' and method 'iv_shanchezhan'");
    target.shangchezhan = Utils.castView(view, R.id.iv_shanchezhan, "field 'shangchezhan'", ImageView.class);
    viewShangchezhan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_shanchezhan();
      }
    });
    // The field getOffPosition is bound to id iv_xiachezhan.
    view = Utils.findRequiredView(source, R.id.iv_xiachezhan, "field 'getOffPosition' and method 'iv_xiachezhan'");
    target.getOffPosition = Utils.castView(view, R.id.iv_xiachezhan, "field 'getOffPosition'", ImageView.class);
    viewXiachezhan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_xiachezhan();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_quan, "field 'quan' and method 'iv_quan'");
    target.quan = Utils.castView(view, R.id.iv_quan, "field 'quan'", ImageView.class);
    viewQuan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_quan();
      }
    });
    // The views from here on have only fields and no listeners.
    target.query_name = Utils.findRequiredViewAsType(source, R.id.tv_line_query_name, "field 'query_name'", TextView.class);
    target.tv_start_time = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tv_start_time'", TextView.class);
    target.tv_go_station = Utils.findRequiredViewAsType(source, R.id.tv_go_station, "field 'tv_go_station'", TextView.class);
    target.tv_line_query_money = Utils.findRequiredViewAsType(source, R.id.tv_line_query_money, "field 'tv_line_query_money'", TextView.class);
    target.tv_buy = Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'tv_buy'", TextView.class);
    target.start_station_Name = Utils.findRequiredViewAsType(source, R.id.tv_line_start_station, "field 'start_station_Name'", TextView.class);
    target.end_station_Name = Utils.findRequiredViewAsType(source, R.id.tv_line_end_station, "field 'end_station_Name'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    // The declared class must match the real view type for each id; for example, tv_line_linear
    // must be a RelativeLayout, or binding fails.
    target.layout = Utils.findRequiredViewAsType(source, R.id.tv_line_linear, "field 'layout'", RelativeLayout.class);
    target.location_image = Utils.findRequiredViewAsType(source, R.id.location, "field 'location_image'", LinearLayout.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.tv_line_relative, "field 'relativeLayout'", RelativeLayout.class);
    target.shijingtu_relay = Utils.findRequiredViewAsType(source, R.id.shijingtu_relay, "field 'shijingtu_relay'", RelativeLayout.class);
    target.shijingtu = Utils.findRequiredViewAsType(source, R.id.shijingtu, "field 'shijingtu'", SimpleDraweeView.class);
    target.close_shijingtu = Utils.findRequiredViewAsType(source, R.id.close_shijingtu, "field 'close_shijingtu'", ImageView.class);
    target.station_title = Utils.findRequiredViewAsType(source, R.id.station_title, "field 'station_title'", TextView.class);
    target.station_message = Utils.findRequiredViewAsType(source, R.id.station_message, "field 'station_message'", TextView.class);
    target.drawer_linear = Utils.findRequiredViewAsType(source, R.id.drawer_linear, "field 'drawer_linear'", LinearLayout.class);
    target.relyout = Utils.findRequiredViewAsType(source, R.id.rey, "field 'relyout'", RelativeLayout.class);
    // Id line is bound as a RelativeLayout to the field linearLayout.
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.line, "field 'linearLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_myposition, "field 'iv_myposition' and method 'iv_myposition'");
    target.iv_myposition = Utils.castView(view, R.id.iv_myposition, "field 'iv_myposition'", ImageView.class);
    viewMyPosition = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_myposition();
      }
    });
    target.two_img = Utils.findRequiredViewAsType(source, R.id.two_rela, "field 'two_img'", RelativeLayout.class);
    target.two = Utils.findRequiredViewAsType(source, R.id.two, "field 'two'", ImageView.class);
    // This binding is method-only, so the description names just joinAllChat.
    view = Utils.findRequiredView(source, R.id.tv_join_all_chat, "method 'joinAllChat'");
    viewJoinAllChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.joinAllChat();
      }
    });
  }

  /**
   * Reverses the constructor: it clears the activity's view fields, then detaches the six
   * listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    LineQueryActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the activity is, so a later call hits the check above.
    this.target = null;

    // Sets every field the constructor assigned back to null, so the activity stops holding the
    // views.
    target.mTitle = null;
    target.mapView = null;
    target.mListView = null;
    target.slidingDrawer = null;
    target.handle = null;
    target.mBusAddress = null;
    target.shangchezhan = null;
    target.getOffPosition = null;
    target.quan = null;
    target.query_name = null;
    target.tv_start_time = null;
    target.tv_go_station = null;
    target.tv_line_query_money = null;
    target.tv_buy = null;
    target.start_station_Name = null;
    target.end_station_Name = null;
    target.message = null;
    target.layout = null;
    target.location_image = null;
    target.relativeLayout = null;
    target.shijingtu_relay = null;
    target.shijingtu = null;
    target.close_shijingtu = null;
    target.station_title = null;
    target.station_message = null;
    target.drawer_linear = null;
    target.relyout = null;
    target.linearLayout = null;
    target.iv_myposition = null;
    target.two_img = null;
    target.two = null;

    // Removes each anonymous listener, since each one holds the activity.
    viewBusAddress.setOnClickListener(null);
    viewBusAddress = null;
    viewShangchezhan.setOnClickListener(null);
    viewShangchezhan = null;
    viewXiachezhan.setOnClickListener(null);
    viewXiachezhan = null;
    viewQuan.setOnClickListener(null);
    viewQuan = null;
    viewMyPosition.setOnClickListener(null);
    viewMyPosition = null;
    viewJoinAllChat.setOnClickListener(null);
    viewJoinAllChat = null;
  }
}
