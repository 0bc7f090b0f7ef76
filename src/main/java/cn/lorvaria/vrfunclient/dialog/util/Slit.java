/*
 * Entrance animation that opens the view from edge-on, 90 degrees about its vertical axis, while
 * it grows from zero size and fades in.
 */
package cn.lorvaria.vrfunclient.dialog.util;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class Slit extends BaseEffects {

    @Override
    protected void setupAnimation(View view) {
        // Rotation lingers near 88 degrees through the first half while scale climbs to 0.9, then
        // both finish, so the view turns flat only late.
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "rotationY", new float[] { 90, 88, 88, 45, 0 }).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "alpha", new float[] { 0, 0.4f, 0.8f, 1 }).setDuration(mDuration * 3 / 2),
                ObjectAnimator.ofFloat(view, "scaleX", new float[] { 0, 0.5f, 0.9f, 0.9f, 1 }).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "scaleY", new float[] { 0, 0.5f, 0.9f, 0.9f, 1 }).setDuration(mDuration)
        );
    }

}
