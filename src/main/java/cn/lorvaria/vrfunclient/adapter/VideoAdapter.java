/*
 * Binds NewsRaiders items to video rows that show a title, a friendly publish date and a
 * thumbnail. The constructor also takes over the ListView's item clicks. A click opens
 * NewsDetailActivity with the clicked item's aid, title and litpic. When the list has any header
 * view, the click position is shifted back by one before the item is looked up.
 */
package cn.lorvaria.vrfunclient.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvaria.vrfunclient.MainApplication;
import cn.lorvaria.vrfunclient.NewsDetailActivity;
import cn.lorvaria.vrfunclient.R;
import cn.lorvaria.vrfunclient.data.NewsRaiders;
import cn.lorvaria.vrfunclient.util.StringUtils;

import java.util.List;

/**
 * 视频列表适配类
 */
public class VideoAdapter extends BaseAdapter {

	private Context context;
	private List<NewsRaiders> list;
	/**
	 * Only the value 1 switches getView to the short title. Any other value always shows the full
	 * title.
	 */
	private int titleType;//1,短标题

	private int showtype;

	public VideoAdapter(Activity context, List<NewsRaiders> list,
			final ListView listView, int titleType, int showtype) {
		this.context = context;
		this.list = list;
		this.titleType = titleType;
		this.showtype = showtype;
		// Setting the listener here replaces any listener already on this ListView, so this
		// adapter decides where item taps go.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (id == -1) {// 点击的是头部或底部
					return;
				}
				NewsRaiders news;

				// Only one header is subtracted. For example, with one header, tapping the first
				// data row gives position 1, which reads list index 0.
				if (listView.getHeaderViewsCount() == 0) {
					news = list.get(position);// 点击本身
				} else {
					news = list.get(position - 1);// 点击本身
				}

				// The Activity passed to the constructor starts the detail screen, so no new-task
				// flag is needed.
				Intent intent = new Intent(VideoAdapter.this.context,
						NewsDetailActivity.class);

				Bundle bundle = new Bundle();
				// The detail screen gets the aid, title and litpic as strings under these keys. A
				// receiver must use the same keys.
				bundle.putString("aid", news.getAid()); // id邦定详情
				bundle.putString("title", news.getTitle());
				bundle.putString("litpic", news.getLitpic());

				intent.putExtras(bundle);
				VideoAdapter.this.context.startActivity(intent);

			}
		});
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewsRaiders news = list.get(position);

		View rootview = convertView;
		if (rootview == null) {
			rootview = View.inflate(context, R.layout.video_raider_item, null);
		}
		TextView tvtitle = (TextView) ViewHolder.get(rootview, R.id.tv_newsraiders_title);
		TextView tvdate = (TextView) ViewHolder.get(rootview, R.id.tv_newsraiders_date);

		ImageView iv_icon = (ImageView) ViewHolder.get(rootview, R.id.iv_icon);

		if (titleType == 1) {
			// An empty short title falls back to the full title, so the row never shows a blank
			// title in short-title mode.
			if (news.getShortTitle().equals("")) {
				tvtitle.setText(news.getTitle());
			} else {
				tvtitle.setText(news.getShortTitle());
			}
		} else {
			tvtitle.setText(news.getTitle());
		}

		// Dates are shown through StringUtils.friendly_time_day rather than as the raw pubdate.
		tvdate.setText(StringUtils.friendly_time_day(news.getPubdate()));

		if (news.getLitpic() != null) {
			MainApplication.IMAGE_CACHE.get(news.getLitpic(), iv_icon);
		} else {
			// 复用的行不留上一条的图片
			iv_icon.setTag(null);
			iv_icon.setImageDrawable(null);
		}

		return rootview;
	}

}
