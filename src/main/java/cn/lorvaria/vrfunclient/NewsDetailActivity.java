/*
 * Shows one article: the title comes from the starting extras at once, while the date and HTML
 * body arrive later from a Volley request. A button saves or removes the article in the favourites
 * table. The NewsRaiders built in onCreate is shared by all steps and is what gets saved; it gains
 * its pubdate only when the detail response arrives.
 */
package cn.lorvaria.vrfunclient;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.lorvaria.vrfunclient.data.NewsRaiders;
import cn.lorvaria.vrfunclient.util.AppManager;
import cn.lorvaria.vrfunclient.util.CollectDao;
import cn.lorvaria.vrfunclient.util.StringUtils;
import cn.lorvaria.vrfunclient.util.ToastUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 名字：NewsDetailActivity.java
 * 描述：文章详情，可收藏
 */
public class NewsDetailActivity extends Activity {

	private TextView tvDate;
	private TextView tvBody;
	private TextView btnCollect;

	// 当前文章，收藏时存入
	private NewsRaiders news;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail);

		// 获取请求参数
		Bundle bundle = getIntent().getExtras();
		news = new NewsRaiders();
		news.setAid(bundle.getString("aid"));
		news.setTitle(bundle.getString("title"));
		news.setLitpic(bundle.getString("litpic"));

		// intView runs first so tvDate and tvBody are assigned before any response can write to
		// them.
		intView();
		intData();
		AppManager.getAppManager().addActivity(this);
	}

	/**
	 * 描述：初始化界面
	 */
	private void intView() {
		tvDate = (TextView) findViewById(R.id.tv_detail_date);
		tvBody = (TextView) findViewById(R.id.tv_detail_body);
		btnCollect = (TextView) findViewById(R.id.btn_collect);
		((TextView) findViewById(R.id.tv_title)).setText("文章详情");
		((TextView) findViewById(R.id.tv_detail_title)).setText(news.getTitle());
		findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnCollect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles on the stored state, not on the button text: a saved aid is removed,
				// otherwise the article is inserted, and showCollect then reads the table again.
				if (CollectDao.contains(NewsDetailActivity.this, news.getAid())) {
					CollectDao.remove(NewsDetailActivity.this, news.getAid());
					ToastUtils.show(NewsDetailActivity.this, "已取消收藏");
				} else {
					// If the body has not arrived yet, pubdate is still null and the saved row
					// keeps a null date.
					CollectDao.add(NewsDetailActivity.this, news);
					ToastUtils.show(NewsDetailActivity.this, "收藏成功");
				}
				showCollect();
			}
		});
		showCollect();
	}

	/**
	 * 描述：按收藏状态显示按钮文字
	 */
	private void showCollect() {
		btnCollect.setText(CollectDao.contains(this, news.getAid()) ? "已收藏" : "收藏");
	}

	/**
	 * 描述：获取文章内容
	 */
	private void intData() {
		MainApplication.queue.add(new JsonObjectRequest(
				"http://newsapi.example/index.php?m=home&c=article&a=detail&aid=" + news.getAid(), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// pubdate is stored in news first, so a save after this point records it;
						// optString yields an empty string when the key is absent.
						news.setPubdate(response.optString("pubdate"));
						tvDate.setText(StringUtils.friendly_time_day(news.getPubdate()));
						tvBody.setText(Html.fromHtml(response.optString("body")));
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtils.show(NewsDetailActivity.this, "请检查网络是否连接正常");
					}
				}));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("NewsDetailActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NewsDetailActivity");
		MobclickAgent.onPause(this);
	}
}
