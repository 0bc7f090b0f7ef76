/*
 * Entrance animation that drops the view from double size to normal while it untilts from 25
 * degrees and slides in from 80 pixels to the right.
 */
package cn.lorvaria.vrfunclient.dialog.util;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class SideFall extends BaseEffects {

    @Override
    protected void setupAnimation(View view) {
        // Five animators start together; all but alpha end after mDuration, and alpha ends after
        // three halves of it.
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", new float[] { 2, 1.5f, 1 }).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "scaleY", new float[] { 2, 1.5f, 1 }).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "rotation", new float[] { 25, 0 }).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "translationX", new float[] { 80, 0 }).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "alpha", new float[] { 0, 1 }).setDuration(mDuration * 3 / 2)
        );

    }

}
