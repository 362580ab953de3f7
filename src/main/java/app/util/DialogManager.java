/*
 * Keeps the app's shared dialogs in static fields, so one screen can open a dialog and a later
 * step can close it. Spinners go through showSpinner, which reuses a dialog that is still showing
 * and otherwise builds a new one through ProgressDialogs, and through dismiss, which only closes a
 * dialog that is showing. The general dismiss methods also null their field so the next show
 * builds a new dialog, while the seat spinners keep theirs. The refund dialog is stored so the
 * order screen's callback can reach it, and the recharge dialog passes a newly created order to
 * the WeChat pay flow.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.LoginActivity;
import com.fenvonix.bus.activitys.detail.OrderDetailActivity;
import com.fenvonix.bus.modles.AppIstoreturnModel;
import com.fenvonix.bus.modles.OrderDetailsModel;
import com.fenvonix.bus.modles.WxPayResultModel;
import com.fenvonix.bus.wspay.PayFactory;
import com.fenvonix.bus.wspay.PayViewI;
import com.fenvonix.bus.wspay.PayWX;
import com.fenvonix.bus.wxapi.PayContants;

import java.util.List;

import app.api.BusApi;
import callback.ApiCallback;

/**
 * The app's shared dialogs, held statically so any screen can close what another step opened:
 * loading spinners (general, network, progress, and the seat screen's two), the refund and
 * recharge dialogs, the login-expired prompt, and hiding the soft keyboard.
 */
public class DialogManager {

    /** The seat screen's "loading the week plan" spinner; ChooseSeatActivity nulls it on destroy. */
    public static Dialog seatDialog;
    /** The seat screen's "connecting to the seat server" spinner; ChooseSeatActivity nulls it too. */
    public static Dialog seatLoadingDialog;

    /**
     * Each spinner has its own slot, so closing one kind never closes another.
     */
    private static Dialog loadingDialog;
    private static Dialog networkLoadingDialog;
    private static Dialog progressDialog;
    private static Dialog refundDialog;

    /**
     * Hiding needs the window token of the focused view, so nothing happens when no Activity is
     * behind the context or no view has focus.
     */
    public static void hideKeyboard(Context context) {
        Activity activity = findActivity(context);
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    private static Activity findActivity(Context context) {
        // Unwraps ContextWrapper layers until an Activity appears; an application context or null
        // ends the loop and returns null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    // ---- loading spinners

    private static Dialog showSpinner(Dialog dialog, Context context, String msg) {
        // Reusing a dialog that is still showing stops repeated calls from stacking spinners, and
        // a dismissed dialog is replaced.
        if (dialog != null && dialog.isShowing()) {
            return dialog;
        }
        // findActivity returns null when no Activity is behind the context, and that null is
        // passed on as it is.
        return ProgressDialogs.createLoadingDialog(findActivity(context), msg);
    }

    private static void dismiss(Dialog dialog) {
        // The isShowing guard makes dismissing harmless on null or already-closed dialogs, so
        // every dismiss method can be called more than once.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void showLoadingDialog(Context context) {
        loadingDialog = showSpinner(loadingDialog, context, null);
    }

    public static void dismissLoadingDialog() {
        dismiss(loadingDialog);
        // Nulling the field drops the static reference, so the closed dialog and its Activity are
        // no longer held here.
        loadingDialog = null;
    }

    public static void showNetworkLoadingDialog(Context context) {
        networkLoadingDialog = showSpinner(networkLoadingDialog, context, null);
    }

    public static void dismissNetworkLoadingDialog() {
        dismiss(networkLoadingDialog);
        networkLoadingDialog = null;
    }

    public static void showProgressDialog(Context context) {
        progressDialog = showSpinner(progressDialog, context, null);
    }

    public static void dismissProgressDialog() {
        dismiss(progressDialog);
        progressDialog = null;
    }

    /** Closes the progress spinner only while its screen is still alive (no leaked window). */
    public static void dismissProgressDialogSafely() {
        // Dismissing is skipped while the owner is finishing, but an owner that cannot be found
        // still gets the dismiss, and the field is cleared in both cases.
        if (progressDialog != null) {
            Activity owner = findActivity(progressDialog.getContext());
            if (owner == null || !owner.isFinishing()) {
                dismiss(progressDialog);
            }
            progressDialog = null;
        }
    }

    /** Closes whichever general spinner is up. */
    public static void hideLoading() {
        // Each call does nothing for a spinner that is not up, so the order of the three calls
        // does not matter.
        dismissLoadingDialog();
        dismissNetworkLoadingDialog();
        dismissProgressDialog();
    }

    public static void showSeatDialog(Context context) {
        seatDialog = showSpinner(seatDialog, context, null);
    }

    /**
     * Leaves seatDialog set; the next showSeatDialog builds a new dialog because the old one is no
     * longer showing.
     */
    public static void dismissSeatDialog() {
        dismiss(seatDialog);
    }

    public static void showSeatLoadingDialog(Context context) {
        // This is the only spinner here that shows a message, taken from the string resources.
        seatLoadingDialog = showSpinner(seatLoadingDialog, context, context.getString(R.string.views_seat_loading));
    }

    public static void dismissSeatLoadingDialog() {
        dismiss(seatLoadingDialog);
    }

    // ---- login expired

    /** Shows "登录状态已失效"; its button opens the login screen. */
    public static Dialog getLoginExpiredDialog(final Activity activity) {
        // Cancel has no listener, so it only closes the dialog; the dialog is already shown when
        // it is returned, so callers need not call show.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.views_login_expired_title)
                .setMessage(R.string.views_login_expired_msg)
                .setPositiveButton(R.string.views_login_expired_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens login on top of the current screen without finishing it.
                        activity.startActivity(new Intent(activity, LoginActivity.class));
                    }
                })
                .setNegativeButton(R.string.views_cancel, null)
                .create();
        dialog.show();
        return dialog;
    }

    // ---- refund

    /**
     * Shows what the refund check returned (refundable amount, fee, coupons taken back); confirming
     * sends the refund for the order's first entry. OrderDetailActivity.refundCallback then reloads
     * the order and closes this dialog through getRefundDialog().
     */
    public static void showRefundDialog(final Activity activity, final AppIstoreturnModel model,
                                        final List<OrderDetailsModel.OrderDetailModel> details) {
        final Dialog dialog = new Dialog(activity, R.style.Theme_NoTitleBarDialog);
        // An empty fee or coupon value is shown as "0", and the refundable amount model.obj is
        // shown as given.
        dialog.setContentView(R.layout.dialog_views_refund);
        ((TextView) dialog.findViewById(R.id.refund_tv_money)).setText(activity.getString(R.string.views_refund_money, model.obj));
        ((TextView) dialog.findViewById(R.id.refund_tv_fee)).setText(activity.getString(R.string.views_refund_fee, TextUtils.isEmpty(model.sxMon) ? "0" : model.sxMon));
        ((TextView) dialog.findViewById(R.id.refund_tv_coupon)).setText(activity.getString(R.string.views_refund_coupon, TextUtils.isEmpty(model.returnCou) ? "0" : model.returnCou));
        dialog.findViewById(R.id.refund_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.refund_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button stops a second tap from sending the refund twice; it stays
                // disabled because the order screen's callback takes over from here.
                v.setEnabled(false);
                // Only the first detail entry is refunded, so details must not be empty or get(0)
                // throws.
                OrderDetailsModel.OrderDetailModel order = details.get(0);
                // The cast requires the activity to be an OrderDetailActivity; any other screen
                // throws ClassCastException on confirm.
                BusApi.getInstance().returnTicket(order.passengerId, order.id, model.obj, order.money,
                        order.orderSeats, order.service_number_plans_id, order.orderNumber,
                        ((OrderDetailActivity) activity).refundCallback);
            }
        });
        // Stored before show so getRefundDialog can reach it; each call replaces the previous
        // reference.
        refundDialog = dialog;
        dialog.show();
    }

    public static Dialog getRefundDialog() {
        return refundDialog;
    }

    // ---- recharge

    /**
     * Asks for an amount and creates a recharge order for it; the order is then paid through WeChat
     * (PayContants marks the scene, WxPayUtils checks the result when WeChat reports back).
     */
    public static void showRechargeDialog(final Activity activity) {
        final Dialog dialog = new Dialog(activity, R.style.Theme_NoTitleBarDialog);
        dialog.setContentView(R.layout.dialog_views_recharge);
        final EditText etMoney = (EditText) dialog.findViewById(R.id.recharge_et_money);
        final View btnOk = dialog.findViewById(R.id.recharge_btn_ok);
        dialog.findViewById(R.id.recharge_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is sent to the server as typed, and the parsed amount is only
                // used to validate it.
                String money = etMoney.getText().toString().trim();
                double amount;
                try {
                    // Blank or non-numeric input becomes 0 and is rejected below along with
                    // negatives, so "" and "-5" both show the empty-amount toast.
                    amount = Double.parseDouble(money);
                } catch (NumberFormatException e) {
                    amount = 0;
                }
                if (amount <= 0) {
                    Toast.makeText(activity, R.string.views_recharge_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Disabled during the request so repeated taps do not create several orders; error
                // enables it again.
                btnOk.setEnabled(false);
                hideKeyboard(activity);
                BusApi.getInstance().rechargeMoney(money, "", new ApiCallback<WxPayResultModel.ResultBean>() {
                    @Override
                    public void success(WxPayResultModel.ResultBean wx) {
                        super.success(wx);
                        dialog.dismiss();
                        // The scene and order number are set before payment starts, so the WeChat
                        // result handling can tell a recharge from other payments and check this
                        // order.
                        PayContants.PAY_SCENE = PayContants.PAY_SCENE_RECHARGE;
                        PayContants.RECHARGE_ORDER_ID = wx.getOrderNumber();
                        // The cast assumes the factory returns a PayWX for WXPAY.
                        PayWX payWX = (PayWX) PayFactory.onPayOrder(PayFactory.WXPAY);
                        payWX.pay(wx, activity, new PayViewI() {
                            @Override
                            public void paySuccess() {
                            }

                            @Override
                            public void payError(String msg) {
                                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void error(String msg) {
                        super.error(msg);
                        // Enabling the button again lets the user retry after a failed order
                        // request, and the dialog stays open.
                        btnOk.setEnabled(true);
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        dialog.show();
    }
}
