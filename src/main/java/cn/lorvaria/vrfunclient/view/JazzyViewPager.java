/*
 * ViewPager with an optional tilting page transition.
 */
package cn.lorvaria.vrfunclient.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 描述：带翻页特效的ViewPager
 */
public class JazzyViewPager extends ViewPager {

	public enum TransitionEffect {
		Standard, Tablet
	}

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 描述：设置翻页特效，Tablet为页面绕靠近当前页的竖边转动 */
	public void setTransitionEffect(TransitionEffect effect) {
		setPageTransformer(true, effect != TransitionEffect.Tablet ? null : new PageTransformer() {
			@Override
			public void transformPage(View page, float position) {
				// Pages left of center (position < 0) turn about their right edge, and the others
				// about their left. For example, position -0.5 gives -15 degrees about the right
				// edge.
				page.setPivotX(position < 0 ? page.getWidth() : 0);
				page.setPivotY(page.getHeight() / 2f);
				page.setRotationY(30 * position);
			}
		});
	}
}
