/*
 * Entrance animation that spins the view three full turns back to upright while it grows from a
 * tenth of its size and fades in.
 */
package cn.lorvaria.vrfunclient.dialog.util;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class NewsPaper extends BaseEffects {

    @Override
    protected void setupAnimation(View view) {
        // Rotation passes 1080, 720, 360 and 0 at even time steps, one turn per third of
        // mDuration.
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "rotation", new float[] { 1080, 720, 360, 0 }).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "alpha", new float[] { 0, 1 }).setDuration(mDuration * 3 / 2),
                ObjectAnimator.ofFloat(view, "scaleX", new float[] { 0.1f, 0.5f, 1 }).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "scaleY", new float[] { 0.1f, 0.5f, 1 }).setDuration(mDuration)
        );
    }
}
