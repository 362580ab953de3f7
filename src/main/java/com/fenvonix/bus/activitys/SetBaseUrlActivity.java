/*
 * Lets the user choose and store the HTTP base address and the socket address, kept under the keys
 * base_url and base_socket_url in the "environment" preferences. onCreate reads both keys and
 * substitutes fixed test addresses when a value is empty, then shows them in two edit fields. The
 * preset buttons only replace the text in the fields. The restart button saves whatever the fields
 * hold, so presets and hand-typed edits are persisted through the same path. Nothing here applies
 * the new addresses; the toast asks the user to kill and restart the process.
 */
package com.fenvonix.bus.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvonix.bus.R;

import app.util.ToastUtils;

public class SetBaseUrlActivity extends AppCompatActivity {
    @BindView(R.id.tv_test)
    TextView tvTest;
    @BindView(R.id.tv_release)
    TextView tvRelease;
    @BindView(R.id.et_url)
    EditText etUrl;
    @BindView(R.id.tv_socket_test)
    TextView tvSocketTest;
    @BindView(R.id.tv_socket_release)
    TextView tvSocketRelease;
    @BindView(R.id.et_socket_url)
    EditText etSocketUrl;
    @BindView(R.id.btn_restart)
    Button btnRestart;

    /**
     * Hold the addresses last shown or saved; after onCreate they change only through the buttons
     * in onViewClicked.
     */
    private String baseUrl;
    private String socketUrl;

    /**
     * Passes no extras, because the screen takes everything it shows from preferences.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SetBaseUrlActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_url);
        ButterKnife.bind(this);
        baseUrl = getSharedPreferences("environment", Context.MODE_PRIVATE)
                .getString("base_url", "");
        socketUrl = getSharedPreferences("environment", Context.MODE_PRIVATE)
                .getString("base_socket_url", "");
        // A missing key and a stored empty string both fall back to the test address, so a blank
        // value saved earlier reappears as the test default.
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = "http://203.0.113.10:3005/";
        }
        showBaseUrl();

        if (TextUtils.isEmpty(socketUrl)) {
            socketUrl = "http://203.0.113.10:3003";
        }
        showSocketUrl();
    }

    @OnClick({R.id.btn_restart, R.id.tv_release, R.id.tv_socket_release, R.id.tv_socket_test, R.id.tv_test})
    public void onViewClicked(View view) {
        SharedPreferences sp;
        SharedPreferences.Editor edit;
        // The four preset cases change only the field and its edit text; nothing is written to
        // preferences until btn_restart.
        switch (view.getId()) {
            case R.id.tv_test:
                baseUrl = "http://203.0.113.10:3005/";
                showBaseUrl();
                break;
            case R.id.tv_socket_release:
                socketUrl = "http://socket.transit.example";
                showSocketUrl();
                break;
            case R.id.tv_socket_test:
                socketUrl = "http://203.0.113.10:3003";
                showSocketUrl();
                break;
            case R.id.tv_release:
                baseUrl = "http://www.transit.example/service/app/";
                showBaseUrl();
                break;
            case R.id.btn_restart:
                // The typed text is trimmed but not checked, so an empty field stores an empty
                // string, which the next onCreate turns back into the test default.
                baseUrl = etUrl.getText().toString().trim();
                socketUrl = etSocketUrl.getText().toString().trim();
                sp = getSharedPreferences("environment", Context.MODE_PRIVATE);
                edit = sp.edit();
                edit.putString("base_url", baseUrl);
                edit.putString("base_socket_url", socketUrl);
                // apply queues the write asynchronously, so the values are saved without blocking
                // the click handler.
                edit.apply();
                ToastUtils.showShort("地址已切换为：" + baseUrl + ",请手动杀掉进程重启");
                break;
            default:
                break;
        }
    }

    private void showBaseUrl() {
        etUrl.setText(baseUrl);
    }

    private void showSocketUrl() {
        etSocketUrl.setText(socketUrl);
    }
}
