/*
 * Stores favourite articles in a "collect" table inside the same database file as the image cache.
 * Every call opens the database, creates the table if needed, runs one statement and closes it
 * again, so no connection is held between calls.
 */
package cn.lorvaria.vrfunclient.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.lorvaria.vrfunclient.data.NewsRaiders;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：收藏的文章，存于应用数据库
 */
public class CollectDao {

	/** 收藏文章，已有时移到最新 */
	public static void add(Context context, NewsRaiders news) {
		// aid is the primary key, so REPLACE deletes the old row and inserts a new one with a
		// higher rowid: saving A, then B, then A again lists A before B.
		exec(context, "INSERT OR REPLACE INTO collect (aid, title, litpic, pubdate) VALUES (?, ?, ?, ?)",
				news.getAid(), news.getTitle(), news.getLitpic(), news.getPubdate());
	}

	/** 取消收藏 */
	public static void remove(Context context, String aid) {
		exec(context, "DELETE FROM collect WHERE aid = ?", aid);
	}

	public static boolean contains(Context context, String aid) {
		SQLiteDatabase db = open(context);
		Cursor cursor = db.rawQuery("SELECT aid FROM collect WHERE aid = ?", new String[] { aid });
		// moveToFirst is true exactly when a row matched, so the result says whether the aid is
		// saved.
		boolean has = cursor.moveToFirst();
		cursor.close();
		db.close();
		return has;
	}

	/** 全部收藏，最新收藏的在前 */
	public static List<NewsRaiders> list(Context context) {
		List<NewsRaiders> list = new ArrayList<NewsRaiders>();
		SQLiteDatabase db = open(context);
		Cursor cursor = db.rawQuery("SELECT aid, title, litpic, pubdate FROM collect ORDER BY rowid DESC", null);
		while (cursor.moveToNext()) {
			NewsRaiders news = new NewsRaiders();
			news.setAid(cursor.getString(0));
			news.setTitle(cursor.getString(1));
			news.setLitpic(cursor.getString(2));
			news.setPubdate(cursor.getString(3));
			list.add(news);
		}
		cursor.close();
		db.close();
		return list;
	}

	private static void exec(Context context, String sql, Object... args) {
		SQLiteDatabase db = open(context);
		db.execSQL(sql, args);
		db.close();
	}

	private static SQLiteDatabase open(Context context) {
		SQLiteDatabase db = context.openOrCreateDatabase(ImageCache.DB_NAME, Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS collect (aid TEXT PRIMARY KEY, title TEXT, litpic TEXT, pubdate TEXT)");
		return db;
	}
}
