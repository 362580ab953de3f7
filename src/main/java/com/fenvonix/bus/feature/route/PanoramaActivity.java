/*
 * Shows a street-level panorama for a location passed in the launch intent, with a title, a custom
 * marker at the boarding spot and a back button. The map manager on the application object is
 * created on first use and shared. The panorama view is configured from the Panorama extra, and
 * the heading is applied only after loading finishes. The view's pause, resume and destroy follow
 * the activity lifecycle.
 */
package com.fenvonix.bus.feature.route;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.lbsapi.BMapManager;
import com.baidu.lbsapi.panoramaview.ImageMarker;
import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.baidu.lbsapi.panoramaview.PanoramaViewListener;
import com.baidu.lbsapi.tools.Point;
import com.gyf.immersionbar.ImmersionBar;
import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.base.BaseActivity;
import com.fenvonix.bus.application.MyApplication;
import com.fenvonix.bus.modles.Panorama;

import app.util.ToastUtils;

public class PanoramaActivity extends BaseActivity {

    /**
     * Both extras are read back in onCreate under the keys panorama and title, the first with
     * getParcelableExtra.
     */
    public static void start(Context context, Panorama panorama, String target) {
        Intent starter = new Intent(context, PanoramaActivity.class);
        starter.putExtra("panorama", panorama);
        starter.putExtra("title", target);
        context.startActivity(starter);
    }

    @BindView(R.id.tv_panorama_title)
    TextView tvPanoramaTitle;

    /**
     * Null when the intent has no panorama extra; then no location, pitch, heading or marker is
     * set.
     */
    private Panorama panorama;
    private PanoramaView panoramaView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_panorama);
        ButterKnife.bind(this);

        // 设置沉浸式状态栏
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();

        if (getIntent() != null) {
            panorama = getIntent().getParcelableExtra("panorama");
            tvPanoramaTitle.setText(getIntent().getStringExtra("title"));
        }

        MyApplication myapp = (MyApplication) this.getApplication();
        // Created once and kept on the application object, so later openings of this screen reuse
        // it.
        if (myapp.mapManager == null) {
            myapp.mapManager = new BMapManager(myapp);
        }

        panoramaView = findViewById(R.id.panorama_view);
        panoramaView.setShowTopoLink(true);
        panoramaView.setPanoramaViewListener(new PanoramaViewListener() {

            @Override
            public void onLoadPanoramaBegin() {

            }

            // The heading is applied only once loading ends, and only when a panorama was
            // supplied.
            @Override
            public void onLoadPanoramaEnd(String arg0) {
                if (panorama != null) {
                    panoramaView.setPanoramaHeading(panorama.getHeading());
                }
            }

            @Override
            public void onLoadPanoramaError(String arg0) {

            }

            @Override
            public void onDescriptionLoadEnd(String arg0) {

            }

            @Override
            public void onMessage(String arg0, int arg1) {

            }

            @Override
            public void onCustomMarkerClick(String arg0) {

            }

            @Override
            public void onMoveStart() {

            }

            @Override
            public void onMoveEnd() {

            }
        });

        /**
         *  初始化全景信息.
         */
        if(panorama != null) {
            // 设置街景图片大小
            panoramaView.setPanoramaImageLevel(PanoramaView.ImageDefinition.ImageDefinitionMiddle);

            // 设置街景地点
            panoramaView.setPanorama(panorama.getLng(), panorama.getLat());

            // 设置俯仰角，度为单位
            panoramaView.setPanoramaPitch(panorama.getPitch());

            // 创建自定义marker
            ImageMarker marker = new ImageMarker();
            // 显示自定义marker的位置
            marker.setMarkerPosition(new Point(panorama.getOverlayX(), panorama.getOverlayY()));
            // The marker sits at the overlay point taken from the panorama, and tapping it shows a
            // boarding hint toast.
            marker.setMarker(ContextCompat.getDrawable(this, R.drawable.ic_here));
            marker.setOnTabMarkListener(PanoramaActivity::showBoardingTip);
            // 添加自定义marker
            panoramaView.addMarker(marker);
        }
    }

    /**
     * The view is destroyed before super.onDestroy. panoramaView is assigned unconditionally in
     * onCreate, so it is set here whenever onCreate completed.
     */
    @Override
    protected void onDestroy() {
        // 退出时销毁全景视图
        panoramaView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwarded after super, so the panorama pauses along with the activity; onResume mirrors
        // this.
        panoramaView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        panoramaView.onResume();
    }

    /**
     * Static, as it uses no instance state; the toast tells the rider to board here.
     */
    private static void showBoardingTip() {
        ToastUtils.showShort("在这里上车哦..");
    }

    @OnClick(R.id.btn_panorama_back)
    public void onViewClicked() {
        finish();
    }
}
