/*
 * Horizontal tab strip tied to a ViewPager. setViewPager builds one TextView per adapter page and
 * installs its own page listener. That listener records the scroll position and offset, scrolls
 * the strip to keep the active tab in view, restyles the selected tab and forwards every event to
 * an optional delegate. onDraw paints an indicator that slides between tabs, a full-width
 * underline and dividers between tabs. Style setters store a value and then restyle or redraw, so
 * they work before or after setViewPager.
 */
package cn.lorvaria.vrfunclient.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 描述：与ViewPager联动的滑动标签
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private final LinearLayout tabsContainer;
	private final Paint paint = new Paint();
	private ViewPager pager;
	private ViewPager.OnPageChangeListener delegatePageListener;
	/**
	 * currentPosition follows the scroll and drives the indicator; selectedPosition is the settled
	 * page, whose tab gets selectedTextColor.
	 */
	private int tabCount, currentPosition, selectedPosition;
	private float currentOffset;
	private boolean shouldExpand;
	private int indicatorColor = 0xFF666666, underlineColor = 0x1A000000, dividerColor = 0x1A000000;
	private int textColor = 0xFF666666, selectedTextColor = 0xFF666666, tabBackground;
	private int indicatorHeight, underlineHeight, dividerPadding, tabPadding, scrollOffset, textSize;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Stretches the tab row to at least the strip width, which the weighted layout used by
		// shouldExpand needs.
		setFillViewport(true);
		// Makes sure onDraw runs for the painted indicator, underline and dividers.
		setWillNotDraw(false);
		tabsContainer = new LinearLayout(context);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		float d = getResources().getDisplayMetrics().density;
		indicatorHeight = (int) (3 * d);
		underlineHeight = (int) (2 * d);
		dividerPadding = (int) (12 * d);
		tabPadding = (int) (24 * d);
		scrollOffset = (int) (52 * d);
		// 12 sp converted to pixels; tab text size is later applied in pixel units.
		textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// Replaces any listener already on the pager, so other code must use this strip's
		// setOnPageChangeListener to receive page events.
		pager.setOnPageChangeListener(new PageListener());
		// 初始化标签
		tabsContainer.removeAllViews();
		// The pager must already have an adapter; call setViewPager again after the page count
		// changes, since the tabs are built only here.
		tabCount = pager.getAdapter().getCount();
		for (int i = 0; i < tabCount; i++) {
			// Copied to a final local so each click listener selects its own page.
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			tabsContainer.addView(tab);
		}
		currentPosition = selectedPosition = pager.getCurrentItem();
		updateTabStyles();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		delegatePageListener = listener;
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabCount; i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			// With shouldExpand, every tab gets zero width and weight 1, splitting the strip
			// evenly; otherwise tabs wrap their text.
			tab.setLayoutParams(shouldExpand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			// A tabBackground of 0, the default, clears the background.
			tab.setBackgroundResource(tabBackground);
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tab.setTextColor(i == selectedPosition ? selectedTextColor : textColor);
		}
		invalidate();
	}

	private void scrollToChild(int position, int offset) {
		if (tabCount == 0)
			return;
		int x = tabsContainer.getChildAt(position).getLeft() + offset;
		// Every position except the first at rest keeps the target scrollOffset pixels (52 dp)
		// right of the strip's left edge. For example, a tab at left 300 with offset 0 scrolls to
		// 300 minus 52 dp.
		if (position > 0 || offset > 0)
			x -= scrollOffset;
		scrollTo(x, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (tabCount == 0)
			return;
		int height = getHeight();
		// 选中标签下的指示条，滑动时向下一标签过渡
		View current = tabsContainer.getChildAt(currentPosition);
		float left = current.getLeft(), right = current.getRight();
		// Interpolates toward the next tab by the scroll fraction. For example, a current tab at 0
		// to 100, a next tab at 100 to 250 and offset 0.4 give an indicator from 40 to 160.
		if (currentOffset > 0 && currentPosition < tabCount - 1) {
			View next = tabsContainer.getChildAt(currentPosition + 1);
			left += currentOffset * (next.getLeft() - left);
			right += currentOffset * (next.getRight() - right);
		}
		paint.setColor(indicatorColor);
		canvas.drawRect(left, height - indicatorHeight, right, height, paint);
		// 底线
		paint.setColor(underlineColor);
		// The underline spans the whole tab row, not only its visible part.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
		// 分割线
		paint.setColor(dividerColor);
		// Dividers sit at each tab's right edge except the last tab's.
		for (int i = 0; i < tabCount - 1; i++) {
			int x = tabsContainer.getChildAt(i).getRight();
			canvas.drawLine(x, dividerPadding, x, height - dividerPadding, paint);
		}
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			currentPosition = position;
			currentOffset = positionOffset;
			if (tabCount > 0)
				scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
			invalidate();
			if (delegatePageListener != null)
				delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}

		@Override
		public void onPageSelected(int position) {
			currentPosition = selectedPosition = position;
			// Selection settles both positions, so the indicator and the text color agree.
			updateTabStyles();
			scrollToChild(position, 0);
			if (delegatePageListener != null)
				delegatePageListener.onPageSelected(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// When scrolling stops, snaps the strip to the settled page so no partial offset
			// remains.
			if (state == ViewPager.SCROLL_STATE_IDLE)
				scrollToChild(pager.getCurrentItem(), 0);
			if (delegatePageListener != null)
				delegatePageListener.onPageScrollStateChanged(state);
		}
	}

	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		updateTabStyles();
	}

	public void setDividerColor(int color) {
		dividerColor = color;
		invalidate();
	}

	public void setTextColor(int color) {
		textColor = color;
		updateTabStyles();
	}

	public void setSelectedTextColor(int color) {
		selectedTextColor = color;
		updateTabStyles();
	}

	public void setUnderlineHeight(int px) {
		underlineHeight = px;
		invalidate();
	}

	public void setIndicatorHeight(int px) {
		indicatorHeight = px;
		invalidate();
	}

	public void setIndicatorColor(int color) {
		indicatorColor = color;
		invalidate();
	}

	public void setTextSize(int px) {
		textSize = px;
		updateTabStyles();
	}

	public void setTabBackground(int resId) {
		tabBackground = resId;
		updateTabStyles();
	}
}
