/*
 * Shows the logged-in user's balance and a paged list of money records in a pull-to-refresh list.
 * Pull-down refresh resets page to 0 and pull-up load-more raises it; both call requestData, whose
 * reply lands in requestCallback. That callback replaces the shared moneyList on page 0 or appends
 * to it otherwise, hands it to the adapter, switches between the list and the placeholder text,
 * and sets the balance. Every reply or error ends in stopLoading, so the list's spinners stop and
 * the refresh time is shown.
 */
package com.fenvonix.bus.activitys.menu;

import app.api.BusApi;
import api.UserSession;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.base.BaseActivity;
import com.fenvonix.bus.modles.MoneyModel;
import com.fenvonix.bus.modles.MyMoneyModel;
import com.fenvonix.bus.modles.base.ModelBase;
import com.fenvonix.bus.views.titlebar.TitleBar;
import com.fenvonix.bus.views.xlistview.XListView;

import adapters.MoneyListAdapter;

import app.util.PromptDialogs;
import app.util.DialogManager;
import app.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import listener.BackClickListener;

import callback.ApiCallback;

/**
 * @ClassName: MyMoneyActivity
 * @Description: 我的小钱钱
 */
public class MyMoneyActivity extends BaseActivity {

  /**
   * Holds the most recently created instance; it is set in onCreate and nothing in this class
   * clears it.
   */
  public static MyMoneyActivity instance;

  @BindView(R.id.my_money_title)
  TitleBar            mTitle;
  @BindView(R.id.list_my_money)
  XListView           mListView;
  @BindView(R.id.money)
  TextView            money;
  @BindView(R.id.moren)
  TextView            moren;

  private MoneyListAdapter adapter;
  /**
   * Zero-based index of the page last requested: load-more raises it before sending, an error
   * lowers it back, and refresh resets it to 0.
   */
  private int              page        = 0;
  /**
   * Records gathered across all pages loaded so far; the adapter is handed this same list after
   * every reply.
   */
  List<MoneyModel> moneyList   = new ArrayList<>();
  private ApiCallback<MyMoneyModel> requestCallback = new
      ApiCallback<MyMoneyModel>() {
        @Override
        public void success(MyMoneyModel model) {
          super.success(model);
          stopLoading();

          List<MoneyModel> data = model.data;
          // Page 0 means a first load or a refresh, so old rows are dropped before adding. Later
          // pages append, e.g. a third page of 8 rows grows a 16-row list to 24.
          if (MyMoneyActivity.this.page == 0) {
            MyMoneyActivity.this.moneyList.clear();
            MyMoneyActivity.this.moneyList.addAll(data);
          } else {
            MyMoneyActivity.this.moneyList.addAll(data);
          }

          // If the merged list is empty, the list view is hidden and the placeholder text moren is
          // shown in its place.
          if (MyMoneyActivity.this.moneyList.size() > 0) {
            adapter.setItems(moneyList);
            mListView.setVisibility(View.VISIBLE);
            moren.setVisibility(View.GONE);
          } else {
            mListView.setVisibility(View.GONE);
            moren.setVisibility(View.VISIBLE);
          }
          money.setText(model.money);
          // A page with fewer than 8 rows is taken as the last one, and the footer hint switches
          // to a no-more-data message; a full page of 8 leaves the hint as it was.
          if (data.size() < 8) {
            mListView.footerView.hintView.setText("没有更多数据");
          }
        }

        @Override
        public void error(String msg) {
          super.error(msg);
          // On error the page counter is rolled back, so the next load-more asks for the page
          // that failed again.
          if (MyMoneyActivity.this.page > 0) {
            MyMoneyActivity.this.page--;
          }
          stopLoading();
        }
      };

  /**
   * Result handler with the same merge-and-display steps as requestCallback.success. It takes a
   * generic ModelBase, stops the spinners first, returns on null and otherwise casts the result to
   * MyMoneyModel.
   */
  private ModelBase.OnResult resultListener = new ModelBase.OnResult() {
    @Override
    public void OnListener(ModelBase base) {
      stopLoading();

      if (base == null) {
        return;
      }
      MyMoneyModel mm = (MyMoneyModel) base;
      List<MoneyModel> data = mm.data;
      if (page == 0) {
        MyMoneyActivity.this.moneyList.clear();
        MyMoneyActivity.this.moneyList.addAll(data);
      } else {
        MyMoneyActivity.this.moneyList.addAll(data);
      }

      if (MyMoneyActivity.this.moneyList.size() > 0) {
        adapter.setItems(moneyList);
        mListView.setVisibility(View.VISIBLE);
        moren.setVisibility(View.GONE);
      } else {
        mListView.setVisibility(View.GONE);
        moren.setVisibility(View.VISIBLE);
      }
      money.setText(mm.money);
      if (data.size() < 8) {
        mListView.footerView.hintView.setText("没有更多数据");
      }
    }

  };

  /**
   * Text shown as the last refresh time; it starts as a not-yet-refreshed message and is replaced
   * by the clock time of each pull-down refresh.
   */
  private String refreshTime = "还未刷新...";
  XListView.XListViewListener listener = new XListView.XListViewListener() {
    @Override
    public void onLoadMore() {
      page++;
      requestData(page);
    }

    @Override
    public void onRefresh() {
      // The format is month and day followed by 24-hour time with seconds and a trailing space.
      SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm:ss ");
      Date date = new Date(System.currentTimeMillis());
      refreshTime = format.format(date);
      page = 0;
      requestData(page);
    }

  };

  /**
   * Called on every reply and error path. mListView is null-checked because the view binding's
   * unbind sets it to null.
   */
  private void stopLoading() {
    if (mListView != null) {
      mListView.stopRefresh();
      mListView.stopLoadMore();
      mListView.setRefreshTime(refreshTime);
    }
  }

  private void initListView() {
    mListView.setPullLoadEnable(true);
    adapter = new MoneyListAdapter(this);
    // The first request is sent before the adapter is attached; the reply calls adapter.setItems,
    // so the adapter must exist before this call.
    requestData(page);
    mListView.setXListViewListener(listener);
    mListView.setDividerHeight(0);
    mListView.setAdapter(adapter);
  }

  private void initTitle() {
    mTitle.setTitleName("我的零钱");
    mTitle.setLeftOnClickListener(new BackClickListener(this, "true"));
    mTitle.setTuiPiaoRightVisibility(View.GONE);
    mTitle.settuipiaotvRight(View.GONE);
    mTitle.setRightVisibility(View.VISIBLE);
    mTitle.setTixianName("提现");
    // The right-hand text action of the title bar opens the withdraw dialog.
    mTitle.setTuiPiaoTvRightOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        PromptDialogs.showWithdrawDialog(MyMoneyActivity.this);
      }
    });

    mTitle.setLeftVisibility(View.VISIBLE);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_my_money);
    ButterKnife.bind(this);
    instance = this;
    initTitle();
    initListView();
  }

  // 网络请求
  private void requestData(int page) {
    // User id and page number are sent as strings. The login session is read without a null check,
    // so this screen requires a logged-in user.
    BusApi.getInstance().getMoneyInfo(UserSession.getLoginData().user.getId() + "", page
        + "", requestCallback);
  }

  @Override
  protected void onResume() {
    super.onResume();
  }


  /**
   * Bound by the view binding class to the prepaid_phone_change view; opens the recharge dialog.
   */
  @OnClick (R.id.prepaid_phone_change)
  protected void prepaidPphoneChange() {
    DialogManager.showRechargeDialog(this);
  }

  /**
   * Bound to tv_right; only shows a short toast saying where withdrawal is done.
   */
  @OnClick (R.id.tv_right)
  protected void changeWithdrawal() {
    ToastUtils.showShort("关注星辰出行微信公众号进行提现！");
  }
}
