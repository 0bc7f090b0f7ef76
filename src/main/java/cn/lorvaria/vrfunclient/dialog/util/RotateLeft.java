/*
 * Entrance animation that turns the view in about its vertical axis from 90 degrees while it
 * slides in from 300 pixels left and fades in over three halves of mDuration.
 */
package cn.lorvaria.vrfunclient.dialog.util;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class RotateLeft extends BaseEffects {

	@Override
	protected void setupAnimation(View view) {
		getAnimatorSet().playTogether(ObjectAnimator.ofFloat(view,
				"rotationY", new float[] { 90, 0 }).setDuration(mDuration),
				ObjectAnimator.ofFloat(view, "translationX", new float[] {
						-300, 0 }).setDuration(mDuration),
				ObjectAnimator.ofFloat(view, "alpha", new float[] { 0, 1 })
						.setDuration(mDuration * 3 / 2));
	}

}
