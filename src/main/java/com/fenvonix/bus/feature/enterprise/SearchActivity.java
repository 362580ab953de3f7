package com.fenvonix.bus.feature.enterprise;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.fenvonix.bus.R;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * 搜索
 */
public class SearchActivity extends RxAppCompatActivity {

    /**
     * These four views are filled by ButterKnife.bind in onCreate and stay null until then.
     */
    @BindView(R.id.et_enterprise_search_keyword)
    EditText etKeyword;
    @BindView(R.id.tv_enterprise_search_route)
    TextView tvRoute;
    @BindView(R.id.tv_enterprise_search_area)
    TextView tvArea;
    @BindView(R.id.rv_enterprise_search)
    RecyclerView rvSearch;

    @Override
    protected void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_search);
        // Bind after setContentView; otherwise the required-view lookups cannot find the ids and
        // throw.
        ButterKnife.bind(this);

        //immersionBar
        ImmersionBar.with(this).
                statusBarDarkFont(true).
                statusBarColor(R.color.white)
                .init();

    }

    /**
     * Three buttons share this handler, but only the back button does anything; the route and area
     * buttons fall into the default branch.
     */
    @OnClick({R.id.about_us_back, R.id.btn_enterprise_search_route, R.id.btn_enterprise_search_area})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //返回
            case R.id.about_us_back:
                finish();
                break;
            default:
                break;
        }
    }
}
