/*
 * ListView with pull-to-refresh through a collapsible TextView header and an optional "load more"
 * Button footer. Touches at the top grow the header by half the drag. Releasing past the threshold
 * enters loading: the header is shown at threshold height and OnDropDownListener is called.
 * Further pulls are then ignored until onDropDownComplete collapses the header. The footer calls
 * the bottom listener, and onBottomComplete then sets its label and enabled state from hasMore.
 */
package cn.lorvaria.vrfunclient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 描述：下拉刷新、底部加载更多的列表
 */
public class DropDownListView extends ListView {

	public interface OnDropDownListener {
		void onDropDown();
	}

	private TextView header;
	private Button footer;
	private OnDropDownListener dropDownListener;
	private View.OnClickListener bottomListener;
	private boolean dropDownStyle = true, bottomStyle, hasMore = true, loading;
	private String secondText;
	/** 松开刷新的高度 */
	private int threshold;
	/**
	 * -1 means no pull is being tracked.
	 */
	private float downY = -1;

	public DropDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 60 dp in pixels.
		threshold = (int) (60 * getResources().getDisplayMetrics().density);
		// 初始化头部，默认收起
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		header.setHeight(0);
		// 头部可选，非触摸模式下列表也从头部排起，收起的头部不被跳过
		addHeaderView(header, null, true);
		// 初始化底部按钮
		footer = new Button(context);
		footer.setText("加载更多");
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label changes before the listener runs, even when no listener is set.
				footer.setText("加载中…");
				if (bottomListener != null)
					bottomListener.onClick(v);
			}
		});
	}

	public void setOnDropDownListener(OnDropDownListener listener) {
		dropDownListener = listener;
	}

	public void setOnBottomListener(View.OnClickListener listener) {
		bottomListener = listener;
	}

	public void setDropDownStyle(boolean dropDownStyle) {
		this.dropDownStyle = dropDownStyle;
		if (!dropDownStyle)
			setHeaderHeight(0);
	}

	public void setOnBottomStyle(boolean bottomStyle) {
		// Skipping repeated calls keeps the footer from being added twice or removed when absent.
		if (bottomStyle == this.bottomStyle)
			return;
		this.bottomStyle = bottomStyle;
		if (bottomStyle)
			addFooterView(footer, null, false);
		else
			removeFooterView(footer);
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	/** 描述：底部加载结束 */
	public void onBottomComplete() {
		footer.setText(hasMore ? "加载更多" : "没有更多了");
		// With hasMore false, the footer reads "没有更多了" and stops taking clicks.
		footer.setEnabled(hasMore);
	}

	/** 描述：下拉刷新结束，头部收起，文字与加载更多不变（如失败时） */
	public void onDropDownComplete() {
		loading = false;
		setHeaderHeight(0);
		setHeaderText("下拉刷新");
	}

	/** 描述：下拉刷新结束，secondText显示在头部第二行；重新从第一页起可再加载更多 */
	public void onDropDownComplete(String secondText) {
		this.secondText = secondText;
		// A refresh starts again from page one, so more pages are assumed again.
		setHasMore(true);
		onBottomComplete();
		onDropDownComplete();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dropDownStyle && !loading) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Tracking starts only at the top; otherwise -1 is stored, and the MOVE case can
				// start tracking later once the list reaches the top.
				downY = isAtTop() ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (downY < 0 && isAtTop())
					downY = ev.getY();
				if (downY >= 0) {
					// Half the drag distance. For example, dragging from y 5 to y 600 gives 297
					// px, well past a 60 px threshold at density 1.
					int h = (int) Math.max(0, (ev.getY() - downY) / 2);
					setHeaderText(h >= threshold ? "松开刷新" : "下拉刷新");
					setHeaderHeight(h);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// setHeight fixed both the minimum and maximum height, so getMaxHeight reads the
				// last height set by the move.
				if (downY >= 0 && header.getMaxHeight() >= threshold) {
					// 松开刷新
					loading = true;
					setHeaderText("加载中…");
					setHeaderHeight(threshold);
					if (dropDownListener != null)
						dropDownListener.onDropDown();
				} else {
					setHeaderHeight(0);
				}
				downY = -1;
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	private boolean isAtTop() {
		// At the top when the adapter's first row is visible and not scrolled above the top
		// padding, or when no children are laid out.
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	private void setHeaderText(String text) {
		header.setText(secondText == null ? text : text + "\n" + secondText);
	}

	private void setHeaderHeight(int height) {
		// ListView把布局高度0当作自适应，所以由文字的最小、最大高度定头部高度，收起时不占位置
		header.setHeight(height);
	}
}
