/*
 * String helpers: reads application meta-data from the manifest, renders a publish time as today,
 * yesterday, the day before or a date, and parses numbers with a fallback instead of throwing.
 */
package cn.lorvaria.vrfunclient.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 描述：字符串工具
 */
public class StringUtils {

	/**
	 * 读取清单中application的meta-data，没有时返回null
	 */
	public static String getMetaValue(Context context, String metaKey) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// Null when the application has no meta-data block or the key is absent.
			return ai.metaData == null ? null : ai.metaData.getString(metaKey);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * 以天为单位的友好时间：今天、昨天、前天，更早显示日期；pubdate为秒数
	 */
	public static String friendly_time_day(String pubdate) {
		long time = toLong(pubdate, -1);
		// A null or unparsable pubdate makes toLong return -1, which is shown as an empty string.
		if (time < 0) {
			return "";
		}
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(time * 1000);
		Calendar today = Calendar.getInstance();
		// 按日历日相减
		int days = (int) Math.round((startOfDay(today) - startOfDay(day)) / (24 * 3600 * 1000.0));
		// Both calendars are cut to midnight, and rounding absorbs a 23- or 25-hour
		// daylight-saving day. For example, a pubdate of yesterday 23:00 seen today at 08:00 gives
		// 1, "昨天". Future times give negative days and show the date.
		switch (days) {
		case 0:
			return "今天";
		case 1:
			return "昨天";
		case 2:
			return "前天";
		default:
			return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time * 1000));
		}
	}

	/**
	 * Mutates the passed calendar to its local midnight and returns that instant.
	 */
	private static long startOfDay(Calendar c) {
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	public static int toInt(String str, int defValue) {
		try {
			// The catch covers both the null pointer from trim and bad digits; " 12 " gives 12.
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return defValue;
		}
	}

	private static long toLong(String str, long defValue) {
		try {
			return Long.parseLong(str.trim());
		} catch (Exception e) {
			return defValue;
		}
	}
}
