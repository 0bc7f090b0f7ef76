/*
 * Template for dialog entry animations: start calls the subclass's setupAnimation on the target
 * view, then starts the single AnimatorSet each instance owns. Subclasses fill that set through
 * getAnimatorSet.
 */
package cn.lorvaria.vrfunclient.dialog.util;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;

/**
 * 对话框入场动画基类：子类在setupAnimation中填充动画集
 */
public abstract class BaseEffects {

	private static final int DURATION = 700;

	protected long mDuration = DURATION;

	private AnimatorSet mAnimatorSet = new AnimatorSet();

	protected abstract void setupAnimation(View view);

	/** 在view上播放动画 */
	public void start(View view) {
		setupAnimation(view);
		mAnimatorSet.start();
	}

	public AnimatorSet getAnimatorSet() {
		return mAnimatorSet;
	}
}
