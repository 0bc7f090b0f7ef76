/*
 * Turns JSON responses into lists of news, banner and app items. Each parser walks the "data"
 * array with opt getters, so missing keys become empty strings or zero instead of throwing. A
 * missing or non-array "data" yields an empty list rather than an error. Image URLs alone default
 * to null, so callers can tell a missing picture from an empty string.
 */
package cn.lorvaria.vrfunclient.util;

import cn.lorvaria.vrfunclient.data.AppListItemData;
import cn.lorvaria.vrfunclient.data.BannerData;
import cn.lorvaria.vrfunclient.data.NewsRaiders;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：接口返回数据解析
 */
public class NetAddress {

	/**
	 * 解析新闻列表：object[0]为是否还有下一页，object[1]为本页数据
	 */
	public static Object[] getNewsRaidersData(JSONObject response) {
		List<NewsRaiders> list = new ArrayList<NewsRaiders>();
		JSONArray data = response.optJSONArray("data");
		for (int i = 0; data != null && i < data.length(); i++) {
			JSONObject item = data.optJSONObject(i);
			NewsRaiders news = new NewsRaiders();
			news.setAid(item.optString("aid"));
			news.setTitle(item.optString("title"));
			news.setShortTitle(item.optString("shorttitle"));
			// The explicit null default keeps an absent litpic distinguishable from an empty one;
			// the other fields fall back to "".
			news.setLitpic(item.optString("litpic", null));
			news.setPubdate(item.optString("pubdate"));
			list.add(news);
		}
		// Element 0 is a Boolean, false when "next" is absent, and element 1 is the
		// List<NewsRaiders>; callers must cast both.
		return new Object[] { response.optBoolean("next"), list };
	}

	/**
	 * 解析轮播图数据
	 */
	public static List<BannerData> getBannerData(JSONObject response) {
		List<BannerData> list = new ArrayList<BannerData>();
		JSONArray data = response.optJSONArray("data");
		for (int i = 0; data != null && i < data.length(); i++) {
			JSONObject item = data.optJSONObject(i);
			BannerData banner = new BannerData();
			banner.setAid(item.optString("aid"));
			banner.setTitle(item.optString("title"));
			banner.setLitpic(item.optString("litpic", null));
			list.add(banner);
		}
		return list;
	}

	/**
	 * 解析应用市场的游戏列表
	 */
	public static List<AppListItemData> getAppListData(JSONObject response) {
		List<AppListItemData> list = new ArrayList<AppListItemData>();
		JSONArray data = response.optJSONArray("data");
		for (int i = 0; data != null && i < data.length(); i++) {
			JSONObject item = data.optJSONObject(i);
			AppListItemData app = new AppListItemData();
			// optInt gives 0 for a missing or non-numeric id.
			app.setId(item.optInt("id"));
			app.setName(item.optString("name"));
			app.setImageUrl(item.optString("imageUrl", null));
			app.setToken(item.optString("token"));
			app.setVersion(item.optString("version"));
			list.add(app);
		}
		return list;
	}
}
