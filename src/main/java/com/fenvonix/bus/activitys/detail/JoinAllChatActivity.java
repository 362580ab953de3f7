/*
 * Shows the group-chat QR code and service contact for a route, and lets the user save the QR
 * image. onCreate binds the views and requests info for the routesId extra. The success callback
 * writes customService into weixin_num, stores the image URL in qrPath and loads it into erweima
 * with Glide. The save button reuses qrPath: Glide downloads the file in the background and it is
 * copied to external storage under a timestamp name. qrPath stays null until a success reply
 * arrives, so saving earlier shows the failure toast.
 */
package com.fenvonix.bus.activitys.detail;

import app.api.BusApi;
import callback.ApiCallback;
import app.util.ToastUtils;
import listener.BackClickListener;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.Okio;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.base.BaseActivity;
import com.fenvonix.bus.modles.ErWeiMaInfoModel;
import com.fenvonix.bus.views.titlebar.TitleBar;

public class JoinAllChatActivity extends BaseActivity {
    @BindView(R.id.erweima)
    ImageView erweima;

    @BindView(R.id.area_join_allchat_title)
    TitleBar mTitle;

    @BindView(R.id.weixin_name)
    TextView weixin_name;
    @BindView(R.id.weixin_num)
    TextView weixin_num;

    /**
     * Set only by infoCallback.success; while it is null or empty there is nothing to save.
     */
    String qrPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_allchat);
        ButterKnife.bind(this);
        initTitle();
        requestQrInfo();
    }

    private void requestQrInfo() {
        // When the extra is absent, routesId is null and is passed on as is.
        String routesId = getIntent().getStringExtra("routesId");
        BusApi.getInstance().getQrCodeInfo(routesId, infoCallback);
    }

    ApiCallback<ErWeiMaInfoModel.DataBean> infoCallback = new ApiCallback<ErWeiMaInfoModel.DataBean>() {
        @Override
        public void success(ErWeiMaInfoModel.DataBean data) {
            super.success(data);
            weixin_num.setText("微信：" + data.customService);
            qrPath = data.path;
            // The image is loaded only for a non-empty path, so otherwise erweima keeps whatever
            // the layout gives it.
            if (!TextUtils.isEmpty(qrPath)) {
                Glide.with(erweima).load(qrPath).into(erweima);
            }
        }

        @Override
        public void error(String error) {
            super.error(error);
            ToastUtils.showShort("加载失败");
        }
    };

    private void initTitle() {
        mTitle.setTitleName("加入群聊");
        mTitle.setLeftOnClickListener(new BackClickListener(this, "false"));
        mTitle.setLeftVisibility(View.VISIBLE);
    }

    @OnClick(R.id.saveBitmap)
    public void onClick(View view) {
        try {
            if (!TextUtils.isEmpty(qrPath)) {
                // The name comes from the current time in milliseconds, so each save writes a new
                // file instead of overwriting an earlier one.
                saveImage(qrPath, "rainbowbus", System.currentTimeMillis() + ".jpg");

            } else {
                Toast.makeText(JoinAllChatActivity.this, "二维码保存失败", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(JoinAllChatActivity.this, "二维码保存失败", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Glide downloads the image in the background; once the file is ready it is copied to
     * dir/fileName on external storage.
     */
    private void saveImage(String url, String dir, String fileName) {
        Glide.with(this).asFile().load(url).into(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, Transition<? super File> transition) {
                // The result of mkdirs is ignored; if the folder cannot be created, opening the
                // sink throws FileNotFoundException, which the IOException branch handles.
                File folder = new File(Environment.getExternalStorageDirectory(), dir);
                folder.mkdirs();
                // try-with-resources closes the sink, which flushes its buffer before the success
                // toast is shown.
                try (BufferedSink sink = Okio.buffer(Okio.sink(new File(folder, fileName)))) {
                    sink.writeAll(Okio.source(resource));
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(JoinAllChatActivity.this, "二维码保存失败", Toast.LENGTH_LONG).show();
                    // Returns early so that the success toast below is not shown after a failed
                    // write.
                    return;
                }
                Toast.makeText(JoinAllChatActivity.this, "二维码保存成功", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                Toast.makeText(JoinAllChatActivity.this, "二维码保存失败", Toast.LENGTH_LONG).show();
            }
        });
    }


}
