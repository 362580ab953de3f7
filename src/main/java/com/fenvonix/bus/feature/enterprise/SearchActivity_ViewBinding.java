/*
 * Butter Knife binding for SearchActivity. It looks up the keyword box, the two labels and the
 * result list, and routes clicks on the back button and both search buttons to the activity's
 * single onViewClicked handler, which picks the action by view id. unbind clears those fields and
 * listeners once; calling it again throws.
 */
package com.fenvonix.bus.feature.enterprise;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvonix.bus.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * This view and the two below are kept so unbind can detach their listeners.
   */
  private View backView;

  private View areaView;

  private View routeView;

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the layout lacks the id or holds a different view type, and names the
    // field in the message.
    target.etKeyword = Utils.findRequiredViewAsType(source, R.id.et_enterprise_search_keyword, "field 'etKeyword'", EditText.class);
    target.tvRoute = Utils.findRequiredViewAsType(source, R.id.tv_enterprise_search_route, "field 'tvRoute'", TextView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_enterprise_search_area, "field 'tvArea'", TextView.class);
    target.rvSearch = Utils.findRequiredViewAsType(source, R.id.rv_enterprise_search, "field 'rvSearch'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.about_us_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passing v lets the activity's switch choose between finish, route search and area
        // search.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_enterprise_search_area, "method 'onViewClicked'");
    areaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_enterprise_search_route, "method 'onViewClicked'");
    routeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // Because target is cleared first, a second unbind fails here before it reaches the
    // already-nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etKeyword = null;
    target.tvRoute = null;
    target.tvArea = null;
    target.rvSearch = null;

    backView.setOnClickListener(null);
    backView = null;
    areaView.setOnClickListener(null);
    areaView = null;
    routeView.setOnClickListener(null);
    routeView = null;
  }
}
