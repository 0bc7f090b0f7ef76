/*
 * Shows a game list fetched from an app-market service. One Volley GET for page 1 with 20 entries
 * is queued in onCreate; NetAddress.getAppListData turns its JSON into rows, which are bound
 * through a new adapter. Nothing is shown until the response arrives. On failure a network toast
 * appears and the list stays empty, and this screen makes no second request.
 */
package cn.lorvaria.vrfunclient;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvaria.vrfunclient.adapter.PhoneassistAdatper;
import cn.lorvaria.vrfunclient.util.AppManager;
import cn.lorvaria.vrfunclient.util.NetAddress;
import cn.lorvaria.vrfunclient.util.ToastUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 名字：PhoneassistCollection.java
 * 描述：游戏推荐，显示应用市场的游戏列表
 */
public class PhoneassistCollection extends Activity {

	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phoneassist);
		listView = (ListView) findViewById(R.id.listview);
		((TextView) findViewById(R.id.tv_title)).setText("游戏推荐");
		findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 获取游戏列表，回调在主线程
		MainApplication.queue.add(new JsonObjectRequest(Request.Method.GET,
				"http://marketapi.appstore.example/index.php?m=android&a=lists&page=1&pageSize=20", null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// Volley delivers this callback on the main thread, so the adapter can be
						// set here directly without a handler.
						listView.setAdapter(new PhoneassistAdatper(PhoneassistCollection.this,
								NetAddress.getAppListData(response)));
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtils.show(PhoneassistCollection.this, "请检查网络是否连接正常");
					}
				}));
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
		MobclickAgent.onPageStart("PhoneassistCollection");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PhoneassistCollection");
		MobclickAgent.onPause(this);
	}
}
