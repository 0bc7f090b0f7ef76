/*
 * Shows network images in ImageViews through an in-memory map from address to raw bytes,
 * downloading each missing address through the shared Volley queue. While a download runs, later
 * requests for the same address join its waiting list, so one response serves them all. The bytes
 * are decoded on every show, not kept as bitmaps. The map can be written to and read from a table
 * in the app database, so it survives restarts.
 */
package cn.lorvaria.vrfunclient.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import cn.lorvaria.vrfunclient.MainApplication;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：图片缓存，每个地址只下载一次，可存入数据库并在下次启动时读回
 */
public class ImageCache {

	public static final String DB_NAME = "vrfunclient.db";

	private final Map<String, byte[]> images = new LinkedHashMap<String, byte[]>();
	// 正在下载的地址及等待它的控件
	private final Map<String, List<ImageView>> loading = new HashMap<String, List<ImageView>>();

	/**
	 * 显示图片：已缓存的直接显示，否则下载后缓存并显示
	 */
	public void get(final String url, final ImageView imageView) {
		// Tagging the view with the address first records which image it wants last, which the
		// delivery loop checks.
		imageView.setTag(url);
		byte[] data = images.get(url);
		if (data != null) {
			show(imageView, data);
			return;
		}
		if (loading.containsKey(url)) {
			loading.get(url).add(imageView);
			return;
		}
		loading.put(url, new ArrayList<ImageView>(Collections.singletonList(imageView)));
		MainApplication.queue.add(new Request<byte[]>(Request.Method.GET, url, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(com.android.volley.VolleyError error) {
				// Dropping the entry lets a later get start a new download; the views that were
				// waiting keep whatever they showed.
				loading.remove(url);
			}
		}) {
			@Override
			protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
				return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
			}

			@Override
			protected void deliverResponse(byte[] response) {
				images.put(url, response);
				// A view reused for another address has had its tag changed by a later get, so it
				// is skipped: a row tagged with a and then b gets only b's image.
				for (ImageView view : loading.remove(url)) {
					// 行已被复用时不再显示
					if (url.equals(view.getTag())) {
						show(view, response);
					}
				}
			}
		});
	}

	private void show(ImageView imageView, byte[] data) {
		imageView.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
	}

	/**
	 * 把缓存存入数据库的表tableName
	 */
	public void saveDataToDb(Context context, String tableName) {
		SQLiteDatabase db = open(context, tableName);
		db.beginTransaction();
		try {
			for (Map.Entry<String, byte[]> entry : images.entrySet()) {
				ContentValues values = new ContentValues();
				values.put("url", entry.getKey());
				values.put("data", entry.getValue());
				// REPLACE keyed on url lets a save overwrite rows from an earlier save instead of
				// failing on the duplicate key.
				db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * 从数据库的表tableName读回缓存
	 */
	public void loadDataFromDb(Context context, String tableName) {
		SQLiteDatabase db = open(context, tableName);
		Cursor cursor = db.query(tableName, new String[] { "url", "data" }, null, null, null, null, null);
		while (cursor.moveToNext()) {
			images.put(cursor.getString(0), cursor.getBlob(1));
		}
		cursor.close();
		db.close();
	}

	private static SQLiteDatabase open(Context context, String tableName) {
		SQLiteDatabase db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
		// tableName is joined into the statement as written, so callers pass a plain identifier
		// such as IMAGE_CACHE.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (url TEXT PRIMARY KEY, data BLOB)");
		return db;
	}
}
