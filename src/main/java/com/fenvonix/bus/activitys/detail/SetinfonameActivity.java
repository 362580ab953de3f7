/*
 * Lets the user edit their display name: the field is prefilled from the "name" intent extra, the
 * save button on the title bar validates the text and sends it through BusApi.setPersonInfo, and
 * the screen closes only when the call succeeds. The clear icon empties the field. userId is
 * resolved once in onCreate from UserSession before setupViews wires these handlers.
 */
package com.fenvonix.bus.activitys.detail;

import app.api.BusApi;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.base.BaseActivity;
import com.fenvonix.bus.views.titlebar.TitleBar;

import api.UserSession;

import app.util.ToastUtils;

import listener.BackClickListener;

import app.util.StatusBarUtils;

import callback.ApiCallback;

public class SetinfonameActivity extends BaseActivity {

    @BindView(R.id.info_title)
    TitleBar mTitle;

    @BindView(R.id.clear_name)
    ImageView clear_name;

    @BindView(R.id.change_name)
    EditText change_name;

    /**
     * Taken from the logged-in user's id, or the empty string when there is no login; in both
     * cases the save request is still sent with this value.
     */
    private String userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.applyDefaultStatusBar(this);
        setContentView(R.layout.setinfo_name);
        ButterKnife.bind(this);
        if (UserSession.getLoginInfo() != null) {
            // Appending "" turns the id into a String whatever its numeric type.
            userId = UserSession.getLoginInfo().user.getId()+"";
        } else {
            userId = "";
        }

        setupViews();
    }

    private void setupViews() {
        mTitle.setTitleName("编辑信息");
        mTitle.setLeftOnClickListener(new BackClickListener(this,"false"));
        mTitle.setLeftVisibility(View.VISIBLE);
        mTitle.setRightName("保存");
        mTitle.setRightVisibility(View.VISIBLE);

        mTitle.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit counts characters of the trimmed text, not bytes, so 15 Chinese or 15
                // Latin characters pass and 16 of either are rejected.
                if (change_name.getText().toString().trim().length() > 15) {
                    ToastUtils.showShort("不能超过15个汉字哦");
                }else {
                    // Text made only of spaces trims to "" and takes the empty-name branch.
                    if (change_name.getText().toString().trim() != null && !change_name.getText().toString().trim().equals("")) {
                        // Only the name argument is filled and the other four are passed as empty
                        // strings. The untrimmed text is sent, so a name that passed validation
                        // still keeps any leading or trailing spaces.
                        BusApi.getInstance().setPersonInfo(userId, "", "", "", "", change_name.getText().toString(), new ApiCallback() {
                            @Override
                            public void completed() {
                                super.completed();
                                ToastUtils.showShort("修改成功");
                                // Finishing only on success keeps the screen open after an error,
                                // so the user can edit the name and save again.
                                SetinfonameActivity.this.finish();
                            }

                            @Override
                            public void error(String errMsg) {
                                super.error(errMsg);
                                ToastUtils.showShort("修改失败");
                            }
                        });
                    } else {
                        ToastUtils.showShort("昵称不能为空哦");
                    }
                }

            }
        });

        clear_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                change_name.setText("");
            }
        });

        // A missing extra leaves the field at its layout default.
        if(getIntent().getStringExtra("name") != null){
            change_name.setText(getIntent().getStringExtra("name"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
