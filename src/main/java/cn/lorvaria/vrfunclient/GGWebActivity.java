/*
 * Shows a web page in a WebView, taking the title text and the address from the starting intent's
 * extras "webtitle" and "weburl". The back button closes the page. The activity joins the shared
 * activity stack and reports analytics page timing like the other screens.
 */
package cn.lorvaria.vrfunclient;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.TextView;

import cn.lorvaria.vrfunclient.util.AppManager;

import com.umeng.analytics.MobclickAgent;

/**
 * 名字：GGWebActivity.java
 * 描述：网页页面，标题和地址来自extra的webtitle、weburl
 */
public class GGWebActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ggweb);
		((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("webtitle"));
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.loadUrl(getIntent().getStringExtra("weburl"));
		findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {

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
		MobclickAgent.onPageStart("GGWebActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GGWebActivity");
		MobclickAgent.onPause(this);
	}
}
