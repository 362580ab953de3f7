// Stand-in for XPopup (com.lxj.xpopup): the Builder the app calls; each popup shows in a Dialog.
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.impl.AttachListPopupView;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

public class XPopup {

    public static class Builder {
        private final Context context;
        private boolean dismissOnTouchOutside = true;
        private boolean dismissOnBackPressed = true;
        private boolean hasShadowBg = true;
        private View atView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder dismissOnTouchOutside(Boolean dismiss) {
            dismissOnTouchOutside = dismiss;
            return this;
        }

        public Builder dismissOnBackPressed(Boolean dismiss) {
            dismissOnBackPressed = dismiss;
            return this;
        }

        public Builder hasShadowBg(Boolean shadow) {
            hasShadowBg = shadow;
            return this;
        }

        public Builder atView(View view) {
            atView = view;
            return this;
        }

        public ConfirmPopupView asConfirm(CharSequence title, CharSequence content, CharSequence cancelBtnText,
                                          CharSequence confirmBtnText, OnConfirmListener confirmListener,
                                          OnCancelListener cancelListener, boolean isHideCancel) {
            return apply(new ConfirmPopupView(context, title, content, cancelBtnText, confirmBtnText,
                    confirmListener, cancelListener, isHideCancel));
        }

        public LoadingPopupView asLoading(CharSequence title) {
            return apply(new LoadingPopupView(context, title));
        }

        public AttachListPopupView asAttachList(String[] data, int[] iconIds, OnSelectListener selectListener) {
            return apply(new AttachListPopupView(context, data, iconIds, selectListener));
        }

        public ImageViewerPopupView asImageViewer(ImageView srcView, Object url, boolean isInfinite,
                                                  int placeholderColor, int placeholderStroke,
                                                  int placeholderRadius, boolean isShowSaveBtn,
                                                  XPopupImageLoader imageLoader) {
            // Only the context, url and imageLoader arguments reach the viewer: srcView,
            // isInfinite, the three placeholder values and isShowSaveBtn are ignored here, whereas
            // XPopup uses them for the opening animation, the placeholder and the save button.
            return apply(new ImageViewerPopupView(context, url, imageLoader));
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            return apply(popupView);
        }

        private <T extends BasePopupView> T apply(T popupView) {
            popupView.dismissOnTouchOutside = dismissOnTouchOutside;
            popupView.dismissOnBackPressed = dismissOnBackPressed;
            popupView.hasShadowBg = hasShadowBg;
            popupView.atView = atView;
            return popupView;
        }
    }
}
