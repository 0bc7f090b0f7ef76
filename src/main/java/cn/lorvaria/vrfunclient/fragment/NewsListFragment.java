/*
 * Shows a paged list of NewsRaiders items for the type id passed in the fragment's arguments,
 * fetched as JSON through the application's shared Volley queue. onCreateView reads the type id,
 * builds the views, registers pull-down refresh and starts the first load. Each GetDataTask builds
 * its URL from the current pageNo and enqueues a request, and the Volley listeners post their view
 * changes as a HandlerMission to a handler on the main looper. Pull-down or first-page results
 * replace the list and adapter, bottom loads append, and pageNo, next and newsList are shared by
 * every task.
 */
package cn.lorvaria.vrfunclient.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.lorvaria.vrfunclient.MainApplication;
import cn.lorvaria.vrfunclient.R;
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

public class NewsListFragment extends Fragment{
	private View rootview;
	private RequestQueue mQueue;
	private DropDownListView listView;
	private List<NewsRaiders> newsList;
	private NewsRaidersAdapter newsRaidersAdapter;
	/**
	 * Starts at 1, goes back to 1 on pull-down, and rises by one only when a page reports more
	 * pages and holds items.
	 */
	private int pageNo=1;
	/**
	 * Written from element 0 of each parsed response and read inside the posted mission.
	 */
	private boolean next=false;
	private RelativeLayout layoutNoresult;
	private ProgressBar proLoading;
	private Handler messageHandler;
	private int typeid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootview = inflater.inflate(R.layout.fragment_news_list, null);
		messageHandler = new MessageHandler(Looper.getMainLooper());
		mQueue=MainApplication.queue;
		newsList=new ArrayList<NewsRaiders>();
		// getArguments() must return a bundle here; if the "typeid" key is absent, Bundle.getInt
		// gives 0 and that value goes into the URL.
		typeid=getArguments().getInt("typeid");
		intView();
		intData();
		// The first load counts as a pull-down, so its result builds the adapter and replaces the
		// list.
		new GetDataTask(true).execute();
		return rootview;
	}
	private void intView(){
		listView=(DropDownListView)rootview.findViewById(R.id.listview);
		proLoading=(ProgressBar)rootview.findViewById(R.id.progress_list);
		layoutNoresult=(RelativeLayout) rootview.findViewById(R.id.news_none_result_layout);
	}
	private void intData(){
		listView.setOnDropDownListener(new DropDownListView.OnDropDownListener() {

			@Override
			public void onDropDown() {
				// Resetting first makes the request ask for page 1, whose result replaces the
				// list.
				pageNo=1;
				new GetDataTask(true).execute();
			}
		});
	}
	private String getUrl(int typeid){
		// pageNo is read when the URL is built, so each request uses the page the field holds at
		// that moment.
		return "http://newsapi.example/index.php?m=home&c=article&a=lists&pageSize=20&page="+pageNo+"&typeid="+typeid;
	}
	private class GetDataTask extends AsyncTask<Void, Void, List<NewsRaiders>> {
		private boolean isDropDown;
		public GetDataTask(boolean isDropDown){
			this.isDropDown=isDropDown;
		}
		@Override
		protected List<NewsRaiders> doInBackground(Void... params) {
			// The task only enqueues the request and returns the list as it stands; results reach
			// the view through the listeners.
			String raidersURL=getUrl(typeid);
			JsonObjectRequest jrequest=new JsonObjectRequest(Request.Method.GET, raidersURL, null, 
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(final JSONObject response) {
							// The casts below need element 0 to be a Boolean and element 1 a List
							// of NewsRaiders.
							final Object[] object=NetAddress.getNewsRaidersData(response);
							next=(Boolean) object[0];
							Message message = Message.obtain();
							message.obj = new MessageHandler.HandlerMission() {
								@Override
								public void exec() {
									// 有结果时去掉之前的无结果
									layoutNoresult.setVisibility(View.GONE);
									if(next){
										// An empty page while more are reported stops paging and
										// shows the no-result layout if nothing is listed yet.
										if(((List<NewsRaiders>)object[1])==null||((List<NewsRaiders>)object[1]).size()<=0){
											if(isDropDown) listView.onDropDownComplete();
											listView.setHasMore(false);
											listView.onBottomComplete();
											if(newsList.isEmpty()) layoutNoresult.setVisibility(View.VISIBLE);
										}else{
											// Example: page 1 returns items with next true, so
											// pageNo becomes 2 and the bottom click then requests
											// page=2.
											pageNo++;
											if(isDropDown){
												listView.setDropDownStyle(true);
												listView.setOnBottomStyle(true);
												// Installed only after a non-empty pull-down result;
												// each click starts a non-pull-down task that
												// appends the next page.
												listView.setOnBottomListener(new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														 new GetDataTask(false).execute();
													}
												});
												// The list reference and adapter are both replaced,
												// so earlier pages are dropped.
												newsList = (List<NewsRaiders>)object[1];
												newsRaidersAdapter = new NewsRaidersAdapter(getActivity(), newsList, listView, 0);
												listView.setAdapter(newsRaidersAdapter);
												SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
												listView.onDropDownComplete("更新于"+dateFormat.format(new Date()));
											}else{
												// The new page is added to the list the adapter
												// already holds, and the adapter is then notified.
												newsList.addAll((List<NewsRaiders>)object[1]);
												newsRaidersAdapter.notifyDataSetChanged();
												listView.onBottomComplete();
											}
										}
									}else{
										// With no further pages, a later page is appended while
										// page 1 replaces the list and adapter; either way paging
										// is then switched off.
										if(pageNo>1){
											newsList.addAll((List<NewsRaiders>)object[1]);
											newsRaidersAdapter.notifyDataSetChanged();
										}else{
											newsList = (List<NewsRaiders>)object[1];
											newsRaidersAdapter = new NewsRaidersAdapter(getActivity(), newsList, listView, 0);
											listView.setAdapter(newsRaidersAdapter);
											listView.onDropDownComplete("更新于"+new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date()));
											// 空页显示无结果
											if(newsList.isEmpty()) layoutNoresult.setVisibility(View.VISIBLE);
										}
										listView.setHasMore(false);
										listView.onBottomComplete();
									}
									
									// This runs in every success branch, so the spinner is hidden
									// whether or not items came back.
									proLoading.setVisibility(View.GONE);
								}
							};
							messageHandler.sendMessage(message);
						}
					}, 
					new Response.ErrorListener() {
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
									if(isDropDown) listView.onDropDownComplete(); else listView.onBottomComplete();
									ToastUtils.show(getActivity(),"请检查网络是否连接正常");
								}
							};
							messageHandler.sendMessage(message);
						}
					})
			{
				// 各次重试共用这一个策略，重试次数才会累加
				// Created in Volley's order: a 5000 ms initial timeout, one retry, and a
				// backoff multiplier of 1.
				RetryPolicy retryPolicy=new DefaultRetryPolicy(5000, 1, 1f);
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
		MobclickAgent.onPageStart("NewsListFragment");
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NewsListFragment");
		MobclickAgent.onPause(getActivity());
	}
}
