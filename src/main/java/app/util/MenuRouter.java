/*
 * Maps a menu position to a screen. Most positions start a new activity from the caller, while
 * position 2 instead switches the tab of the running main screen. Positions without a case, such
 * as 1, start nothing.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;

import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.LoginActivity;
import com.fenvonix.bus.activitys.detail.SetinfoActivity;
import com.fenvonix.bus.activitys.main.MainActivity;
import com.fenvonix.bus.activitys.menu.LinCustomActivity;
import com.fenvonix.bus.activitys.menu.MyCouponActivity;
import com.fenvonix.bus.activitys.menu.MyMoneyActivity;
import com.fenvonix.bus.activitys.menu.OpinionActivity;
import com.fenvonix.bus.activitys.menu.PassengerInformationActivity;
import com.fenvonix.bus.activitys.menu.SetActivity;
import com.fenvonix.bus.activitys.menu.TicketGuideActivity;
import com.fenvonix.bus.fragments.TabOrderFragment;

public class MenuRouter {

    /**
     * i is a position code; a value without a case passes through the switch with no effect.
     */
    public static void startMenuActivity(Activity activity, int i) {
        switch (i) {
            case 0://个人信息
                Intent intent = new Intent(activity, SetinfoActivity.class);
                // Passes the string "true" under the key "tag", not a boolean, so it is read back
                // as a string extra.
                intent.putExtra("tag", "true");
                activity.startActivity(intent);
                break;
            case 2://我的订单
                // Works through the static main-screen instance rather than starting an activity;
                // when that instance is null or finishing, the tap does nothing.
                if ( (MainActivity.instance != null) && !MainActivity.instance.isFinishing() ) {
                    MainActivity.instance.switchFragment(TabOrderFragment.class);//主页面的tab切换
                    // Checks the matching tab button after switching the fragment so the tab bar
                    // and the shown fragment agree.
                    MainActivity.instance.setCheckedTab(R.id.main_tab_ticket);//点击的按钮
                }

                break;
            case 3://我的优惠券
                activity.startActivity(new Intent(activity, MyCouponActivity.class));
                break;
            case 4://我的钱包
                activity.startActivity(new Intent(activity, MyMoneyActivity.class));
                break;
            case 5:
                activity.startActivity(new Intent(activity, LinCustomActivity.class));
                break;
            case 6://乘客信息管理
                activity.startActivity(new Intent(activity, PassengerInformationActivity.class));
                break;
            case 7://意见反馈
                activity.startActivity(new Intent(activity, OpinionActivity.class));
                break;
            case 8://购票须知
                activity.startActivity(new Intent(activity, TicketGuideActivity.class));
                break;
            case 9://设置
                activity.startActivity(new Intent(activity, SetActivity.class));
                break;
            case 10://登录
                activity.startActivity(new Intent(activity, LoginActivity.class));
                break;
        }

    }


}
