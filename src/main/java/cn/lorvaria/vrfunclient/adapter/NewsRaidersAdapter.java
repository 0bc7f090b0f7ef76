/*
 * Adds nothing to the video adapter; it only fixes the parent constructor's last argument at 0 for
 * article lists.
 */
package cn.lorvaria.vrfunclient.adapter;

import android.app.Activity;
import android.widget.ListView;

import cn.lorvaria.vrfunclient.data.NewsRaiders;

import java.util.List;

/**
 * 新闻攻略列表适配类：行与点击同视频列表
 */
public class NewsRaidersAdapter extends VideoAdapter {

	public NewsRaidersAdapter(Activity context, List<NewsRaiders> list,
			ListView listView, int titleType) {
		super(context, list, listView, titleType, 0);
	}
}
