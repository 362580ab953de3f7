/*
 * Connects the views of a ShuttleFragment's layout to that fragment's fields and sends their
 * events to its methods. Clicks on the rl_replece, start-clear, end-clear, query and history-clear
 * areas go to the fragment through debounced click listeners. Focus changes and text edits on the
 * start and end station fields are forwarded the same way, as are item clicks in the search list.
 * The constructor looks up every view by id as a required view, so a missing view or one of the
 * wrong type fails at bind time. The views that carry listeners are also kept in private fields,
 * so that unbind, which may run only once, can detach those listeners from the same instances.
 */
package com.fenvonix.bus.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvonix.bus.R;
import com.fenvonix.bus.views.MyEditText;
import com.fenvonix.bus.views.My_ListView;

public class ShuttleFragment_ViewBinding implements Unbinder {
  /**
   * The fragment that receives the bindings; unbind sets it to null, and that null is how a second
   * unbind is detected.
   */
  private ShuttleFragment target;

  /**
   * Each view...View field holds a view that got a listener, so unbind can clear the listener even
   * after the fragment's own field is nulled.
   */
  private View viewRlPlace;

  private View viewStartStation;

  /**
   * Kept because removeTextChangedListener must be given the very watcher instance that was added.
   */
  private TextWatcher startStationTextWatcher;

  private View viewEndStation;

  private TextWatcher endStationTextWatcher;

  private View viewRlStartClean;

  private View viewRlEndClean;

  private View viewRlQuery;

  private View viewRlCleanHis;

  private View viewSearchList;

  @UiThread
  public ShuttleFragment_ViewBinding(final ShuttleFragment target, View source) {
    this.target = target;

    // Scratch reference reused for each view that needs both a field and a listener.
    View view;
    target.shuttleList = Utils.findRequiredViewAsType(source, R.id.shuttle_list, "field 'shuttleList'", RecyclerView.class);
    target.llLoading = Utils.findRequiredViewAsType(source, R.id.shuttle_ll_jiazaizhong, "field 'llLoading'", LinearLayout.class);
    // The description string names both the field and the method, so a failed lookup reports
    // everything that depended on this id.
    view = Utils.findRequiredView(source, R.id.rl_replece, "field 'rlPlace' and method 'replaceStation'");
    target.rlPlace = Utils.castView(view, R.id.rl_replece, "field 'rlPlace'", RelativeLayout.class);
    viewRlPlace = view;
    // Butter Knife's debouncing listener collapses rapid repeated taps into one doClick call, so
    // replaceStation does not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.replaceStation();
      }
    });
    view = Utils.findRequiredView(source, R.id.start_add, "field 'etStartStation', method 'onFoucsSearch', and method 'onStartEndTextChanged'");
    target.etStartStation = Utils.castView(view, R.id.start_add, "field 'etStartStation'", MyEditText.class);
    viewStartStation = view;
    // Both station fields share onFoucsSearch, and the view is passed along so the fragment can
    // tell which field gained or lost focus.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFoucsSearch(v, hasFocus);
      }
    });
    // Only onTextChanged forwards, passing the field's whole current text; the before and after
    // callbacks are left empty.
    startStationTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onStartEndTextChanged(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(startStationTextWatcher);
    // Wired exactly like the start field: the same focus handler and the same text handler, with
    // its own watcher instance.
    view = Utils.findRequiredView(source, R.id.end_add, "field 'etEndStation', method 'onFoucsSearch', and method 'onStartEndTextChanged'");
    target.etEndStation = Utils.castView(view, R.id.end_add, "field 'etEndStation'", MyEditText.class);
    viewEndStation = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFoucsSearch(v, hasFocus);
      }
    });
    endStationTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onStartEndTextChanged(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(endStationTextWatcher);
    view = Utils.findRequiredView(source, R.id.rl_start_clean, "field 'rlStartClean' and method 'cleanStartEdit'");
    target.rlStartClean = Utils.castView(view, R.id.rl_start_clean, "field 'rlStartClean'", RelativeLayout.class);
    viewRlStartClean = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cleanStartEdit(v);
      }
    });
    // The end-clear area calls the same cleanStartEdit as the start-clear area and passes its own
    // view, so that method has to branch on v to know which field to clear.
    view = Utils.findRequiredView(source, R.id.rl_end_clean, "field 'rlEndClean' and method 'cleanStartEdit'");
    target.rlEndClean = Utils.castView(view, R.id.rl_end_clean, "field 'rlEndClean'", RelativeLayout.class);
    viewRlEndClean = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cleanStartEdit(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_classcar_query, "field 'rlQuery' and method 'onSearch'");
    target.rlQuery = Utils.castView(view, R.id.btn_classcar_query, "field 'rlQuery'", RelativeLayout.class);
    viewRlQuery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_clean_his, "field 'rlCleanHis' and method 'cleanHistory'");
    target.rlCleanHis = Utils.castView(view, R.id.rl_clean_his, "field 'rlCleanHis'", RelativeLayout.class);
    viewRlCleanHis = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cleanHistory();
      }
    });
    // This view has no listener, so it is bound straight to its type and needs no private field
    // for unbind.
    target.rlSearchList = Utils.findRequiredViewAsType(source, R.id.rl_search_list, "field 'rlSearchList'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.shuttle_search_list, "field 'searchList' and method 'onSearchItemClick'");
    target.searchList = Utils.castView(view, R.id.shuttle_search_list, "field 'searchList'", My_ListView.class);
    viewSearchList = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onSearchItemClick(position);
      }
    });
    // The remaining views are bound without listeners, so unbind only has to null their fields.
    target.rlBtnClose = Utils.findRequiredViewAsType(source, R.id.shuttle_btn_close, "field 'rlBtnClose'", RelativeLayout.class);
    target.rlSearch = Utils.findRequiredViewAsType(source, R.id.view_rl_search, "field 'rlSearch'", RelativeLayout.class);
    target.rlStart = Utils.findRequiredViewAsType(source, R.id.rl_start, "field 'rlStart'", RelativeLayout.class);
    target.rlEnd = Utils.findRequiredViewAsType(source, R.id.endViewGroup, "field 'rlEnd'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is taken so this.target can be cleared first, which makes any later unbind call
    // fail fast.
    ShuttleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the fragment drop its references to the old view hierarchy.
    target.shuttleList = null;
    target.llLoading = null;
    target.rlPlace = null;
    target.etStartStation = null;
    target.etEndStation = null;
    target.rlStartClean = null;
    target.rlEndClean = null;
    target.rlQuery = null;
    target.rlCleanHis = null;
    target.rlSearchList = null;
    target.searchList = null;
    target.rlBtnClose = null;
    target.rlSearch = null;
    target.rlStart = null;
    target.rlEnd = null;

    // Each listener is removed through the stored view, and each watcher is removed with the same
    // instance that was added before its reference is dropped.
    viewRlPlace.setOnClickListener(null);
    viewRlPlace = null;
    viewStartStation.setOnFocusChangeListener(null);
    ((TextView) viewStartStation).removeTextChangedListener(startStationTextWatcher);
    startStationTextWatcher = null;
    viewStartStation = null;
    viewEndStation.setOnFocusChangeListener(null);
    ((TextView) viewEndStation).removeTextChangedListener(endStationTextWatcher);
    endStationTextWatcher = null;
    viewEndStation = null;
    viewRlStartClean.setOnClickListener(null);
    viewRlStartClean = null;
    viewRlEndClean.setOnClickListener(null);
    viewRlEndClean = null;
    viewRlQuery.setOnClickListener(null);
    viewRlQuery = null;
    viewRlCleanHis.setOnClickListener(null);
    viewRlCleanHis = null;
    ((AdapterView<?>) viewSearchList).setOnItemClickListener(null);
    viewSearchList = null;
  }
}
