/*
 * Entrance animation that shrinks the view from double size to normal while it fades in.
 */
package cn.lorvaria.vrfunclient.dialog.util;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class Fall extends BaseEffects {

    @Override
    protected void setupAnimation(View view) {

        // All three start together; alpha lasts three halves of mDuration, so the fade ends after
        // the scaling stops.
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", new float[] { 2f, 1.5f, 1f }).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "scaleY", new float[] { 2f, 1.5f, 1f }).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "alpha", new float[] { 0, 1 }).setDuration(mDuration * 3 / 2)
        );
    }
}
