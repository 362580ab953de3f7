/*
 * Edits the signed-in user's profile through BusApi. Every onResume calls loadInfo, which fills
 * the views from the first entry returned by getPersonInfo and sets verified. The avatar upload
 * and a successful verification call loadInfo again. Verification is a two-tap sequence held in
 * realName. Logout clears the local session, finishes MainActivity and opens LoginActivity. All
 * requests use userId, which is read once in onCreate.
 */
package com.fenvonix.bus.activitys.detail;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.bumptech.glide.Glide;
import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.LoginActivity;
import com.fenvonix.bus.activitys.base.BaseActivity;
import com.fenvonix.bus.activitys.cancel.CancelNoticeActivity;
import com.fenvonix.bus.activitys.main.MainActivity;
import com.fenvonix.bus.application.MyApplication;
import com.fenvonix.bus.modles.InfoModle;
import com.fenvonix.bus.modles.Verified;
import com.fenvonix.bus.views.CircleImageView;
import com.fenvonix.bus.views.titlebar.TitleBar;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import api.UserSession;
import app.api.BusApi;
import app.util.ToastUtils;
import butterknife.ButterKnife;
import callback.ApiCallback;
import listener.BackClickListener;
import okio.Okio;

/**
 * Personal info: avatar, nickname (-> SetinfonameActivity), phone (-> BindPhoneActivity), real-name
 * verification, commute addresses and times (saved with the title bar's "保存"), log out and
 * account cancellation (-> CancelNoticeActivity). Views and clicks come from SetinfoActivity_ViewBinding.
 */
public class SetinfoActivity extends BaseActivity {

    /**
     * These package-visible view fields are filled by ButterKnife.bind in onCreate and are null
     * before that call.
     */
    TitleBar mTitle;
    RelativeLayout set_touxiang;
    CircleImageView img_touxiang;
    TextView info_name;
    TextView info_phone;
    EditText info_home;
    EditText info_company_location;
    TextView start_time;
    TextView end_time;
    RelativeLayout changename;
    RelativeLayout close;
    RelativeLayout show;
    TextView gerenxinxi;
    EditText message;
    Button change_sure;
    TextView tvVerified;

    /**
     * Stays an empty string when no login info exists, and every request then goes out with that
     * id.
     */
    private String userId = "";
    /**
     * Set only by loadInfo, so it is false until the first response and the verification row opens
     * the form before any info arrives.
     */
    private boolean verified;
    /** Real name typed in the first step of verification; the ID number follows in the second. */
    private String realName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setinfo);
        ButterKnife.bind(this);
        if (UserSession.getLoginInfo() != null) {
            userId = UserSession.getLoginInfo().user.getId() + "";
        }
        String tag = getIntent().getStringExtra("tag");
        mTitle.setTitleName("个人信息");
        // Without a "tag" extra the back listener receives "false", the same value the other
        // screens pass.
        mTitle.setLeftOnClickListener(new BackClickListener(this, tag == null ? "false" : tag));
        mTitle.setLeftVisibility(View.VISIBLE);
        mTitle.setRightName("保存");
        mTitle.setRightVisibility(View.VISIBLE);
        mTitle.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCommute();
            }
        });
        changename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SetinfoActivity.this, SetinfonameActivity.class);
                intent.putExtra("name", info_name.getText().toString());
                startActivity(intent);
            }
        });
        set_touxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is the only one onActivityResult accepts; the picker returns a
                // content Uri.
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
            }
        });
        start_time.setOnClickListener(new TimeClick(start_time));
        end_time.setOnClickListener(new TimeClick(end_time));
        change_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyStep();
            }
        });
    }

    /**
     * Reloading on every resume picks up changes made in the nickname and phone screens once the
     * user returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, cancelled picks and an empty result.
        if (requestCode != 1 || resultCode != RESULT_OK || data == null) {
            return;
        }
        // The whole image is read into memory and sent as one Base64 string without line breaks;
        // the stream closes when the try block ends, after its bytes were read.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            BusApi.getInstance().uploadImage(Base64.encodeToString(Okio.buffer(Okio.source(in)).readByteArray(), Base64.NO_WRAP),
                    userId, new ApiCallback() {
                        @Override
                        public void completed() {
                            // On completion the profile is fetched again so the new avatar is
                            // shown.
                            super.completed();
                            loadInfo();
                        }

                        @Override
                        public void error(String errMsg) {
                            super.error(errMsg);
                            ToastUtils.showShort("上传失败");
                        }
                    });
        } catch (IOException e) {
            ToastUtils.showShort("上传失败");
        }
    }

    private void loadInfo() {
        BusApi.getInstance().getPersonInfo(userId, new ApiCallback<List<InfoModle.DataEntity>>() {
            @Override
            public void success(List<InfoModle.DataEntity> res) {
                super.success(res);
                // A null or empty response leaves the screen unchanged.
                if (res == null || res.isEmpty()) {
                    return;
                }
                // Only the first entry is used.
                InfoModle.DataEntity info = res.get(0);
                if (!TextUtils.isEmpty(info.headPhoto)) {
                    Glide.with(img_touxiang).load(info.headPhoto).into(img_touxiang);
                }
                info_name.setText(info.nickName);
                info_phone.setText(info.mobile);
                info_home.setText(info.homeAddress);
                info_company_location.setText(info.companyAddress);
                // An empty time leaves whatever the field already shows, such as a time picked
                // earlier.
                if (!TextUtils.isEmpty(info.homeTime)) {
                    start_time.setText(info.homeTime);
                }
                if (!TextUtils.isEmpty(info.companyTime)) {
                    end_time.setText(info.companyTime);
                }
                // Only the status string "1" counts as verified; any other value, or null, shows
                // unverified.
                verified = "1".equals(info.userStatus);
                tvVerified.setText(verified ? "已实名" : "未实名");
            }
        });
    }

    private void saveCommute() {
        // Only text containing ':' counts as a picked time: "08:05" is sent as it is, while text
        // without a colon is sent as an empty string.
        String homeTime = start_time.getText().toString().contains(":") ? start_time.getText().toString() : "";
        String companyTime = end_time.getText().toString().contains(":") ? end_time.getText().toString() : "";
        // Also sends the current nickname text, so a save writes back whatever loadInfo last
        // showed.
        BusApi.getInstance().setPersonInfo(userId, info_home.getText().toString(),
                info_company_location.getText().toString(), homeTime, companyTime,
                info_name.getText().toString(), new ApiCallback() {
                    @Override
                    public void completed() {
                        super.completed();
                        ToastUtils.showShort("保存成功");
                    }

                    @Override
                    public void error(String errMsg) {
                        super.error(errMsg);
                        ToastUtils.showShort("保存失败");
                    }
                });
    }

    /** First tap of "确定" takes the real name, the second the ID number, then asks the server. */
    private void verifyStep() {
        String text = message.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showShort("输入的信息不能为空");
            return;
        }
        // A null realName means step one: the text is kept as the name and the field is cleared
        // for the ID number, with no request made.
        if (realName == null) {
            realName = text;
            message.setText("");
            message.setHint("请输入身份证号");
            return;
        }
        // verifyIdCard takes the ID number first and the stored name second.
        BusApi.getInstance().verifyIdCard(text, realName, new ApiCallback<Verified>() {
            @Override
            public void success(Verified data) {
                super.success(data);
                ToastUtils.showShort("实名认证成功");
                show.setVisibility(View.GONE);
                loadInfo();
            }

            @Override
            public void error(String msg) {
                super.error(msg);
                ToastUtils.showShort(TextUtils.isEmpty(msg) ? "实名认证失败" : msg);
            }
        });
        // Reset right after the request is sent, before any reply, so after a failure both the
        // name and the ID must be typed again.
        realName = null;
        message.setText("");
        message.setHint("请输入真实姓名");
    }

    /**
     * Handles four view ids; a click on any other view does nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.set_rl_phone:
                startActivity(new Intent(this, BindPhoneActivity.class));
                break;
            case R.id.set_rl_verified:
                if (verified) {
                    ToastUtils.showShort("已实名");
                } else {
                    // Opening the form restarts at the name step, even if an earlier attempt
                    // stopped halfway.
                    realName = null;
                    message.setText("");
                    message.setHint("请输入真实姓名");
                    show.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.setinfo_logout:
                logout();
                break;
            case R.id.setinfo_cancel:
                CancelNoticeActivity.start(this);
                break;
        }
    }

    private void logout() {
        // The server logout is not awaited and its plain ApiCallback adds no handling; the local
        // session is cleared at once.
        BusApi.getInstance().logout(new ApiCallback());
        UserSession.clearLoginData();
        ToastUtils.showShort("退出成功!");
        MyApplication.getInstance().resetLocationState();
        // MainActivity.instance is a static reference; finishing it keeps the main screen from
        // staying behind the login screen.
        if (MainActivity.instance != null) {
            MainActivity.instance.finish();
        }
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /**
     * Opens a time picker for one of the two time fields and writes the picked time into that
     * field.
     */
    private class TimeClick implements View.OnClickListener {
        private final TextView target;

        TimeClick(TextView target) {
            this.target = target;
        }

        @Override
        public void onClick(View v) {
            // The dialog always starts at 08:00 in 24-hour mode, not at the time already shown.
            new TimePickerDialog(SetinfoActivity.this, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    // Zero-padded, so hour 8 and minute 5 give "08:05", which contains the colon
                    // that saveCommute checks for.
                    target.setText(String.format("%02d:%02d", hourOfDay, minute));
                }
            }, 8, 0, true).show();
        }
    }
}
