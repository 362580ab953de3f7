/*
 * Generic base activity that links an optional presenter to the activity lifecycle, registers
 * itself with an activity stack and the default EventBus, and owns shared dialogs. onCreate
 * creates and attaches the presenter, pushes the activity, builds the logout and network-error
 * dialogs and registers for events. onStart, onResume, onPause and onStop forward to the
 * presenter, and onDestroy undoes what onCreate set up. LogoutEvent and NetErrorEvent arrive on
 * the main thread; each cancels pending API requests, then shows its dialog, the network one only
 * in the current activity.
 */
package com.fenvonix.bus.activitys.mvpbase;

import app.api.BusApi;
import api.UserSession;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;

import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.LoginActivity;
import com.fenvonix.bus.activitys.base.ActivityStackManager;
import com.fenvonix.bus.application.MyApplication;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;

import app.models.LogoutEvent;
import app.models.NetErrorEvent;

import mvp.BaseView;


import app.util.AppUtils;
import app.util.PermissionHelper;
import app.util.StatusBarUtils;
import app.util.ProgressDialogs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity<V extends BaseView, T extends BasePresenter> extends RxAppCompatActivity
{

  /**
   * Overwritten by each showProgress call, so dismissProgress reaches only the most recent dialog.
   */
  private Dialog progressDialog;
  private AlertDialog logoutDialog;
  private Dialog netErrDialog;
  /**
   * Stays null when createPresenter is not overridden; every lifecycle forward checks for null
   * first.
   */
  protected T presenter;

  /**
   * This is called once from onCreate. Screens without a presenter keep this default, null.
   */
  protected T createPresenter ( ) {
    return null;
  }

  @Override
  public void finish ( ) {
    super.finish();
  }

  /**
   * True only when AppUtils reports this very instance as the current activity; reference
   * equality, not class.
   */
  public boolean isForeground ( ) {
    return AppUtils.getCurrentActivity() == this;
  }

  /**
   * Does nothing when showProgress was never called or the dialog is already hidden.
   */
  public void dismissProgress ( ) {
    if ( progressDialog != null && progressDialog.isShowing() ) {
      progressDialog.dismiss();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    presenter = createPresenter();
    // Every subclass with a presenter must implement BaseView, or this cast throws.
    if ( presenter != null ) {
      presenter.attachView((BaseView) this);
    }
    // Pushed here and removed in onDestroy, so the stack holds each live BaseActivity once.
    ActivityStackManager.getInstance().pushActivity(this);

    // Not cancelable, so it closes only through the confirm button. Confirming logs out, asks the
    // stack to finish all activities, resets location state and then starts LoginActivity in a new
    // task.
    logoutDialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("您的登录状态已失效，请重新登录")
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            UserSession.logout();
            ActivityStackManager.getInstance().finishAllActivities();
            MyApplication.getInstance().resetLocationState();
            Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
          }
        }).setCancelable(false).create();

    // Tapping outside closes the network-error dialog, unlike the logout dialog.
    netErrDialog = new Dialog(this, R.style.Theme_NoTitleBarDialog);
    netErrDialog.setCanceledOnTouchOutside(true);
    netErrDialog.setContentView(R.layout.dialog_duanwang);
    // Clearing FLAG_ALT_FOCUSABLE_IM lets this dialog's window work with the soft keyboard.
    netErrDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

    // Registration comes after both dialogs are built, so an event delivered right away finds them
    // ready.
    EventBus.getDefault().register(this);
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();

    // Detaching nulls the presenter's view and context, so later presenter callbacks cannot reach
    // this destroyed activity.
    if ( presenter != null ) {
      presenter.detachView();
    }

    // A dialog still showing is dismissed here, since a dialog left open when its activity is
    // destroyed leaks its window.
    if ( netErrDialog != null && netErrDialog.isShowing() ) {
      netErrDialog.dismiss();
      netErrDialog = null;
    }
    if ( logoutDialog != null && logoutDialog.isShowing() ) {
      logoutDialog.dismiss();
      logoutDialog = null;
    }
    ActivityStackManager.getInstance().removeActivity(this);

    // Matches the register call in onCreate; without it EventBus would keep delivering to this
    // destroyed instance.
    EventBus.getDefault().unregister(this);

  }

  @Override
  protected void onPause ( ) {
    super.onPause();
    if ( presenter != null ) {
      presenter.pause();
    }

    // Umeng's onPause pairs with onResume below to close the page session it opened.
    MobclickAgent.onPause(this);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
  {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Permission results go first to the framework, then to PermissionHelper for its own handling.
    PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
  }

  @Override
  protected void onResume ( ) {
    super.onResume();
    if ( presenter != null ) {
      presenter.resume();
    }

    MobclickAgent.onResume(this);
  }

  @Override
  protected void onStart ( ) {
    super.onStart();
    if ( presenter != null ) {
      presenter.start();
    }
  }

  @Override
  protected void onStop ( ) {
    super.onStop();
    if ( presenter != null ) {
      presenter.stop();
    }
  }

  /**
   * Both setContentView overloads apply the default status bar before the content is set.
   */
  @Override
  public void setContentView(View view)
  {
    // The status bar is styled before the content view is attached.
    StatusBarUtils.applyDefaultStatusBar(this);
    super.setContentView(view);
  }

  public void showProgress(String message)
  {
    progressDialog = ProgressDialogs.createLoadingDialog(this, message);
  }

  @Override
  public void setContentView(int layoutResID)
  {
    StatusBarUtils.applyDefaultStatusBar(this);
    super.setContentView(layoutResID);
  }


  /**
   * Every live BaseActivity is registered, so each one receives this event; the isShowing check
   * stops a second LogoutEvent from showing the same dialog again.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void showLogoutDialog(LogoutEvent event)
  {
    // Pending requests are cancelled even when the dialog is already showing.
    BusApi.getInstance().cancelPendingRequests();
    if ( logoutDialog != null && !logoutDialog.isShowing() ) {
      logoutDialog.show();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void showNetErrDialog(NetErrorEvent event)
  {
    // Requests are cancelled by every registered activity, including background ones, before the
    // foreground check below.
    BusApi.getInstance().cancelPendingRequests();
    // Only the activity AppUtils reports as current shows the dialog, so a stack of screens shows
    // it once.
    if ( ! isForeground() ) {
      return;
    }
    if ( netErrDialog != null && !netErrDialog.isShowing() ) {
      netErrDialog.show();
    }
  }
}
