/*
 * Reuses the video list's rows and click handling, then forces each row's icon to a square whose
 * side is the height given to the constructor.
 */
package cn.lorvaria.vrfunclient.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.lorvaria.vrfunclient.R;
import cn.lorvaria.vrfunclient.data.NewsRaiders;

import java.util.List;

/**
 * 图集列表适配类：图片高为屏宽的一半
 */
public class AtlasListAdapter extends VideoAdapter {

	private int height;

	public AtlasListAdapter(Activity context, List<NewsRaiders> list,
			ListView listView, int titleType, int height) {
		super(context, list, listView, titleType, 0);
		this.height = height;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// The params object is edited in place on every call, so a reused row gets the same size
		// again.
		ViewGroup.LayoutParams params = ViewHolder.get(view, R.id.iv_icon).getLayoutParams();
		params.width = height;
		params.height = height;
		return view;
	}
}
