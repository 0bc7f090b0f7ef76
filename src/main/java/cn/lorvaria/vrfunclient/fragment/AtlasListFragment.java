/*
 * Shows a paged list of NewsRaiders items for one fixed type id, fetched as JSON through the
 * application's shared Volley queue. onCreateView builds the views, registers pull-down refresh
 * and starts the first load. Each GetDataTask builds the URL from the current pageNo and enqueues
 * a request; the Volley listeners wrap their view changes in a MessageHandler.HandlerMission and
 * post it to a handler on the main looper. A pull-down or first-page result replaces the list and
 * adapter, a bottom load appends to them, and pageNo, next and newsList are fields that every task
 * shares.
 */
package cn.lorvaria.vrfunclient.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.lorvaria.vrfunclient.MainApplication;
import cn.lorvaria.vrfunclient.R;
import cn.lorvaria.vrfunclient.adapter.AtlasListAdapter;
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

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class AtlasListFragment extends Fragment {
	private View rootview;
	private RequestQueue mQueue;
	private DropDownListView listView;
	private List<NewsRaiders> newsList;
	private AtlasListAdapter newsRaidersAdapter;
	/**
	 * Page sent in the next request: starts at 1, goes back to 1 on pull-down, and rises by one
	 * only after a page that reports more pages and holds items.
	 */
	private int pageNo = 1;
	/**
	 * Set from element 0 of each parsed response and read again inside the posted mission to pick
	 * the branch.
	 */
	private boolean next = false;
	private RelativeLayout layoutNoresult;
	private ProgressBar proLoading;
	private Handler messageHandler;
	/**
	 * Type id put into every request URL by getUrl; nothing in this class changes it.
	 */
	private int typeid = 90;
	/**
	 * Item height in pixels passed to every AtlasListAdapter; intView sets it once, before any
	 * data arrives.
	 */
	private int height = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootview = inflater.inflate(R.layout.fragment_allas_list, null);
		messageHandler = new MessageHandler(Looper.getMainLooper());
		mQueue = MainApplication.queue;
		newsList = new ArrayList<NewsRaiders>();
		intView();
		intData();
		// The first load is flagged as a pull-down, so its result replaces the list and builds the
		// adapter.
		new GetDataTask(true).execute();
		return rootview;
	}

	private void intView() {
		listView = (DropDownListView) rootview.findViewById(R.id.listview);
		proLoading = (ProgressBar) rootview.findViewById(R.id.progress_list);
		layoutNoresult = (RelativeLayout) rootview
				.findViewById(R.id.news_none_result_layout);

		// item height is half the screen width
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// DecimalFormat("0") rounds half to even before the text is parsed back to an int: width
		// 1080 gives 540, 1081 gives 540.5 and then 540, and 1083 gives 541.5 and then 542.
		height=Integer.parseInt(new DecimalFormat("0").format(screenW * 0.5));
	}

	private void intData() {
		listView.setOnDropDownListener(new DropDownListView.OnDropDownListener() {

			@Override
			public void onDropDown() {
				// Resetting before the task starts makes getUrl ask for page 1, and the pull-down
				// result then replaces the whole list.
				pageNo = 1;
				new GetDataTask(true).execute();
			}
		});
	}

	private String getUrl(int typeid) {
		return "http://newsapi.example/index.php?m=home&c=article&a=lists&pageSize=20&page="
				+ pageNo + "&typeid=" + typeid + "&dkh";
	}

	private class GetDataTask extends
			AsyncTask<Void, Void, List<NewsRaiders>> {
		private boolean isDropDown;

		public GetDataTask(boolean isDropDown) {
			this.isDropDown = isDropDown;
		}

		@Override
		protected List<NewsRaiders> doInBackground(Void... params) {
			// The task only enqueues the request; it returns the list as it stands now, and new
			// data reaches the view through the listeners below.
			String raidersURL = getUrl(typeid);
			JsonObjectRequest jrequest = new JsonObjectRequest(Request.Method.GET,
					raidersURL, null, new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(final JSONObject response) {
							final Object[] object = NetAddress
									.getNewsRaidersData(response);
							// The casts below need element 0 to be a Boolean and element 1 a List
							// of NewsRaiders.
							next = (Boolean) object[0];
							Message message = Message.obtain();
							message.obj = new MessageHandler.HandlerMission() {
								@Override
								public void exec() {
									// 有结果时去掉之前的无结果
									layoutNoresult.setVisibility(View.GONE);
									// A reported next page that comes back empty stops paging and
									// shows the no-result layout if nothing is listed yet.
									if (next) {
										if (((List<NewsRaiders>) object[1]) == null
												|| ((List<NewsRaiders>) object[1])
														.size() <= 0) {
											if (isDropDown) listView.onDropDownComplete();
											listView.setHasMore(false);
											listView.onBottomComplete();
											if (newsList.isEmpty()) layoutNoresult
													.setVisibility(View.VISIBLE);
										} else {
											// Example: page 1 comes back with items and next true,
											// so pageNo becomes 2 and a later bottom click asks
											// for page=2.
											pageNo++;
											if (isDropDown) {
												listView.setDropDownStyle(true);
												listView.setOnBottomStyle(true);
												// The bottom listener is only installed after a
												// non-empty pull-down result; each click starts a
												// non-pull-down task that appends the next page.
												listView.setOnBottomListener(new View.OnClickListener() {
													@Override
													public void onClick(
															View v) {
														new GetDataTask(false)
																.execute();
													}
												});
												// The list reference and adapter are both replaced,
												// so items from earlier pages are dropped.
												newsList = (List<NewsRaiders>) object[1];
												newsRaidersAdapter = new AtlasListAdapter(
														getActivity(),
														newsList, listView, 0,height);
												listView.setAdapter(newsRaidersAdapter);
												SimpleDateFormat dateFormat = new SimpleDateFormat(
														"MM-dd HH:mm:ss");
												listView.onDropDownComplete("更新于"
														+ dateFormat
																.format(new Date()));
											} else {
												// Bottom loads add to the list the current adapter
												// already holds and then notify it.
												newsList
														.addAll((List<NewsRaiders>) object[1]);
												newsRaidersAdapter
														.notifyDataSetChanged();
												listView.onBottomComplete();
											}
										}
									} else {
										// With no further pages, a later page (pageNo above 1) is
										// appended while page 1 replaces the list and adapter;
										// either way paging is switched off afterwards.
										if (pageNo > 1) {
											newsList
													.addAll((List<NewsRaiders>) object[1]);
											newsRaidersAdapter
													.notifyDataSetChanged();
										} else {
											newsList = (List<NewsRaiders>) object[1];
											newsRaidersAdapter = new AtlasListAdapter(
													getActivity(), newsList,
													listView, 0,height);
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
							Message message = Message.obtain();
							message.obj = new MessageHandler.HandlerMission() {
								@Override
								public void exec() {

									// pageNo is left as it was on failure, so a bottom click asks
									// for the same page again.
									proLoading.setVisibility(View.GONE);
									layoutNoresult.setVisibility(View.VISIBLE);
									// 结束下拉或底部加载，可再试
									if (isDropDown) listView.onDropDownComplete(); else listView.onBottomComplete();
									ToastUtils.show(getActivity(), "请检查网络是否连接正常");
								}
							};
							messageHandler.sendMessage(message);
						}
					}) {
				// 各次重试共用这一个策略，重试次数才会累加
				// Created in Volley's argument order: a 5000 ms initial timeout, one retry,
				// and a backoff multiplier of 1.
				RetryPolicy retryPolicy = new DefaultRetryPolicy(
						5000, 1, 1f);
				@Override
				public RetryPolicy getRetryPolicy() {
					return retryPolicy;
				}
			};
			// Lets Volley keep this response in its cache under the request URL.
			jrequest.setShouldCache(true);
			mQueue.add(jrequest);
			return newsList;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(getActivity());
	}
	@Override
	public void onResume() {
		super.onResume();
		// Page start here is paired with onPageEnd in onPause under the same page name.
		MobclickAgent.onPageStart("AtlasListFragment");
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AtlasListFragment");
		MobclickAgent.onPause(getActivity());
	}
}
