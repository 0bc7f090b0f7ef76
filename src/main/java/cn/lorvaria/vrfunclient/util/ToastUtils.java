/*
 * Shows a short toast, skipping it when no context is available.
 */
package cn.lorvaria.vrfunclient.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 描述：提示工具
 */
public class ToastUtils {

	public static void show(Context context, String msg) {
		// 页面已离开（fragment的getActivity()为null）时不提示
		if (context != null)
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
