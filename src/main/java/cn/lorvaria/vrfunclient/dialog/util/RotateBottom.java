/*
 * Entrance animation that swings the view up from 300 pixels below, tilted 90 degrees about its
 * horizontal axis, while it fades in.
 */
package cn.lorvaria.vrfunclient.dialog.util;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class RotateBottom extends BaseEffects {

    @Override
    protected void setupAnimation(View view) {
        // Alpha runs for three halves of mDuration, so it outlasts the tilt and the slide.
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "rotationX", new float[] { 90, 0 }).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "translationY", new float[] { 300, 0 }).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "alpha", new float[] { 0, 1 }).setDuration(mDuration * 3 / 2)
        );

    }

}
