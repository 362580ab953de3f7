/*
 * Builds the account page once per fragment instance, reusing its root on later view creations,
 * and wires every entry to a click handler that routes by view id. Profile data arrives in two
 * steps: the session's nickname is shown at once, then a person-info request replaces avatar, name
 * and verification badge when it answers. That request runs again whenever the page becomes
 * visible. Entries needing an account send the user to route 10 while no login info exists.
 */
package com.fenvonix.bus.fragments;

import app.api.BusApi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.SetBaseUrlActivity;
import com.fenvonix.bus.activitys.detail.AboutActivity;
import com.fenvonix.bus.activitys.invoice.InvoicingActivity;
import com.fenvonix.bus.activitys.main.MainActivity;
import com.fenvonix.bus.feature.enterprise.ScanActivity;
import com.fenvonix.bus.modles.InfoModle;
import com.fenvonix.bus.views.CircleImageView;

import app.util.MenuRouter;

import java.util.List;

import api.UserSession;
import base.BaseFragment;
import callback.ApiCallback;

/**
 * The account page, where each entry either opens a route through MenuRouter or asks for login
 * when no session exists.
 */
public class MyFragment extends BaseFragment {

    @BindView(R.id.my_order)
    TextView order;

    private View rootView;
    @BindView(R.id.my_coupon)
    TextView coupon;
    @BindView(R.id.my_money)
    TextView money;
    @BindView(R.id.line_custom)
    TextView line;
    @BindView(R.id.tv_rule)
    TextView rule;

    @BindView(R.id.tv_bind_account)
    TextView bind_account;

    @BindView(R.id.opinion_back)
    TextView opinion;

    @BindView(R.id.my_tv_scan)
    TextView tvScan;
    @BindView(R.id.my_tv_switch)
    TextView tvSwitch;
    @BindView(R.id.about_us)
    TextView tvAboutus;
    @BindView(R.id.tv_name)
    TextView name;
    @BindView(R.id.iv_head)
    CircleImageView head;
    @BindView(R.id.my_tv_invoicing)
    TextView tvInvoice;
    @BindView(R.id.tv_verified)
    TextView tvVerified;

    /**
     * Set in onCreate and cleared at the end of onActivityCreated, so it is true only during the
     * instance's first view creation; onCreateView uses it to choose between inflating and reusing
     * rootView.
     */
    private boolean firstCreate;

    public MyFragment() {
    }

    /**
     * Each view gets its own ClickHandler, but all dispatch on the clicked view's id, so which
     * instance runs makes no difference. Runs only on fresh inflation; a reused root keeps its
     * listeners and the data it last showed.
     */
    private void initViews() {

        name.setOnClickListener(new ClickHandler());
        head.setOnClickListener(new ClickHandler());
        order.setOnClickListener(new ClickHandler());
        coupon.setOnClickListener(new ClickHandler());
        money.setOnClickListener(new ClickHandler());

        tvScan.setOnClickListener(new ClickHandler());
        tvSwitch.setOnClickListener(new ClickHandler());
        tvAboutus.setOnClickListener(new ClickHandler());

        line.setOnClickListener(new ClickHandler());
        rule.setOnClickListener(new ClickHandler());
        bind_account.setOnClickListener(new ClickHandler());
        opinion.setOnClickListener(new ClickHandler());

        tvInvoice.setOnClickListener(new ClickHandler());

        updateNickname();
        refreshUserInfo();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Later calls return early; either way firstCreate ends up false.
        if (!firstCreate) return;
        firstCreate = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        firstCreate = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the view is recreated for an instance that is not new, the earlier root is reused
        // after being detached from its old parent, because a view cannot have two parents. A root
        // that has no parent any more is returned as it is.
        if (!firstCreate && rootView != null) {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            return rootView;
        }
        // Reached on the instance's first view creation, or when no root has been kept yet.
        rootView = inflater.inflate(R.layout.my_fragment_layout, container, false);
        ButterKnife.bind(this, rootView);
        initViews();
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to visible refreshes, so returning to the page fetches the latest
        // profile.
        if (!hidden) {
            refreshUserInfo();
        }
    }

    /**
     * Does nothing without login info. With it, the user id is sent as a string and only the first
     * entry of a non-empty answer is used; a null or empty list leaves the page unchanged.
     * Example: userStatus "1", a photo address and nickname "abc" give the verified text in orange
     * with the highlight badge, the photo in head and "abc" as name; userStatus null, "" or "2"
     * gives the unverified text in grey with the normal badge.
     */
    public void refreshUserInfo() {
        if (UserSession.getLoginInfo() != null) {
            BusApi.getInstance().getPersonInfo(UserSession.getLoginInfo().user.getId() + "", new ApiCallback<List<InfoModle.DataEntity>>() {
                @Override
                public void success(List<InfoModle.DataEntity> list) {
                    super.success(list);
                    // The answer may arrive after the fragment has left its activity; the
                    // getActivity() calls below for colors and drawables need it attached.
                    if (getActivity() == null) return;
                    if (list != null && !list.isEmpty()) {
                        InfoModle.DataEntity mine = list.get(0);

                        // A null headPhoto or nickName is treated like an empty one.
                        if (mine.headPhoto != null && !TextUtils.isEmpty(mine.headPhoto.trim())) {
                            // Glide is tied to the head view, so this load replaces one still
                            // running for that view.
                            Glide.with(head).load(mine.headPhoto).into(head);
                        }
                        if (mine.nickName != null && !TextUtils.isEmpty(mine.nickName.trim())) {
                            name.setText(mine.nickName);
                        }

                        // Only the exact string "1" counts as verified; equals already fails for
                        // null and empty, so the isEmpty test changes nothing.
                        if (!TextUtils.isEmpty(mine.userStatus) && "1".equals(mine.userStatus)) {
                            tvVerified.setText("已实名");
                            tvVerified.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_fe8700));
                            tvVerified.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(),R.drawable.ic_badge_highlight)
                                    , null, null, null);
                        } else {
                            tvVerified.setText("未实名");
                            tvVerified.setTextColor(ContextCompat.getColor(getActivity(), R.color.light_grey));
                            tvVerified.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(),R.drawable.ic_badge_normal)
                                    , null, null, null);
                        }
                    }
                }

                @Override
                public void error(String msg) {
                    super.error(msg);
                }
            });
        }
    }

    /**
     * With login info, the name shows the session's nickname in either branch, empty or not;
     * without it, the login prompt. refreshUserInfo may later replace this with the server's
     * nickname.
     */
    public void updateNickname() {
        if (UserSession.getLoginInfo() != null) {
            if(!TextUtils.isEmpty(UserSession.getLoginInfo().user.getNickname())){
                name.setText(UserSession.getLoginInfo().user.getNickname());
            }else{
                name.setText(UserSession.getLoginInfo().user.getNickname());
            }
        }else{
            name.setText("立即登录");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Routes by view id, either through MenuRouter's numbered routes or by starting an activity.
     * Name, head, orders, coupons, money and custom lines check the session and use route 10 when
     * signed out; rule, feedback and account binding route without checking; about, scan, switch
     * and invoicing open their screens directly.
     */
    class ClickHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Signed in goes to route 0 and signed out to 10; only this signed-out case passes
                // the fragment's activity, while the head cases use MainActivity.instance.
                case R.id.tv_name:
                    if(UserSession.getLoginInfo()!=null){
                        MenuRouter.startMenuActivity(MainActivity.instance, 0);
                    }else{
                        MenuRouter.startMenuActivity(getActivity(), 10);
                    }
                    break;

                case R.id.iv_head: //头像
                    if (UserSession.getLoginInfo() == null) {
                        MenuRouter.startMenuActivity(MainActivity.instance, 10);
                    } else {
                        MenuRouter.startMenuActivity(MainActivity.instance, 0);
                    }
                    break;

                // Routes to 0 through MainActivity.instance even when no login info exists.
                case R.id.tv_bind_account:
                    MenuRouter.startMenuActivity(MainActivity.instance, 0);
                    break;

                case R.id.my_order:
                    if (UserSession.getLoginInfo() != null) {
                        // Orders open 200 ms after the click; getActivity() is read when the
                        // delayed run happens, not at click time.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MenuRouter.startMenuActivity(getActivity(), 2);
                            }
                        }, 200);
                    } else {
                        MenuRouter.startMenuActivity(getActivity(), 10);
                    }
                    break;

                case R.id.my_coupon:
                    if (UserSession.getLoginInfo() != null) {
                        MenuRouter.startMenuActivity(getActivity(), 3);
                    } else {
                        MenuRouter.startMenuActivity(getActivity(), 10);
                    }
                    break;

                case R.id.my_money:
                    if (UserSession.getLoginInfo() != null) {
                        MenuRouter.startMenuActivity(getActivity(), 4);
                    } else {
                        MenuRouter.startMenuActivity(getActivity(), 10);
                    }
                    break;

                case R.id.line_custom:
                    if (UserSession.getLoginInfo() != null) {
                        MenuRouter.startMenuActivity(getActivity(), 5);

                    } else {
                        MenuRouter.startMenuActivity(getActivity(), 10);
                    }
                    break;

                case R.id.tv_rule:
                    MenuRouter.startMenuActivity(getActivity(), 6);
                    break;

                case R.id.opinion_back:
                    MenuRouter.startMenuActivity(getActivity(), 7);
                    break;

                case R.id.about_us:
                    startActivity(new Intent(getActivity(), AboutActivity.class));
                    break;

                case R.id.my_tv_scan:
                    ScanActivity.start(getActivity());
                    break;

                case R.id.my_tv_switch:

                    SetBaseUrlActivity.start(getActivity());
                    break;
                // Opens invoicing with no session check.
                case R.id.my_tv_invoicing:
                    //跳转到开发票界面
                    Intent intent = new Intent(getActivity(), InvoicingActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    }
}
