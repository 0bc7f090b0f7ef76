/*
 * Exercises list screens against the stub server, using the proxy to force failures and stalls.
 * Fragments are hosted in a bare BaseActivity with a typeid argument. Pulls are simulated by
 * laying the list out at 480×800 and dispatching raw touch events. Headers and footers are found
 * by adapter position: 0 for the pull header and 21 for the load-more button after a first page.
 */
package cn.lorvaria.vrfunclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvaria.vrfunclient.adapter.PagerSlidingTabHomeAdapter;
import cn.lorvaria.vrfunclient.fragment.AtlasListFragment;
import cn.lorvaria.vrfunclient.fragment.NewsListFragment;
import cn.lorvaria.vrfunclient.fragment.VideoListFragment;
import cn.lorvaria.vrfunclient.view.JazzyViewPager;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * 分类列表、评测、视频、图集、新闻攻略页、注册协议
 */
public class ListsTest extends AppTestBase {

	/** 在页面中放入一个分类列表 */
	private View newsList(int typeid) {
		return host(new NewsListFragment(), typeid);
	}

	private View host(Fragment fragment, int typeid) {
		BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
		Bundle args = new Bundle();
		args.putInt("typeid", typeid);
		fragment.setArguments(args);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// Idling runs the pending commit, so the fragment's view exists before getView.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return fragment.getView();
	}

	private static void touch(View view, int action, float y) {
		// Down time and event time are both now, and x stays at 10; only the action and y vary
		// between steps.
		view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0));
	}

	private static void pull(ListView list) {
		// Lays the list out first, so isAtTop sees a child at the top when the press arrives.
		firstChild(list);
		touch(list, MotionEvent.ACTION_DOWN, 5);
		// A 595 px drag becomes a 297 px header, past the 60 dp threshold at densities below about
		// 4.9.
		touch(list, MotionEvent.ACTION_MOVE, 600);
		touch(list, MotionEvent.ACTION_UP, 600);
	}

	/** 排列列表，返回第一项（位置0为下拉头部） */
	private static View firstChild(ListView list) {
		// Exact 480×800 specs make the ListView create its children synchronously.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		// Guards that the list is at its top, so child 0 is the header.
		assertEquals(0, list.getFirstVisiblePosition());
		return list.getChildAt(0);
	}

	@Test
	public void categoryListPagesAndPullsDown() {
		View root = newsList(38);
		ListView list = (ListView) root.findViewById(R.id.listview);
		// 22 positions: the header, 20 rows and the footer.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 22);
		// 未下拉时头部不占位置
		assertEquals(0, firstChild(list).getHeight());
		// The adapter returns the footer Button itself for position 21, so this instance reflects
		// later label changes.
		Button bottom = (Button) list.getAdapter().getView(21, null, list);
		assertEquals("加载更多", bottom.getText().toString());
		bottom.performClick();
		// The second page adds 5 rows and is the last, so the footer disables.
		waitFor(() -> list.getAdapter().getCount() == 27);
		assertEquals("没有更多了", bottom.getText().toString());
		assertFalse(bottom.isEnabled());
		// 下拉刷新回到第一页并显示刷新时间
		touch(list, MotionEvent.ACTION_DOWN, 5);
		touch(list, MotionEvent.ACTION_MOVE, 600);
		// After the first load, the header text carries "更新于" as its second line.
		TextView header = (TextView) firstChild(list);
		assertTrue(header.getHeight() > 0 && header.getText().toString().contains("更新于"));
		touch(list, MotionEvent.ACTION_UP, 600);
		waitFor(() -> list.getAdapter().getCount() == 22);
		assertEquals(0, firstChild(list).getHeight());
		// The refresh resets hasMore, which re-enables the footer.
		assertEquals("加载更多", bottom.getText().toString());
	}

	@Test
	public void emptyPageAndFailureShowNoResult() {
		// An unknown type id gives an empty page.
		View empty = newsList(999);
		waitFor(() -> empty.findViewById(R.id.progress_list).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, empty.findViewById(R.id.news_none_result_layout).getVisibility());
		// Port 1 refuses connections, so the load fails.
		throughProxyPort(1, () -> {
			View failed = newsList(48);
			waitFor(() -> failed.findViewById(R.id.progress_list).getVisibility() == View.GONE);
			assertEquals(View.VISIBLE, failed.findViewById(R.id.news_none_result_layout).getVisibility());
			assertEquals("请检查网络是否连接正常", ShadowToast.getTextOfLatestToast());
		});
	}

	/** 单页列表：下拉得到最后一页或失败都收起头部，失败显示的无结果在再次成功后去掉 */
	private static void pullDownEnds(View root) {
		ListView list = (ListView) root.findViewById(R.id.listview);
		View noResult = root.findViewById(R.id.news_none_result_layout);
		waitFor(() -> root.findViewById(R.id.progress_list).getVisibility() == View.GONE);
		pull(list);
		// Waits for the header to collapse once the single-page list ends the refresh.
		waitFor(() -> firstChild(list).getHeight() == 0);
		throughProxyPort(1, () -> {
			pull(list);
			// A failed refresh shows the no-result layout and still collapses the header.
			waitFor(() -> noResult.getVisibility() == View.VISIBLE);
			assertEquals(0, firstChild(list).getHeight());
		});
		pull(list);
		// A later successful refresh hides the no-result layout again.
		waitFor(() -> noResult.getVisibility() == View.GONE);
		assertEquals(0, firstChild(list).getHeight());
	}

	@Test
	public void pullDownEndsOnLastPageAndFailure() {
		pullDownEnds(newsList(48));
		pullDownEnds(host(new VideoListFragment(), 60));
		pullDownEnds(host(new AtlasListFragment(), 0));
		Intent intent = new Intent().putExtra("typeid", 50).putExtra("title", "游戏");
		// The activity's decor view contains the same view ids as the fragments.
		pullDownEnds(Robolectric.buildActivity(NewsRaidersPage.class, intent).setup().get().getWindow().getDecorView());
	}

	@Test
	public void timedOutLoadGivesUpAfterOneRetry() throws Exception {
		// 只接受连接、从不回答的代理
		try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
			throughProxyPort(silent.getLocalPort(), () -> {
				View root = host(new VideoListFragment(), 62);
				// Passes only if the timeouts and any retry end within the 10 seconds of waitFor.
				waitFor(() -> root.findViewById(R.id.news_none_result_layout).getVisibility() == View.VISIBLE);
			});
		}
	}

	@Test
	public void evaluatingVideoAndAtlasTabs() {
		MainPage page = Robolectric.buildActivity(MainPage.class).setup().get();
		PagerSlidingTabHomeAdapter adapter = (PagerSlidingTabHomeAdapter) ((JazzyViewPager) page.findViewById(R.id.guide_pager)).getAdapter();
		// The test takes the pages at tab indexes 5, 8 and 9 as the evaluating, video and atlas
		// pages.
		View evaluating = adapter.getItem(5).getView(), video = adapter.getItem(8).getView();
		View atlas = adapter.getItem(9).getView();
		waitFor(() -> texts(evaluating).contains("眼镜盒子横评") && texts(video).contains("VR宣传片赏析")
				&& texts(atlas).contains("体验店图集"));
		evaluating.findViewById(R.id.lin_hardware).performClick();
		// Clicking the hardware tab moves the inner pager to page 1 and swaps the two tab
		// backgrounds.
		assertEquals(1, ((JazzyViewPager) evaluating.findViewById(R.id.viewpager)).getCurrentItem());
		assertEquals(0xffeaeaea, ((ColorDrawable) evaluating.findViewById(R.id.lin_hardware).getBackground()).getColor());
		assertEquals(0xffffffff, ((ColorDrawable) evaluating.findViewById(R.id.lin_game).getBackground()).getColor());
		assertTrue(texts(evaluating).contains("VR游戏评分"));
		video.findViewById(R.id.lin_entertainment).performClick();
		assertTrue(texts(video).contains("全景视频精选"));
		// 图集图片高为屏宽一半
		assertEquals(page.getResources().getDisplayMetrics().widthPixels / 2,
				atlas.findViewById(R.id.iv_icon).getLayoutParams().height);
	}

	@Test
	public void newsRaidersPageLoadsOnCreate() {
		Intent intent = new Intent().putExtra("typeid", 38).putExtra("title", "最新");
		NewsRaidersPage page = Robolectric.buildActivity(NewsRaidersPage.class, intent).setup().get();
		assertEquals("最新", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
		ListView list = (ListView) page.findViewById(R.id.listview);
		waitFor(() -> texts(list).contains("VR新品发布会预告"));
		// 最后一页接在前一页之后
		((Button) list.getAdapter().getView(21, null, list)).performClick();
		waitFor(() -> list.getAdapter().getCount() == 27);
		page.findViewById(R.id.btn_search).performClick();
		// The search intent carries the page's typeid.
		Intent search = shadowOf(page).getNextStartedActivity();
		assertEquals(SearchPage.class.getName(), search.getComponent().getClassName());
		assertEquals(38, search.getIntExtra("typeid", 0));
	}

	@Test
	public void agreementShowsTextAndCloses() {
		UserRegistAgreePage page = Robolectric.buildActivity(UserRegistAgreePage.class).setup().get();
		assertTrue(((TextView) page.findViewById(R.id.tv_login_regagreen)).getText().toString().contains("服务条款的确认和接纳"));
		page.findViewById(R.id.btn_reg_contic).performClick();
		// The continue button closes the agreement page.
		assertTrue(page.isFinishing());
	}
}
