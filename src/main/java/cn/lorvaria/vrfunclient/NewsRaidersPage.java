/*
 * Shows a paged list of articles for the typeid and title passed in the launching intent, fetching
 * JSON through Volley on the shared application queue. Each GetDataTask only queues a request; on
 * response, NetAddress parses it into a has-more flag and a page list. UI changes are then posted
 * as HandlerMission messages to a MessageHandler on the main looper. A pull-down resets pageNo to
 * 1 and replaces the list, the bottom loader appends the next page, and pageNo advances after each
 * non-empty page while more data is flagged. When no more data is flagged, load-more is switched
 * off.
 */
package cn.lorvaria.vrfunclient;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lorvaria.vrfunclient.adapter.NewsRaidersAdapter;
import cn.lorvaria.vrfunclient.data.NewsRaiders;
import cn.lorvaria.vrfunclient.util.AppManager;
import cn.lorvaria.vrfunclient.util.MessageHandler;
import cn.lorvaria.vrfunclient.util.NetAddress;
import cn.lorvaria.vrfunclient.util.ToastUtils;
import cn.lorvaria.vrfunclient.view.DropDownListView;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 名字：NewsRaidersPage.java
 * 描述：新闻攻略主页面
 */
public class NewsRaidersPage extends Activity {
	
	// 网络请求队列
	private RequestQueue mQueue;
	
	private DropDownListView listView;
	private ImageView btn_back;
	private ImageView btn_search;
	private TextView tvTitle;
	private ProgressBar proLoading;
	private RelativeLayout layoutNoresult;
	private NewsRaidersAdapter newsRaidersAdapter;

	// 消息hanlder
	private Handler messageHandler;

	// 返回的新闻攻略数据集
	private List<NewsRaiders> newsList;

	// 页面请求参数
	private int pageNo = 1;
	private int typeid;
	private String title;

	// 是否还有数据
	private boolean next = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_list);

		// Missions posted from the Volley callbacks are run through this handler on the main
		// looper, where views may be touched.
		messageHandler = new MessageHandler(Looper.getMainLooper());
		
		// 初始化网络请求队列
		mQueue = MainApplication.queue;

		
		newsList = new ArrayList<NewsRaiders>();
		
		// 获取请求参数
		Bundle bundle = this.getIntent().getExtras();
		// The launching intent must carry extras with typeid and title; getExtras returns null
		// otherwise and these calls would throw.
		typeid = bundle.getInt("typeid");
		title = bundle.getString("title");
		
		intView();
		intData();
		// The first load runs as a pull-down so it installs the adapter and the bottom loader.
		new GetDataTask(true).execute();
		AppManager.getAppManager().addActivity(this);

	}

	/**
	 * 描述：初始化界面
	 */
	private void intView() {
		listView = (DropDownListView) findViewById(R.id.listview);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_search = (ImageView) findViewById(R.id.btn_search);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		proLoading = (ProgressBar) findViewById(R.id.progress_list);
		layoutNoresult = (RelativeLayout) findViewById(R.id.news_none_result_layout);
		tvTitle.setText(title);

		btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NewsRaidersPage.this.finish();
			}
		});
		
		btn_search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewsRaidersPage.this,SearchPage.class);
				intent.putExtra("typeid", typeid);
				intent.putExtra("type", "typeid");
				NewsRaidersPage.this.startActivity(intent);
			}
		});
	}

	/**
	 * 描述：加载数据监听
	 */
	private void intData() {

		listView.setOnDropDownListener(new DropDownListView.OnDropDownListener() {

			@Override
			public void onDropDown() {
				// Pull-down restarts paging at page 1, and the response then replaces the whole
				// list.
				pageNo = 1;
				new GetDataTask(true).execute();
			}
		});
	}

	/**
	 * 描述：获取新闻攻略url
	 */
	private String getUrl(int typeid) {
		// Reads the pageNo field, not a parameter, with 20 items per page; e.g. pageNo 2 and
		// typeid 5 request page=2 with typeid=5.
		return "http://zhushouapi.appsite.example/index.php?m=Article&a=lists&pageSize=20&page=" + pageNo + "&typeid=" + typeid;

	}

	/**
	 * 异步获取数据
	 */
	private class GetDataTask extends AsyncTask<Void, Void, List<NewsRaiders>> {
		/**
		 * True replaces the list and rebuilds the adapter; false appends to the existing list and
		 * adapter.
		 */
		private boolean isDropDown;

		public GetDataTask(boolean isDropDown) {
			this.isDropDown = isDropDown;
		}

		@Override
		protected List<NewsRaiders> doInBackground(Void... params) {
			// 初始化json数据请求
			String raidersURL = getUrl(typeid);

			// Runs off the main thread but only builds and enqueues the request; all results come
			// back through the two listeners.
			JsonObjectRequest jrequest = new JsonObjectRequest(Request.Method.GET, raidersURL, null,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							final Object[] object = NetAddress
									.getNewsRaidersData(response);
							// NetAddress returns a Boolean has-more flag at index 0 and the page's
							// list at index 1.
							next = (Boolean) object[0];
							Message message = Message.obtain();
							message.obj = new MessageHandler.HandlerMission() {
								@Override
								public void exec() {
									// 有结果时去掉之前的无结果
									layoutNoresult.setVisibility(View.GONE);
									if (next) {
										// 如果返回结果不为空，则是下拉刷新或者上拉加载更多操作
										if (((List<NewsRaiders>) object[1]) != null && ((List<NewsRaiders>) object[1]).size() > 0) {
											// A non-empty page moves pageNo on, e.g. refreshing
											// page 1 leaves pageNo 2, so the next load-more asks
											// for page 2.
											pageNo++;
											// 如果是下拉刷新操作
											if (isDropDown) {
												// 初始化底部加载更多
												listView.setDropDownStyle(true);

												listView.setOnBottomStyle(true);
												// The bottom listener is installed on every refresh
												// and always starts an append task.
												listView.setOnBottomListener(new OnClickListener() {
													@Override
													public void onClick(View v) {
														new GetDataTask(false).execute();
													}
												});

												newsList = (List<NewsRaiders>) object[1];
												newsRaidersAdapter = new NewsRaidersAdapter(NewsRaidersPage.this, newsList, listView, 0);
												listView.setAdapter(newsRaidersAdapter);

												SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
												listView.onDropDownComplete("更新于" + dateFormat.format(new Date()));
											}
											// 如果是上拉加载更多操作
											else {
												// Appending relies on the adapter created by an
												// earlier refresh.
												newsList.addAll(((List<NewsRaiders>)object[1]));
												newsRaidersAdapter.notifyDataSetChanged();
												listView.onBottomComplete();
											}
										} else {
											// An empty page while more data is flagged ends
											// paging, and the no-result layout appears only if
											// nothing was loaded before.
											if (isDropDown) listView.onDropDownComplete();
											listView.setHasMore(false);
											listView.onBottomComplete();
											if (newsList.isEmpty()) layoutNoresult.setVisibility(View.VISIBLE);
										}
									} else {
										// With no more data flagged, the last page is appended
										// after a load-more and otherwise replaces the list;
										// load-more is switched off.
										if (pageNo > 1) {
											newsList.addAll((List<NewsRaiders>) object[1]);
											newsRaidersAdapter.notifyDataSetChanged();
										} else {
											newsList = (List<NewsRaiders>) object[1];
											newsRaidersAdapter = new NewsRaidersAdapter(NewsRaidersPage.this, newsList, listView, 0);
											listView.setAdapter(newsRaidersAdapter);
											listView.onDropDownComplete("更新于" + new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date()));
										}
										listView.setHasMore(false);
										listView.onBottomComplete();
									}
									proLoading.setVisibility(View.GONE);

								}
							};
							messageHandler.sendMessage(message);
						}

					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// On failure the loaders are closed so the user can retry, and the
							// no-result layout and a network toast are shown.
							Message message = Message.obtain();
							message.obj = new MessageHandler.HandlerMission() {
								@Override
								public void exec() {
									proLoading.setVisibility(View.GONE);
									layoutNoresult.setVisibility(View.VISIBLE);
									// 结束下拉或底部加载，可再试
									if (isDropDown) listView.onDropDownComplete(); else listView.onBottomComplete();
									ToastUtils.show(NewsRaidersPage.this, "请检查网络是否连接正常");
								}
							};

							messageHandler.sendMessage(message);

						}
					}) {

				// 各次重试共用这一个策略，重试次数才会累加
				// 5000 ms timeout and one retry; a multiplier of 1.0 keeps the same timeout
				// for the retry.
				RetryPolicy retryPolicy = new DefaultRetryPolicy(5000, 1, 1.0f);
				@Override
				public RetryPolicy getRetryPolicy() {
					return retryPolicy;
				}
			};
			// Responses may be cached by Volley for this URL.
			jrequest.setShouldCache(true);
			mQueue.add(jrequest);

			// Returns the list as it stands before the response arrives; the task defines no
			// onPostExecute, so this value is not used.
			return newsList;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes this page from AppManager, matching the addActivity call in onCreate.
		AppManager.getAppManager().finishActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng page start and end are paired across onResume and onPause under this page's name.
		MobclickAgent.onPageStart("NewsRaidersPage");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NewsRaidersPage");
		MobclickAgent.onPause(this);
	}

}
