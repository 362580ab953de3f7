/*
 * Looks up each view ChooseSeatActivity needs in a root view, stores it in the activity's fields
 * and wires seven clickable views to activity methods; unbind reverses this by nulling the fields
 * and removing the listeners. The seven clickable views are also kept in this object's own fields,
 * because three of them (bt_confirm, bt_ok, tv_back_ticket) have no activity field and unbind
 * needs every one to clear its listener. Construction must come after the layout is set, and
 * unbind may run only once.
 */
package com.fenvonix.bus.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvonix.bus.R;
import com.fenvonix.bus.views.CalendarGridView;
import com.fenvonix.bus.views.MarqueeText;
import com.fenvonix.bus.views.titlebar.TitleBar;

/**
 * Binds ChooseSeatActivity's views and click handlers, as ButterKnife 8 generates it.
 */
public class ChooseSeatActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it is null after unbind, which is how a second unbind is detected.
   */
  private ChooseSeatActivity target;

  /**
   * Kept only so unbind can remove the click listener; it is the same view object as
   * target.mToday.
   */
  private View viewTvToday;

  private View viewTvWeek;

  private View viewTvMouth;

  private View viewHuisebg;

  private View viewBtConfirm;

  /**
   * bt_ok has no activity field, so this is the only reference to that view.
   */
  private View viewBtOk;

  private View viewTvBackTicket;

  @UiThread
  public ChooseSeatActivity_ViewBinding(ChooseSeatActivity target) {
    // Binds against the window's decor view, so every id is searched across the whole window
    // content; the layout must already be set or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws if its id is absent or the view has the wrong type, and the quoted
   * description names the field or method in that error.
   */
  @UiThread
  public ChooseSeatActivity_ViewBinding(final ChooseSeatActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType does the lookup and the cast in one step for views that get only a
    // field.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.choose_seat_title, "field 'mTitle'", TitleBar.class);
    target.mYearMouthDay = Utils.findRequiredViewAsType(source, R.id.tv_year_mouth_day, "field 'mYearMouthDay'", TextView.class);
    // A view that gets both a field and a click method is looked up once as a plain View, then
    // cast for the field, so the same instance carries the listener.
    view = Utils.findRequiredView(source, R.id.tv_today, "field 'mToday' and method 'today'");
    target.mToday = Utils.castView(view, R.id.tv_today, "field 'mToday'", TextView.class);
    viewTvToday = view;
    // ButterKnife's DebouncingOnClickListener drops clicks on any debounced view until the main
    // thread runs the re-enable it posts, so a quick double tap reaches the activity method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener holds the activity through this captured final parameter, not through
        // this.target, which is why unbind must remove each listener.
        target.today();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_week, "field 'mWeek' and method 'week'");
    target.mWeek = Utils.castView(view, R.id.tv_week, "field 'mWeek'", TextView.class);
    viewTvWeek = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.week();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mouth, "field 'mMouth' and method 'mouth'");
    target.mMouth = Utils.castView(view, R.id.tv_mouth, "field 'mMouth'", TextView.class);
    viewTvMouth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mouth();
      }
    });
    target.mCalendar = Utils.findRequiredViewAsType(source, R.id.calendar, "field 'mCalendar'", GridView.class);
    target.rl_mouth = Utils.findRequiredViewAsType(source, R.id.rl_mouth, "field 'rl_mouth'", RelativeLayout.class);
    target.mAllMoney = Utils.findRequiredViewAsType(source, R.id.tv_all_money, "field 'mAllMoney'", TextView.class);
    target.mChooseDayView = Utils.findRequiredViewAsType(source, R.id.tv_choose_day, "field 'mChooseDayView'", TextView.class);
    target.mLoad = Utils.findRequiredViewAsType(source, R.id.image_load, "field 'mLoad'", ImageView.class);
    target.mSeatLayout = Utils.findRequiredViewAsType(source, R.id.seat, "field 'mSeatLayout'", CalendarGridView.class);
    target.mChoose = Utils.findRequiredViewAsType(source, R.id.rl_choose, "field 'mChoose'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.huisebg, "field 'huisebg' and method 'huisebg'");
    target.huisebg = Utils.castView(view, R.id.huisebg, "field 'huisebg'", ImageView.class);
    viewHuisebg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.huisebg();
      }
    });
    // Id tree_line is bound to the field three_img and id tree to three; the id and field names
    // differ, and both must stay in step with the activity and the layout.
    target.three_img = Utils.findRequiredViewAsType(source, R.id.tree_line, "field 'three_img'", RelativeLayout.class);
    target.three = Utils.findRequiredViewAsType(source, R.id.tree, "field 'three'", ImageView.class);
    target.tv_yiyuding = Utils.findRequiredViewAsType(source, R.id.tv_yiyuding, "field 'tv_yiyuding'", TextView.class);
    target.tv_weiyuding = Utils.findRequiredViewAsType(source, R.id.tv_weiyuding, "field 'tv_weiyuding'", TextView.class);
    target.tv_yue_zhekou = Utils.findRequiredViewAsType(source, R.id.tv_yue_zhekou, "field 'tv_yue_zhekou'", TextView.class);
    target.tv_zhou_zhekou = Utils.findRequiredViewAsType(source, R.id.tv_zhou_zhekou, "field 'tv_zhou_zhekou'", TextView.class);
    target.choose_notice = Utils.findRequiredViewAsType(source, R.id.choose_notice, "field 'choose_notice'", LinearLayout.class);
    target.marqueeText = Utils.findRequiredViewAsType(source, R.id.choose_marqueeText, "field 'marqueeText'", MarqueeText.class);
    target.choose_img = Utils.findRequiredViewAsType(source, R.id.choose_notice_img, "field 'choose_img'", ImageView.class);
    // The confirm button is bound only for its click, so the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.bt_confirm, "method 'seatSure'");
    viewBtConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.seatSure();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_ok, "method 'ok'");
    viewBtOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ok();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back_ticket, "method 'tv_back_ticket'");
    viewTvBackTicket = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_back_ticket();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseSeatActivity target = this.target;
    // A second call finds target null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its references to the view hierarchy, even if the
    // activity object itself stays referenced.
    target.mTitle = null;
    target.mYearMouthDay = null;
    target.mToday = null;
    target.mWeek = null;
    target.mMouth = null;
    target.mCalendar = null;
    target.rl_mouth = null;
    target.mAllMoney = null;
    target.mChooseDayView = null;
    target.mLoad = null;
    target.mSeatLayout = null;
    target.mChoose = null;
    target.huisebg = null;
    target.three_img = null;
    target.three = null;
    target.tv_yiyuding = null;
    target.tv_weiyuding = null;
    target.tv_yue_zhekou = null;
    target.tv_zhou_zhekou = null;
    target.choose_notice = null;
    target.marqueeText = null;
    target.choose_img = null;

    // Removing each listener drops the reference its anonymous listener holds to the activity; the
    // view field is then nulled so this binding keeps no views.
    viewTvToday.setOnClickListener(null);
    viewTvToday = null;
    viewTvWeek.setOnClickListener(null);
    viewTvWeek = null;
    viewTvMouth.setOnClickListener(null);
    viewTvMouth = null;
    viewHuisebg.setOnClickListener(null);
    viewHuisebg = null;
    viewBtConfirm.setOnClickListener(null);
    viewBtConfirm = null;
    viewBtOk.setOnClickListener(null);
    viewBtOk = null;
    viewTvBackTicket.setOnClickListener(null);
    viewTvBackTicket = null;
  }
}
