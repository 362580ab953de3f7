/*
 * Holds a view and its context between attachView and detachView; BaseActivity calls the empty
 * lifecycle hooks, which subclasses override.
 */
package com.fenvonix.bus.activitys.mvpbase;

import android.content.Context;

import mvp.BaseView;

public class BasePresenter<V extends BaseView> {
  protected V view;
  protected Context context;
  protected String tag = getClass().getSimpleName();

  public void attachView(V view)
  {
    this.view = view;
    // The view must be non-null here, since its context is read at once.
    context = view.getContext();
  }

  public void detachView()
  {
    view = null;
    context = null;
  }

  protected void start ( ) {
  }

  protected void resume ( ) {
  }


  protected void pause ( ) {
  }

  protected void stop ( ) {
  }

  /**
   * Clears a presenter's own state; subclasses add to it.
   */
  protected void reset ( ) {
  }
}
