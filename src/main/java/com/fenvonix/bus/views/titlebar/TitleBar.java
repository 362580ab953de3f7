package com.fenvonix.bus.views.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvonix.bus.R;

/**
 * The screens' title bar: a back button (and an optional close text) on the left, the title in the
 * middle (with an optional locate arrow that makes it tappable), and on the right either a text
 * button or the order screen's refund pair "退票规则 / 退票".
 */
public class TitleBar extends FrameLayout {

    public interface OnTitleClickListener {
        void onTitleClick();
    }

    private ImageView ivLeft;
    private TextView tvClose;
    private LinearLayout llCenter;
    private TextView tvTitle;
    private ImageView ivLocate;
    private TextView tvRight;
    private LinearLayout llTuiPiao;
    private TextView tvTuiPiao;
    private TextView tvTuiPiaoDetail;
    private TextView tvTuiPiaoRight;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attached to this FrameLayout, so every id looked up below must be in view_title_bar.
        LayoutInflater.from(context).inflate(R.layout.view_title_bar, this, true);
        ivLeft = findViewById(R.id.title_iv_left);
        tvClose = findViewById(R.id.title_tv_close);
        llCenter = findViewById(R.id.title_ll_center);
        tvTitle = findViewById(R.id.title_tv_title);
        ivLocate = findViewById(R.id.title_iv_locate);
        tvRight = findViewById(R.id.tv_right);
        llTuiPiao = findViewById(R.id.title_ll_tuipiao);
        tvTuiPiao = findViewById(R.id.title_tv_tuipiao);
        tvTuiPiaoDetail = findViewById(R.id.title_tv_tuipiao_detail);
        tvTuiPiaoRight = findViewById(R.id.title_tv_tuipiao_right);
        // A background given in XML is already set by super and is kept; the default applies only
        // when there is none.
        if (getBackground() == null) {
            setBackgroundResource(R.color.views_title_bg);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content in a layout gives the standard bar height.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    getResources().getDimensionPixelSize(R.dimen.views_title_height), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setTitleName(String name) {
        tvTitle.setText(name);
    }

    /**
     * Same as setTitleName.
     */
    public void setTitle(String name) {
        setTitleName(name);
    }

    /** Gravity of the title block inside the bar, e.g. Gravity.LEFT to follow the back button. */
    public void setTitleGravity(int gravity) {
        // The cast holds because llCenter is a direct child of this FrameLayout.
        LayoutParams params = (LayoutParams) llCenter.getLayoutParams();
        // Vertical centring is always added, so the argument only chooses the horizontal position.
        params.gravity = gravity | Gravity.CENTER_VERTICAL;
        llCenter.setLayoutParams(params);
    }

    /** Left margin of the title block, in pixels. */
    public void setTitleMargin(int margin) {
        LayoutParams params = (LayoutParams) llCenter.getLayoutParams();
        // Only the left margin changes; the gravity stays as it was.
        params.leftMargin = margin;
        llCenter.setLayoutParams(params);
    }

    /** Shows the arrow beside the title that marks it as a picker (the home screen's city). */
    public void setLocateVisible(boolean visible) {
        ivLocate.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnTitleClickListener(final OnTitleClickListener listener) {
        // A null listener clears the handler instead of wrapping null.
        llCenter.setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTitleClick();
            }
        });
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE.
     */
    public void setLeftVisibility(int visibility) {
        ivLeft.setVisibility(visibility);
    }

    public void setLeftOnClickListener(OnClickListener listener) {
        ivLeft.setOnClickListener(listener);
    }

    public void setLeftBtnRes(int resId) {
        ivLeft.setImageResource(resId);
    }

    public void setCloseVisible(boolean visible) {
        tvClose.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnCloseListener(OnClickListener listener) {
        tvClose.setOnClickListener(listener);
    }

    public void setRightVisibility(int visibility) {
        tvRight.setVisibility(visibility);
    }

    public void setRightName(String name) {
        tvRight.setText(name);
    }

    public void setRightOnClickListener(OnClickListener listener) {
        tvRight.setOnClickListener(listener);
    }

    /** Text of the right button when it is the wallet's withdraw ("提现"). */
    public void setTixianName(String name) {
        // Writes the same view as setRightName.
        tvRight.setText(name);
    }

    /** The refund pair "退票规则 / 退票" on the order screen. */
    public void setTuiPiaoRightVisibility(int visibility) {
        // Takes View.VISIBLE, INVISIBLE or GONE. It shows or hides the refund pair as a whole.
        llTuiPiao.setVisibility(visibility);
    }

    public void setTuiPiaoRightOnClickListener(OnClickListener listener) {
        tvTuiPiao.setOnClickListener(listener);
    }

    public void setTuiPiaoDetailRightOnClickListener(OnClickListener listener) {
        tvTuiPiaoDetail.setOnClickListener(listener);
    }

    /** The second right-hand text button, beside the refund pair. */
    public void settuipiaotvRight(int visibility) {
        // Takes View.VISIBLE, INVISIBLE or GONE.
        tvTuiPiaoRight.setVisibility(visibility);
    }

    public void setTuiPiaoTvRightOnClickListener(OnClickListener listener) {
        tvTuiPiaoRight.setOnClickListener(listener);
    }
}
