/*
 * Follow-up after WeChat reports a payment result, chosen by PayContants.PAY_SCENE. Ticket
 * payments and recharges are confirmed with the server by querying BusApi after a delay, with a
 * progress dialog shown meanwhile, while the shuttle scene only posts EventBus events. Results
 * reach the rest of the app as local broadcasts, EventBus posts or a restart of MyMoneyActivity.
 * The delayed Handler binds to the calling thread's Looper, so these methods must run on a thread
 * that has one, such as the main thread.
 */
package com.fenvonix.bus.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.fenvonix.bus.activitys.base.BaseActivity;
import com.fenvonix.bus.activitys.base.ActivityStackManager;
import com.fenvonix.bus.activitys.menu.MyMoneyActivity;
import com.fenvonix.bus.modles.GetChargeStateModel;
import com.fenvonix.bus.modles.GetOrderStateModel;

import org.greenrobot.eventbus.EventBus;

import app.api.BusApi;
import app.models.IntFieldHolder;
import app.models.RefreshListEvent;

import app.util.ToastUtils;

import callback.ApiCallback;

public class WxPayUtils {

    /**
     * 微信支付成功事件处理
     *
     * @param activity 当前上下文，为支付回调页面时处理完成后关闭
     */
    public static void onPaySuccess(Context activity) {
        // Any scene other than 1 or 2, including the default 0, takes the last branch.
        if (PayContants.PAY_SCENE == PayContants.PAY_SCENE_RECHARGE) {
            requestRechargeResult(activity);
        } else if (PayContants.PAY_SCENE == PayContants.PAY_SCENE_BUS_PAY) {//支付结果的验证
            requestPayResult(activity);
        } else {
            //班车车票 发通知刷新订单状态
            EventBus.getDefault().post(new IntFieldHolder(1));
            // This branch awaits no query, so the callback screen is finished at once.
            if (activity instanceof WXPayEntryActivity) {
                ((WXPayEntryActivity) activity).finish();
            }
        }

    }

    /**
     * 微信支付失败事件
     *
     * @param activity 当前上下文，为支付回调页面时处理完成后关闭
     */
    public static void onPayFail(Context activity) {
        // A ticket cancel goes out as a local broadcast, a recharge cancel closes and restarts
        // MyMoneyActivity, and other scenes post a sticky RefreshListEvent, which subscribers that
        // register later still receive.
        if (PayContants.PAY_SCENE == PayContants.PAY_SCENE_BUS_PAY) {
            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("action_pay_cancel"));
        } else if (PayContants.PAY_SCENE == PayContants.PAY_SCENE_RECHARGE) {
            ActivityStackManager.getInstance().finishActivity(MyMoneyActivity.class);
            activity.startActivity(new Intent(activity, MyMoneyActivity.class));
        } else {
            //班车车票 发通知刷新订单列表
            EventBus.getDefault().postSticky(new RefreshListEvent());
        }

        // Runs for every scene, unlike onPaySuccess, where only the shuttle branch finishes
        // directly.
        if (activity instanceof WXPayEntryActivity) {
            ((WXPayEntryActivity) activity).finish();
        }
    }

    /**
     * 支付结果以接口的形式，验证订单状态
     * 3秒后查询一次，状态未定时继续查询
     */
    private static void requestPayResult(final Context context) {
        // showProgress lives on two unrelated BaseActivity classes, so each is tested; any other
        // context shows no dialog.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showProgress("");
        } else if (context instanceof com.fenvonix.bus.activitys.mvpbase.BaseActivity) {
            ((com.fenvonix.bus.activitys.mvpbase.BaseActivity) context).showProgress("");
        }

        // Each round waits 3000 ms, then queries ORDER_ID. For states "1", "1", "0", queries run
        // at about 3 s, 6 s and 9 s plus network time before action_pay_ok is sent. Rounds repeat
        // as long as the state is neither "0" nor "3".
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BusApi.getInstance().getOrderState(PayContants.ORDER_ID, new ApiCallback<GetOrderStateModel>() {
                    @Override
                    public void error(String msg) {
                        super.error(msg);
                        if (context instanceof BaseActivity) {
                            ((BaseActivity) context).dismissProgress();
                        } else if (context instanceof com.fenvonix.bus.activitys.mvpbase.BaseActivity) {
                            ((com.fenvonix.bus.activitys.mvpbase.BaseActivity) context).dismissProgress();
                        }
                        ToastUtils.showShort("网络错误请稍后重试!");
                        if (context instanceof WXPayEntryActivity) {
                            ((WXPayEntryActivity) context).finish();
                        }
                    }

                    @Override
                    public void success(GetOrderStateModel model) {
                        super.success(model);
                        // Only "0" and "3" end the rounds; any other value calls requestPayResult
                        // again, which shows progress again and waits another 3000 ms.
                        if (model.orderState.equals("0")) {//交易成功
                            if (context instanceof BaseActivity) {
                                ((BaseActivity) context).dismissProgress();
                            } else if (context instanceof com.fenvonix.bus.activitys.mvpbase.BaseActivity) {
                                ((com.fenvonix.bus.activitys.mvpbase.BaseActivity) context).dismissProgress();
                            }
                            // Closes the callback screen once the order is confirmed.
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action_pay_ok"));
                            if (context instanceof WXPayEntryActivity) {
                                ((WXPayEntryActivity) context).finish();
                            }
                        } else if (model.orderState.equals("3")) {//交易失败
                            if (context instanceof BaseActivity) {
                                ((BaseActivity) context).dismissProgress();
                            } else if (context instanceof com.fenvonix.bus.activitys.mvpbase.BaseActivity) {
                                ((com.fenvonix.bus.activitys.mvpbase.BaseActivity) context).dismissProgress();
                            }
                            ToastUtils.showShort("交易失败");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action_pay_fail"));
                            if (context instanceof WXPayEntryActivity) {
                                ((WXPayEntryActivity) context).finish();
                            }
                        } else {
                            requestPayResult(context);
                        }
                    }
                });
            }
        }, 3000);

    }

    /**
     * 充值结果以接口的形式，查询充值状态
     * 4秒后查询一次
     */
    private static void requestRechargeResult(final Context context) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showProgress("");
        } else if (context instanceof com.fenvonix.bus.activitys.mvpbase.BaseActivity) {
            ((com.fenvonix.bus.activitys.mvpbase.BaseActivity) context).showProgress("");
        }

        // One check after 4000 ms using RECHARGE_ORDER_ID; unlike requestPayResult, no state field
        // is read and no further round is scheduled.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BusApi.getInstance().getChargeState(PayContants.RECHARGE_ORDER_ID, new ApiCallback<GetChargeStateModel>() {
                    @Override
                    public void error(String msg) {
                        super.error(msg);
                        // On a network error the progress dialog is dismissed and the callback screen closed.
                        if (context instanceof BaseActivity) {
                            ((BaseActivity) context).dismissProgress();
                        } else if (context instanceof com.fenvonix.bus.activitys.mvpbase.BaseActivity) {
                            ((com.fenvonix.bus.activitys.mvpbase.BaseActivity) context).dismissProgress();
                        }
                        ToastUtils.showShort("充值失败!");
                        if (context instanceof WXPayEntryActivity) {
                            ((WXPayEntryActivity) context).finish();
                        }
                    }

                    @Override
                    public void success(GetChargeStateModel model) {
                        super.success(model);
                        // Any successful response counts as done, so the dialog closes whatever
                        // the model holds.
                        if (context instanceof BaseActivity) {
                            ((BaseActivity) context).dismissProgress();
                        } else if (context instanceof com.fenvonix.bus.activitys.mvpbase.BaseActivity) {
                            ((com.fenvonix.bus.activitys.mvpbase.BaseActivity) context).dismissProgress();
                        }
                        // MyMoneyActivity is restarted only when an instance exists; otherwise
                        // only the dismissal above has run.
                        if (MyMoneyActivity.instance != null) {
                            ActivityStackManager.getInstance().finishActivity(MyMoneyActivity.class);
                            context.startActivity(new Intent(context, MyMoneyActivity.class));
                            if (context instanceof WXPayEntryActivity) {
                                ((WXPayEntryActivity) context).finish();
                            }
                            ToastUtils.showShort("充值成功!");
                        }


                    }
                });
            }
        }, 4000);
    }


}
