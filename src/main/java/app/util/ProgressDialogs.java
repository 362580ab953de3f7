/*
 * Builds and shows at once a loading dialog that a touch outside cannot cancel, optionally
 * replacing its default text.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.fenvonix.bus.R;

public class ProgressDialogs {

    public static Dialog createLoadingDialog( Context context, String msg ) {
        // The context must be an Activity, since its window is read here.
        DisplayMetrics metrics = new DisplayMetrics();
        ( (Activity) context ).getWindow().getWindowManager().getDefaultDisplay().getMetrics( metrics );
        final Dialog dialog = new Dialog( context , R.style.Theme_NoTitleBarDialog);
        final View view = View.inflate( context, R.layout.r_loading_layout, null );
        TextView loadingText = (TextView) view.findViewById( R.id.tv_loading_text );
        dialog.setContentView( view );
        dialog.setCanceledOnTouchOutside( false );
        dialog.show();
        // A null or empty msg keeps the layout's own text; setting text after show still updates
        // the visible dialog.
        if ( !TextUtils.isEmpty( msg ) ) {
            loadingText.setText( msg );
        }

        return dialog;
    }

}
