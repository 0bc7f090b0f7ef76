package cn.lorvaria.vrfunclient.util;

import android.content.Context;

public class UpdateManager {

	private static UpdateManager updateManager = new UpdateManager();

	public static UpdateManager getUpdateManager() {
		return updateManager;
	}

	public void checkAppUpdate(Context context, boolean isShowMsg, String url) {
	}
}
