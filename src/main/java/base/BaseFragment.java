package base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.fenvonix.bus.activitys.mvpbase.BasePresenter;
import com.trello.rxlifecycle2.components.support.RxFragment;

import app.util.ProgressDialogs;
import mvp.BaseView;

/**
 * Base of the app's fragments. A fragment with a presenter returns it from createPresenter and
 * implements the presenter's view; the presenter is attached in onCreate and detached in
 * onDestroy.
 */
public class BaseFragment<V extends BaseView, P extends BasePresenter> extends RxFragment {

    /**
     * Set in onCreate from createPresenter and never replaced; null for fragments without a
     * presenter.
     */
    protected P presenter;
    private Dialog progressDialog;

    /**
     * Fragments without a presenter keep this default, null.
     */
    protected P createPresenter() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment that returns a presenter must implement BaseView, or the cast below throws
        // ClassCastException.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView((BaseView) this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed before the presenter detaches, so no loading dialog outlives the
        // fragment.
        dismissProgressDialog();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * Shows a loading dialog over the host activity; an empty message keeps the default text.
     */
    public void showProgressDialog(String message) {
        // Only one dialog is held at a time; without an activity nothing is shown and the field
        // stays null.
        dismissProgressDialog();
        if (getActivity() != null) {
            progressDialog = ProgressDialogs.createLoadingDialog(getActivity(), message);
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so a later dismiss is a no-op.
        progressDialog = null;
    }

    public void showLoading(String message) {
        showProgressDialog(message);
    }

    public void hideLoading() {
        dismissProgressDialog();
    }
}
