/*
 * Red rounded count label that attaches itself to a target view. The constructor swaps the target
 * for a FrameLayout at the same index with the target's layout params. It puts the target inside,
 * filling the container, and adds the badge on top. The badge starts hidden; show and hide toggle
 * it.
 */
package cn.lorvaria.vrfunclient.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 描述：贴在目标控件角上的数字气泡
 */
public class BadgeView extends TextView {

	private final GradientDrawable background = new GradientDrawable();

	public BadgeView(Context context, View target) {
		super(context);
		// 5 dp in pixels, used as horizontal padding; the corner radius is twice this.
		int pad = (int) (5 * getResources().getDisplayMetrics().density);
		background.setCornerRadius(2 * pad);
		background.setColor(Color.RED);
		setBackgroundDrawable(background);
		setTextColor(Color.WHITE);
		setTypeface(Typeface.DEFAULT_BOLD);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		setGravity(Gravity.CENTER);
		setPadding(pad, 0, pad, 0);
		setVisibility(GONE);
		// 用FrameLayout替换目标控件的位置，把目标和气泡放进去
		ViewGroup parent = (ViewGroup) target.getParent();
		// The target must already be in a parent ViewGroup. Its index and params are captured
		// before removal, so the container takes its exact slot.
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams lp = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout container = new FrameLayout(context);
		parent.addView(container, index, lp);
		container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The badge is added after the target, so it is the container's second child and draws
		// above the target.
		setBadgePosition(1);
		container.addView(this);
	}

	/** 描述：1为右上角，其它为左上角 */
	public void setBadgePosition(int position) {
		setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				position == 1 ? Gravity.TOP | Gravity.RIGHT : Gravity.TOP | Gravity.LEFT));
	}

	public void setBadgeBackgroundColor(int color) {
		background.setColor(color);
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(GONE);
	}
}
