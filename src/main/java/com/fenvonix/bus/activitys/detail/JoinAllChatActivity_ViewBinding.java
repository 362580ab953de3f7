/*
 * Binds JoinAllChatActivity's four view fields by id and wires the saveBitmap view to its onClick
 * method through a debouncing listener. The saveBitmap view gets no field in the activity and is
 * kept only here, so unbind can detach its listener after clearing the activity's fields. unbind
 * may run only once.
 */
package com.fenvonix.bus.activitys.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvonix.bus.R;
import com.fenvonix.bus.views.titlebar.TitleBar;

public class JoinAllChatActivity_ViewBinding implements Unbinder {
    private JoinAllChatActivity target;

    private View saveBitmapView;

    @UiThread
    public JoinAllChatActivity_ViewBinding(final JoinAllChatActivity target, View source) {
        this.target = target;

        View view;
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.area_join_allchat_title, "field 'mTitle'", TitleBar.class);
        target.erweima = Utils.findRequiredViewAsType(source, R.id.erweima, "field 'erweima'", ImageView.class);
        target.weixin_name = Utils.findRequiredViewAsType(source, R.id.weixin_name, "field 'weixin_name'", TextView.class);
        target.weixin_num = Utils.findRequiredViewAsType(source, R.id.weixin_num, "field 'weixin_num'", TextView.class);
        // saveBitmap is bound only for its click; the tapped view is passed on to onClick as the
        // argument.
        view = Utils.findRequiredView(source, R.id.saveBitmap, "method 'onClick'");
        saveBitmapView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        JoinAllChatActivity target = this.target;
        // A second unbind call throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.erweima = null;
        target.weixin_name = null;
        target.weixin_num = null;

        // Detaching the listener drops the listener's reference to the activity along with the
        // activity's own view references.
        saveBitmapView.setOnClickListener(null);
        saveBitmapView = null;
    }
}
