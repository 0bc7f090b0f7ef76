/*
 * Builds the app-wide Volley request queue and image cache once at process start, before any
 * activity runs. It fills the cache from the "IMAGE_CACHE" table, so images saved earlier show
 * without downloading.
 */
package cn.lorvaria.vrfunclient;

import android.app.Application;

import cn.lorvaria.vrfunclient.util.ImageCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 描述：应用入口，持有网络请求队列和图片缓存
 */
public class MainApplication extends Application {

	// 网络请求队列
	public static RequestQueue queue;
	// 图片缓存
	public static ImageCache IMAGE_CACHE;

	@Override
	public void onCreate() {
		super.onCreate();
		queue = Volley.newRequestQueue(this);
		IMAGE_CACHE = new ImageCache();
		// 读回上次保存的图片
		IMAGE_CACHE.loadDataFromDb(this, "IMAGE_CACHE");
	}
}
