/*
 * Lists the saved articles from the local favourites table, reusing the news list layout with
 * pull-down refresh, search and the loading bar switched off. The list is read again on every
 * onResume rather than once in onCreate, so an article un-saved on the detail page is gone when
 * the user comes back. An empty result shows the no-result layout instead of rows.
 */
package cn.lorvaria.vrfunclient;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.lorvaria.vrfunclient.adapter.NewsRaidersAdapter;
import cn.lorvaria.vrfunclient.data.NewsRaiders;
import cn.lorvaria.vrfunclient.util.AppManager;
import cn.lorvaria.vrfunclient.util.CollectDao;
import cn.lorvaria.vrfunclient.view.DropDownListView;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 名字：CollectListPage.java
 * 描述：我的收藏
 */
public class CollectListPage extends Activity {

	private DropDownListView listView;
	private View layoutNoresult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_list);

		// 初始化界面
		listView = (DropDownListView) findViewById(R.id.listview);
		layoutNoresult = findViewById(R.id.news_none_result_layout);
		listView.setDropDownStyle(false);
		findViewById(R.id.btn_search).setVisibility(View.GONE);
		findViewById(R.id.progress_list).setVisibility(View.GONE);
		((TextView) findViewById(R.id.tv_title)).setText("我的收藏");
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 每次回到本页重新读取收藏
		List<NewsRaiders> list = CollectDao.list(this);
		// A new adapter over the freshly read list replaces the old one each time, so no stale
		// rows carry over from the previous visit.
		listView.setAdapter(new NewsRaidersAdapter(this, list, listView, 0));
		layoutNoresult.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
		MobclickAgent.onPageStart("CollectListPage");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CollectListPage");
		MobclickAgent.onPause(this);
	}
}
