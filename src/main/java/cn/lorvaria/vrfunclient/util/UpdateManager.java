/*
 * Checks for a newer app build. checkAppUpdate queues a string request on the shared Volley queue,
 * parses the body as an Update, and passes the result, or null, to showResult on the main thread.
 * showResult closes the optional progress dialog and offers a download dialog when the remote
 * version code is higher. Otherwise it toasts failure or up-to-date, but only when isShowMsg is
 * set.
 */
package cn.lorvaria.vrfunclient.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import cn.lorvaria.vrfunclient.MainApplication;
import cn.lorvaria.vrfunclient.data.Update;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * 描述：检查版本更新
 */
public class UpdateManager {

	/**
	 * Eagerly created single instance shared by all callers.
	 */
	private static UpdateManager updateManager = new UpdateManager();

	public static UpdateManager getUpdateManager() {
		return updateManager;
	}

	/**
	 * 描述：请求更新文件并与本机版本号比较；isShowMsg为true时提示检查过程和结果
	 */
	public void checkAppUpdate(final Context context, final boolean isShowMsg, String url) {
		final ProgressDialog progress = isShowMsg ? ProgressDialog.show(context, null, "正在检查更新…") : null;
		// 请求在后台线程执行，回调在主线程
		MainApplication.queue.add(new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Update update = null;
				try {
					// A parse IOException leaves update null, which is then reported the same way
					// as a network failure.
					update = Update.parse(new ByteArrayInputStream(response.getBytes(Update.UTF8)));
				} catch (IOException e) {
				}
				showResult(context, isShowMsg, progress, update);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				showResult(context, isShowMsg, progress, null);
			}
		}));
	}

	/**
	 * 描述：显示检查结果，update为null表示检查失败
	 */
	private void showResult(final Context context, boolean isShowMsg, ProgressDialog progress, final Update update) {
		if (progress != null) {
			progress.dismiss();
		}
		// The update dialog appears even when isShowMsg is false. For example, remote 12 against
		// local 11 prompts, while 11 against 11 falls through to the toast branch.
		if (update != null && update.getVersionCode() > getVersionCode(context)) {
			new AlertDialog.Builder(context)
					.setTitle("发现新版本 " + update.getVersionName())
					.setMessage(update.getUpdateLog())
					.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 跳转到浏览器下载
							context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.getDownloadUrl())));
						}
					})
					.setNegativeButton("以后再说", null).show();
		} else if (isShowMsg) {
			ToastUtils.show(context, update == null ? "检查更新失败" : "已经是最新版本");
		}
	}

	private int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package counts as version 0, so any positive remote version is offered.
			return 0;
		}
	}
}
