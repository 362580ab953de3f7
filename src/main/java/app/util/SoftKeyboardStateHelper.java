/*
 * Infers the soft keyboard's state from layout passes: after each global layout it compares the
 * window's visible frame with the root view's height and notifies listeners only when the inferred
 * open state flips. attach turns the reported height into a rectangle at the bottom of the root
 * view, and the static helpers hide the keyboard for a view or for an activity's focused view.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import java.util.LinkedList;
import java.util.List;

/**
 * 这是简单的键盘打开关闭帮助类
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

	private List<SoftKeyboardStateListener> listeners = new LinkedList<SoftKeyboardStateListener>();
	private View activityRootView;
	private boolean keyboardOpened;

	private int keyboardHeight;

	public SoftKeyboardStateHelper( View activityRootView ) {
		this( activityRootView, false );
	}

	public SoftKeyboardStateHelper( View activityRootView, boolean isOpen ) {
		this.activityRootView = activityRootView;
		this.keyboardOpened = isOpen;
		// Registers at construction, so a helper listens until removeSoftKeyboardStateListener is
		// called.
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener( this );
	}

	public void addSoftKeyboardStateListener( SoftKeyboardStateListener listener ) {
		listeners.add( listener );
	}

	public void removeSoftKeyboardStateListener( SoftKeyboardStateListener listener ) {
		listeners.remove( listener );
		// Removing any one listener also detaches the helper from the view tree, so the remaining
		// listeners stop being notified.
		activityRootView.getViewTreeObserver().removeOnGlobalLayoutListener( this );
	}

	@Override
	public void onGlobalLayout() {
		Rect rect = new Rect();
		activityRootView.getWindowVisibleDisplayFrame( rect );

		int totalHeight = activityRootView.getRootView().getHeight();
		// heightDiff is the height hidden from the visible frame; for example, a 1920 px root with
		// a visible frame from 0 to 1100 gives 820, which is above 1920/4 = 480, so the keyboard
		// counts as open.
		int heightDiff = totalHeight - ( rect.bottom - rect.top );

		Log.d( "SoftKeyboardStateHelper", "heightDiff:" + heightDiff );
		// 可见区域被遮挡超过根视图高度的四分之一时视为键盘已打开
		boolean isOpen = heightDiff > totalHeight / 4;
		if ( !keyboardOpened && isOpen ) {
			keyboardOpened = true;
			notifyKeyboardOpened( heightDiff );
		} else if ( keyboardOpened && heightDiff < totalHeight / 4 ) {
			keyboardOpened = false;
			notifyKeyboardClosed();
		}

	}

	private void notifyKeyboardOpened( int keyboardHeightInPx ) {
		keyboardHeight = keyboardHeightInPx;
		for ( SoftKeyboardStateListener listener : listeners ) {
			if ( listener != null ) {
				listener.onKeyboardOpened( keyboardHeightInPx );
			}
		}
	}

	private void notifyKeyboardClosed() {
		for ( SoftKeyboardStateListener listener : listeners ) {
			if ( listener != null ) {
				listener.onKeyboardClosed();
			}
		}
	}

	public void hideSoftKeyboard( Activity mActivity ) {
		InputMethodManager imm = (InputMethodManager) mActivity.getSystemService( Context.INPUT_METHOD_SERVICE );
		if ( imm == null ) {
			return;
		}
		View v = mActivity.getCurrentFocus();
		if ( v == null ) {
			v = new View( mActivity );
		}
		imm.hideSoftInputFromWindow( v.getWindowToken(), 0 );
		// Sets the flag directly, so if the next layout pass finds the keyboard closed, no close
		// notification is sent.
		keyboardOpened = false;
	}

	public interface SoftKeyboardStateListener {
		void onKeyboardOpened( int keyboardHeightInPx );

		void onKeyboardClosed();
	}

	public boolean isKeyboardOpened() {
		return this.keyboardOpened;
	}

	/**
	 * Reports the keyboard's rectangle in the activity's root view (empty when closed) on each
	 * open and close.
	 */
	public interface KeyboardListener {
		void onKeyboardChanged( Rect bounds, boolean isOpen );
	}

	public static SoftKeyboardStateHelper attach( Activity activity, final KeyboardListener listener ) {
		final View root = activity.getWindow().getDecorView().getRootView();
		SoftKeyboardStateHelper helper = new SoftKeyboardStateHelper( root );
		helper.addSoftKeyboardStateListener( new SoftKeyboardStateListener() {
			@Override
			public void onKeyboardOpened( int keyboardHeightInPx ) {
				// The rectangle spans the full width and the bottom keyboardHeightInPx pixels of
				// the root; for example, a height of 1920 and a keyboard of 820 give a top of
				// 1100.
				listener.onKeyboardChanged( new Rect( 0, root.getHeight() - keyboardHeightInPx, root.getWidth(), root.getHeight() ), true );
			}

			@Override
			public void onKeyboardClosed() {
				listener.onKeyboardChanged( new Rect(), false );
			}
		} );
		return helper;
	}

	public static void hideKeyboard( View view ) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService( Context.INPUT_METHOD_SERVICE );
		if ( imm != null ) {
			imm.hideSoftInputFromWindow( view.getWindowToken(), 0 );
		}
	}

	public static void hideKeyboardForActivity( Activity activity ) {
		View v = activity.getCurrentFocus();
		// Falls back to the decor view, whose window token still identifies the activity's window.
		hideKeyboard( v != null ? v : activity.getWindow().getDecorView() );
	}
}
