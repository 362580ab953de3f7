/*
 * Binds the fragment's imageView to the view with ID iv_logo_ inside the given source view and
 * clears that field on unbind; a second unbind throws IllegalStateException.
 */
package com.fenvonix.bus.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvonix.bus.R;

public class Area_queryFragment_ViewBinding implements Unbinder {
  private Area_queryFragment target;

  @UiThread
  public Area_queryFragment_ViewBinding(Area_queryFragment target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.iv_logo_, "field 'imageView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Area_queryFragment target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
