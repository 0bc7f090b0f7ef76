/*
 * Searches articles by keyword within one category, page by page. The search button encodes the
 * trimmed word, resets to page 1 and starts a GetDataTask that replaces the list; the list's
 * bottom button starts one that appends the next page. Each task queues a Volley request, and its
 * result or error goes as a HandlerMission to a main-looper handler. That handler updates the
 * list, advances pageNo on success and hides the loading bar.
 */
package cn.lorvaria.vrfunclient;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ProgressBar;

import cn.lorvaria.vrfunclient.adapter.NewsRaidersAdapter;
import cn.lorvaria.vrfunclient.data.NewsRaiders;
import cn.lorvaria.vrfunclient.util.AppManager;
import cn.lorvaria.vrfunclient.util.MessageHandler;
import cn.lorvaria.vrfunclient.util.NetAddress;
import cn.lorvaria.vrfunclient.util.ToastUtils;
import cn.lorvaria.vrfunclient.view.DropDownListView;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * 名字：SearchPage.java
 * 描述：按关键字搜索新闻
 */
public class SearchPage extends Activity {

	private DropDownListView listView;
	private EditText etKeyword;
	private ProgressBar proLoading;
	private View layoutNoresult;
	private NewsRaidersAdapter newsRaidersAdapter;
	private List<NewsRaiders> newsList;

	// 消息hanlder
	private Handler messageHandler;

	// 请求参数：type为分类参数名（"typeid"）
	private int pageNo = 1;
	/**
	 * Read from the "typeid" extra, 0 when absent, and sent as the value of the parameter that
	 * type names.
	 */
	private int typeid;
	private String type;
	/**
	 * Holds the URL-encoded word, so "vr game" goes into the query as "vr+game".
	 */
	private String keyword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_page);
		messageHandler = new MessageHandler(Looper.getMainLooper());
		typeid = getIntent().getIntExtra("typeid", 0);
		type = getIntent().getStringExtra("type");
		intView();
		AppManager.getAppManager().addActivity(this);
	}

	/**
	 * 描述：初始化界面
	 */
	private void intView() {
		listView = (DropDownListView) findViewById(R.id.listview);
		etKeyword = (EditText) findViewById(R.id.et_keyword);
		proLoading = (ProgressBar) findViewById(R.id.progress_list);
		layoutNoresult = findViewById(R.id.news_none_result_layout);
		proLoading.setVisibility(View.GONE);

		// 不下拉刷新，底部按钮加载下一页
		listView.setDropDownStyle(false);
		listView.setOnBottomListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new GetDataTask(false).execute();
			}
		});

		findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_search).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String word = etKeyword.getText().toString().trim();
				if (word.length() == 0) {
					ToastUtils.show(SearchPage.this, "请输入搜索关键字");
					return;
				}
				try {
					// Encoding here rather than in the task means every later page of the same
					// search reuses this keyword until the next search.
					keyword = URLEncoder.encode(word, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					// UTF-8总是支持
				}
				// Reset before the task starts, so a new search asks for page=1 even after earlier
				// paging.
				pageNo = 1;
				layoutNoresult.setVisibility(View.GONE);
				proLoading.setVisibility(View.VISIBLE);
				new GetDataTask(true).execute();
			}
		});
	}

	/**
	 * 描述：在主线程执行任务
	 */
	private void send(MessageHandler.HandlerMission mission) {
		// The message carries the mission as its obj with what 0; messageHandler was built on the
		// main looper, so the mission runs on the UI thread.
		Message.obtain(messageHandler, 0, mission).sendToTarget();
	}

	/**
	 * 异步获取搜索结果，isNew为新搜索（替换列表），否则追加下一页
	 */
	private class GetDataTask extends AsyncTask<Void, Void, Void> {
		private boolean isNew;

		public GetDataTask(boolean isNew) {
			this.isNew = isNew;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// With type "typeid", typeid 5 and pageNo 2, the query ends in
			// "&typeid=5&page=2&pageSize=20".
			String url = "http://newsapi.example/index.php?m=home&c=article&a=search&keyword=" + keyword
					+ "&" + type + "=" + typeid + "&page=" + pageNo + "&pageSize=20";
			MainApplication.queue.add(new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					// object[0] is read as the Boolean more-pages flag and object[1] as the list
					// of rows.
					final Object[] object = NetAddress.getNewsRaidersData(response);
					send(new MessageHandler.HandlerMission() {
						@Override
						public void exec() {
							List<NewsRaiders> list = (List<NewsRaiders>) object[1];
							// A new search swaps in a fresh list and adapter and turns the bottom
							// button on; an empty first page shows the no-result layout.
							if (isNew) {
								newsList = list;
								newsRaidersAdapter = new NewsRaidersAdapter(SearchPage.this, newsList, listView, 0);
								listView.setOnBottomStyle(true);
								listView.setAdapter(newsRaidersAdapter);
								if (list.isEmpty())
									layoutNoresult.setVisibility(View.VISIBLE);
							} else {
								newsList.addAll(list);
								newsRaidersAdapter.notifyDataSetChanged();
							}
							// Advanced only on success: after page 1 loads, pageNo is 2, so the
							// next bottom click asks for page 2.
							pageNo++;
							listView.setHasMore((Boolean) object[0]);
							listView.onBottomComplete();
							proLoading.setVisibility(View.GONE);
						}
					});
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					send(new MessageHandler.HandlerMission() {
						@Override
						public void exec() {
							proLoading.setVisibility(View.GONE);
							// The error path leaves pageNo unchanged, so the next bottom click
							// asks for the same page again.
							listView.onBottomComplete();
							ToastUtils.show(SearchPage.this, "请检查网络是否连接正常");
						}
					});
				}
			}));
			return null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SearchPage");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SearchPage");
		MobclickAgent.onPause(this);
	}
}
