/*
 * ViewPager that advances one page per interval through a self-reposting main-thread task,
 * wrapping from the last page to the first. It can optionally pause while a finger is down.
 */
package cn.lorvaria.vrfunclient.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 描述：自动轮播的ViewPager
 */
public class AutoScrollViewPager extends ViewPager {

	/**
	 * A main-looper handler, so page changes run on the UI thread whichever thread starts the
	 * scroll.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private long interval = 1500;
	private boolean isAutoScroll, stopScrollWhenTouch, isStopByTouch;

	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			if (adapter != null && adapter.getCount() > 1)
				setCurrentItem((getCurrentItem() + 1) % adapter.getCount());
			// Reposts even with fewer than two pages, so the loop keeps running until
			// stopAutoScroll; a new interval applies from the next repost.
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
		this.stopScrollWhenTouch = stopScrollWhenTouch;
	}

	public void startAutoScroll() {
		isAutoScroll = true;
		// Removing first prevents a second pending copy, which would double the scroll rate.
		handler.removeCallbacks(scrollTask);
		handler.postDelayed(scrollTask, interval);
	}

	public void stopAutoScroll() {
		isAutoScroll = false;
		handler.removeCallbacks(scrollTask);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 触摸时暂停轮播，抬起后恢复
		if (stopScrollWhenTouch) {
			int action = ev.getActionMasked();
			// Only a running scroll is paused, and isStopByTouch makes the release restart only
			// what the touch itself stopped.
			if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
				isStopByTouch = true;
				stopAutoScroll();
			} else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && isStopByTouch) {
				isStopByTouch = false;
				startAutoScroll();
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
