/*
 * Checks the article detail screen and the collect list. It covers opening a detail from a
 * latest-list row, collecting and uncollecting, and a detail whose aid the server cannot supply.
 * open builds NewsDetailActivity with the aid and title extras a row would pass. text joins every
 * text under the window into one string, so checks search it by substring.
 */
package cn.lorvaria.vrfunclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * 文章详情与收藏列表
 */
public class NewsDetailTest extends AppTestBase {

	@Test
	public void rowOpensDetailWithBody() {
		MainPage page = Robolectric.buildActivity(MainPage.class).setup().get();
		ListView list = (ListView) page.findViewById(R.id.guide_pager).findViewById(R.id.listview);
		waitFor(() -> list.getAdapter() != null);
		// 位置1：轮播头部后的第一行
		list.performItemClick(null, 1, list.getAdapter().getItemId(1));
		Intent intent = shadowOf(page).getNextStartedActivity();
		// aid 25 is the first article row of the latest list.
		assertEquals("25", intent.getStringExtra("aid"));
		NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
		waitFor(() -> text(detail).contains("正文25"));
		// 标题与日期（时区不同可能是14或15日）
		assertTrue(text(detail).contains("VR新品发布会预告") && text(detail).contains("2017-07-1"));
	}

	@Test
	public void collectAndUncollect() {
		NewsDetailActivity detail = open("26");
		TextView btn = (TextView) detail.findViewById(R.id.btn_collect);
		assertEquals("收藏", btn.getText().toString());
		btn.performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals("已收藏", btn.getText().toString());
		// The collect list is opened while the detail is still alive and must show the title that
		// was just collected.
		ActivityController<CollectListPage> c = Robolectric.buildActivity(CollectListPage.class).setup();
		waitFor(() -> text(c.get()).contains("头显评测：轻便为王"));
		btn.performClick();
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
		// 回到收藏页时重新读取
		c.pause().resume();
		// After uncollecting and returning, the list is empty, so its no-result layout shows.
		assertEquals(View.VISIBLE, c.get().findViewById(R.id.news_none_result_layout).getVisibility());
	}

	@Test
	public void unknownAidShowsToast() {
		NewsDetailActivity detail = open("999");
		// When the detail request fails, the screen still shows the title passed in the intent.
		waitFor(() -> "请检查网络是否连接正常".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(text(detail).contains("标题999"));
	}

	private static NewsDetailActivity open(String aid) {
		// Only aid 26 gets its real title. Any other aid gets a title built from it, e.g. 999
		// gives 标题999, which unknownAidShowsToast looks for.
		Intent intent = new Intent().putExtra("aid", aid).putExtra("title", aid.equals("26") ? "头显评测：轻便为王" : "标题" + aid);
		return Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
	}

	private static String text(Activity activity) {
		return texts(activity.getWindow().getDecorView()).toString();
	}
}
