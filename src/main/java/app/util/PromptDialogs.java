/*
 * Shows short-lived prompt dialogs on a no-title theme. Result and warning prompts dismiss
 * themselves after one or two seconds, while the withdraw prompt stays until its close button is
 * tapped. The four show methods display only when AppUtils reports a network connection, and the
 * disconnection dialog is only built and returned for the caller to show.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvonix.bus.R;

public class PromptDialogs {
	/**
	 * Used by showWithdrawDialog only; each call replaces it, and the local dialogs in other
	 * methods shadow it.
	 */
	private static Dialog dialog;

	public static Dialog createDuanwangDialog( Context context ) {
		Dialog dialog = new Dialog( context, R.style.Theme_NoTitleBarDialog );
		dialog.setCanceledOnTouchOutside( true );//点击其他区域消失
		dialog.setContentView( R.layout.dialog_duanwang );
		// Clearing FLAG_ALT_FOCUSABLE_IM lets an input method appear over this dialog's window.
		dialog.getWindow().clearFlags( WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM );
		return dialog;
	}

    /**
     * 删除订单、退款、建议三种操作提交以后的提示对话框
     */
    public static void showOrderResultDialog( final Context context, String doThing ) {
        final Dialog dialog = new Dialog( context, R.style.Theme_NoTitleBarDialog );
        // Content is set and the dialog shown only when the network is connected; offline nothing
        // is shown.
        if ( AppUtils.isNetworkConnected( context ) ) {
            dialog.setCanceledOnTouchOutside( false );//点击其他区域不消失
            dialog.setContentView( R.layout.dialog_order_selete );
            dialog.show();
        } else {
            return;
        }
        // Views are looked up only after setContentView, which is why the offline branch returns
        // first.
        ImageView imgUrl = (ImageView) dialog.findViewById( R.id.tupian );
        TextView textName = (TextView) dialog.findViewById( R.id.name );
        TextView tishi = (TextView) dialog.findViewById( R.id.tishi );
        dialog.getWindow().clearFlags( WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM );
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // doThing must be non-null; a label other than the three known ones leaves the layout's
        // default image and texts.
        if ( doThing.equals( "删除订单" ) ) {
            textName.setText( "订单删除成功" );
            tishi.setVisibility( View.GONE );
            imgUrl.setImageResource( R.mipmap.order_success );
        } else if ( doThing.equals( "退款" ) ) {
            textName.setText( "退款成功" );
            tishi.setVisibility( View.VISIBLE );
            tishi.setText( "退款金额将返回您的零钱账户哦" );
            imgUrl.setImageResource( R.mipmap.order_success );
        } else if ( doThing.equals( "建议" ) ) {
            textName.setText( "您的建议我们已经收到" );
            tishi.setVisibility( View.GONE );
            imgUrl.setImageResource( R.mipmap.order_success );
        }
        dialog.getWindow().setAttributes( layoutParams );//将属性设置给窗体
        Handler handler = new Handler();
        // The dialog closes itself one second after showing; the no-argument Handler binds to the
        // calling thread's Looper, so this must run on a thread with one, normally the main
        // thread.
        handler.postDelayed( new Runnable() {
            public void run() {
                dialog.dismiss(); // close the dialog
            }
        }, 1000 );
    }

    /**提现对话框*/
    public static void showWithdrawDialog( Context context ) {
        // Assigns the shared field even when offline, so the field always refers to the newest
        // dialog, shown or not.
        dialog = new Dialog( context, R.style.Theme_NoTitleBarDialog );
        if ( AppUtils.isNetworkConnected( context ) ) {
            dialog.setCanceledOnTouchOutside( true );
            dialog.setContentView( R.layout.dialog_tixian );
            dialog.show();

            dialog.findViewById( R.id.lingqian_close ).setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    // Reads the static field at click time, so after a newer showWithdrawDialog
                    // call this button dismisses the newer dialog.
                    if( dialog != null ){
                        dialog.dismiss();
                    }
                }
            } );
        }

    }

    /**退票提示框*/
    public static void showRefundWarmDialog( final Context context ) {
        final Dialog     dialog     = new Dialog( context, R.style.Theme_NoTitleBarDialog );
        // Unlike the other prompts there is no early return: offline the dialog is never shown,
        // but the timed dismiss is still posted.
        if ( AppUtils.isNetworkConnected( context ) ) {
            dialog.setCanceledOnTouchOutside( false );//点击其他区域不消失
            dialog.setContentView( R.layout.dialog_tuipiao_warm );
            dialog.show();

        }
        android.os.Handler handler    = new android.os.Handler();
        handler.postDelayed( new Runnable() {
            public void run() {
                dialog.dismiss(); // close the dialog
            }
        }, 1000 );
    }

    /**购票警告提示信息*/
    public static void showTicketWarmDialog( final Context context, String text ) {
        final Dialog dialog = new Dialog( context, R.style.Theme_NoTitleBarDialog );
        if ( AppUtils.isNetworkConnected( context ) ) {
            dialog.setCanceledOnTouchOutside( false );//点击其他区域不消失
            dialog.setContentView( R.layout.dialog_warm );
            dialog.getWindow().clearFlags( WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM );
            dialog.show();
        } else {
            return;
        }
        TextView penpenchoice_show = (TextView) dialog.findViewById( R.id.buy_ticket_show );//提示信息
        penpenchoice_show.setText( text );
        android.os.Handler handler    = new android.os.Handler();
        // Warnings stay twice as long as the other timed prompts: 2000 ms versus 1000 ms.
        handler.postDelayed( new Runnable() {
            public void run() {
                dialog.dismiss(); // close the dialog
            }
        }, 2000 );
    }

}
