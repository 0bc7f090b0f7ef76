/*
 * Keeps a process-wide stack of live activities behind an eagerly created singleton. The
 * activities shown here add themselves in onCreate and call finishActivity in onDestroy, which
 * removes and finishes them and ignores null.
 */
package cn.lorvaria.vrfunclient.util;

import android.app.Activity;

import java.util.Stack;

/**
 * 描述：应用Activity管理
 */
public class AppManager {

	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance = new AppManager();

	public static AppManager getAppManager() {
		return instance;
	}

	/** 添加Activity到堆栈 */
	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/** 移出并结束指定的Activity */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			activity.finish();
		}
	}
}
