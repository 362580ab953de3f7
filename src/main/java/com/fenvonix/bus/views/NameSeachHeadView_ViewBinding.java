/*
 * Binds a NameSeachHeadView to views found under a source view. Each field gets the view with its
 * id, checked for its type. Four of those views get debounced click listeners that call
 * startClean, endClean, replece and classQuery on the target. unbind clears every field and
 * listener and may run once only.
 */
package com.fenvonix.bus.views;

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

import com.fenvonix.bus.R;

public class NameSeachHeadView_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private NameSeachHeadView target;

  /**
   * The four clickable views are kept so unbind can remove their listeners.
   */
  private View view2131230000;

  private View view2131230001;

  private View view2131230002;

  private View view2131230003;

  /**
   * The target is also the source, so ids are searched within the target view itself.
   */
  @UiThread
  public NameSeachHeadView_ViewBinding(NameSeachHeadView target) {
    this(target, target);
  }

  @UiThread
  public NameSeachHeadView_ViewBinding(final NameSeachHeadView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field and method, if the id is missing. castView throws
    // when the view is not a RelativeLayout. So the layout must hold every id bound here.
    view = Utils.findRequiredView(source, R.id.start_btn_close, "field 'startPositionClose' and method 'startClean'");
    target.startPositionClose = Utils.castView(view, R.id.start_btn_close, "field 'startPositionClose'", RelativeLayout.class);
    view2131230000 = view;
    // DebouncingOnClickListener drops a click that comes right after another, so a double tap runs
    // startClean once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startClean();
      }
    });
    // Fields without a click handler are found and type-checked in one step.
    target.mStartAddView = Utils.findRequiredViewAsType(source, R.id.start_add, "field 'mStartAddView'", MyEditText.class);
    target.startPositionlistView = Utils.findRequiredViewAsType(source, R.id.start_search_list, "field 'startPositionlistView'", ListView.class);
    target.nowPositionlayout = Utils.findRequiredViewAsType(source, R.id.rl_start_list, "field 'nowPositionlayout'", RelativeLayout.class);
    // The end close button is bound like the start one and calls endClean.
    view = Utils.findRequiredView(source, R.id.end_btn_close, "field 'endPositionClose' and method 'endClean'");
    target.endPositionClose = Utils.castView(view, R.id.end_btn_close, "field 'endPositionClose'", RelativeLayout.class);
    view2131230001 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.endClean();
      }
    });
    target.endPositionlayout = Utils.findRequiredViewAsType(source, R.id.rl_end_list, "field 'endPositionlayout'", RelativeLayout.class);
    target.mEndAddView = Utils.findRequiredViewAsType(source, R.id.end_add, "field 'mEndAddView'", MyEditText.class);
    target.endPositionlistView = Utils.findRequiredViewAsType(source, R.id.end_search_list, "field 'endPositionlistView'", ListView.class);
    // Its click calls replece on the target.
    view = Utils.findRequiredView(source, R.id.rl_replece, "field 'rl_replace' and method 'replece'");
    target.rl_replace = Utils.castView(view, R.id.rl_replece, "field 'rl_replace'", RelativeLayout.class);
    view2131230002 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.replece();
      }
    });
    // The query button calls classQuery.
    view = Utils.findRequiredView(source, R.id.btn_classcar_query, "field 'query' and method 'classQuery'");
    target.query = Utils.castView(view, R.id.btn_classcar_query, "field 'query'", RelativeLayout.class);
    view2131230003 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.classQuery();
      }
    });
    // The remaining fields have no handlers: the banner, the hot area, the notice row with its
    // MarqueeText, and the search containers.
    target.banner = Utils.findRequiredViewAsType(source, R.id.top_banner, "field 'banner'", BannerView.class);
    target.hot = Utils.findRequiredViewAsType(source, R.id.hot, "field 'hot'", RelativeLayout.class);
    target.tvRecommed = Utils.findRequiredViewAsType(source, R.id.head_tv_recommend, "field 'tvRecommed'", TextView.class);
    target.rl_start = Utils.findRequiredViewAsType(source, R.id.rl_start, "field 'rl_start'", RelativeLayout.class);
    target.marqueeText = Utils.findRequiredViewAsType(source, R.id.marqueeText, "field 'marqueeText'", MarqueeText.class);
    target.notice_img = Utils.findRequiredViewAsType(source, R.id.shouye_notice_img, "field 'notice_img'", ImageView.class);
    target.shouye_notice = Utils.findRequiredViewAsType(source, R.id.shouye_notice, "field 'shouye_notice'", LinearLayout.class);
    target.rlSearchContainer = Utils.findRequiredViewAsType(source, R.id.rl_search_container, "field 'rlSearchContainer'", RelativeLayout.class);
    target.endViewGroup = Utils.findRequiredViewAsType(source, R.id.endViewGroup, "field 'endViewGroup'", RelativeLayout.class);
  }

  /**
   * target is read and cleared first, so a second call throws IllegalStateException instead of
   * clearing twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    NameSeachHeadView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the target's references to its views.
    target.startPositionClose = null;
    target.mStartAddView = null;
    target.startPositionlistView = null;
    target.nowPositionlayout = null;
    target.endPositionClose = null;
    target.endPositionlayout = null;
    target.mEndAddView = null;
    target.endPositionlistView = null;
    target.rl_replace = null;
    target.query = null;
    target.banner = null;
    target.hot = null;
    target.tvRecommed = null;
    target.rl_start = null;
    target.marqueeText = null;
    target.notice_img = null;
    target.shouye_notice = null;
    target.rlSearchContainer = null;
    target.endViewGroup = null;

    // Listeners are removed too, so a late click on a still-live view cannot call into the unbound
    // target.
    view2131230000.setOnClickListener(null);
    view2131230000 = null;
    view2131230001.setOnClickListener(null);
    view2131230001 = null;
    view2131230002.setOnClickListener(null);
    view2131230002 = null;
    view2131230003.setOnClickListener(null);
    view2131230003 = null;
  }
}
