/*
 * Turns the back key into a two-press exit: the first press shows a hint toast and opens a 2000 ms
 * window, and a second press inside it finishes the activity. The owning activity must forward its
 * onKeyDown calls here and return the result.
 */
package cn.lorvaria.vrfunclient;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Toast;

/**
 * 描述：再按一次返回键退出
 */
public class DoubleClickExitHelper {

	private final Activity mActivity;
	private boolean isOnKeyBacking;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private Toast mBackToast;

	public DoubleClickExitHelper(Activity activity) {
		mActivity = activity;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		// True only between the first press and the delayed runnable firing; a press after that
		// starts over with a new toast.
		if (isOnKeyBacking) {
			// 两秒内第二次按下
			mHandler.removeCallbacks(onBackTimeRunnable);
			mBackToast.cancel();
			mActivity.finish();
		} else {
			isOnKeyBacking = true;
			mBackToast = Toast.makeText(mActivity, "再按一次退出程序", Toast.LENGTH_SHORT);
			mBackToast.show();
			mHandler.postDelayed(onBackTimeRunnable, 2000);
		}
		return true;
	}

	private Runnable onBackTimeRunnable = new Runnable() {
		@Override
		public void run() {
			isOnKeyBacking = false;
		}
	};
}
