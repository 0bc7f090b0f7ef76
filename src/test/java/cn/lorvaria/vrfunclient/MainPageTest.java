/*
 * Drives MainPage under Robolectric and checks what the user sees: the tab titles and first list
 * page, tab and arrow paging, the banner indicator and scroll-to-bottom paging of the latest list,
 * the error toasts and empty view, the double back press and the image cache. Each test builds a
 * fresh activity with setup(). latestList and scrolledToBottom reach the list inside the pager and
 * its scroll listener. Tests that need failing requests run their calls inside throughProxyPort(1,
 * ...). Several tests count entries in the inherited server.requests log to prove a request was or
 * was not sent.
 */
package cn.lorvaria.vrfunclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;

import cn.lorvaria.vrfunclient.adapter.PagerSlidingTabHomeAdapter;
import cn.lorvaria.vrfunclient.fragment.AppNewsFragment;
import cn.lorvaria.vrfunclient.util.ImageCache;
import cn.lorvaria.vrfunclient.view.AutoScrollViewPager;
import cn.lorvaria.vrfunclient.view.JazzyViewPager;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * 启动、标签与箭头、最新页、返回退出、图片缓存
 */
public class MainPageTest extends AppTestBase {

	/**
	 * Finds the first listview under guide_pager, which these tests treat as the latest-news list.
	 * It waits for an adapter because the list is filled asynchronously, and callers read
	 * getAdapter().getCount() right away.
	 */
	private ListView latestList(MainPage page) {
		ListView list = (ListView) page.findViewById(R.id.guide_pager).findViewById(R.id.listview);
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	/** 滚到底部，返回最新页的滚动监听 */
	private static AbsListView.OnScrollListener scrolledToBottom(ListView list) throws Exception {
		// The last adapter position is the load-more footer (22 = banner + 20 rows + footer on
		// launch). The wait makes sure layout really reached it before the listener is fired.
		list.setSelection(list.getAdapter().getCount() - 1);
		waitFor(() -> list.getLastVisiblePosition() == list.getAdapter().getCount() - 1);
		// mOnScrollListener is AbsListView's private field for the listener set through
		// setOnScrollListener. Reading it lets the tests call onScrollStateChanged directly
		// instead of simulating a fling.
		Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
		f.setAccessible(true);
		return (AbsListView.OnScrollListener) f.get(list);
	}

	@Test
	public void launchShowsTabsAndLatestList() {
		MainPage page = Robolectric.buildActivity(MainPage.class).setup().get();
		// containsAll ignores order and any extra text, so this only checks that all ten tab
		// titles are present.
		assertTrue(texts(page.findViewById(R.id.tabs)).containsAll(Arrays.asList(
				"最新", "产业", "游戏", "数据", "观点", "评测", "攻略", "教程", "视频", "图集")));
		// 头部轮播 + 20条 + 底部加载更多
		assertEquals(22, latestList(page).getAdapter().getCount());
		assertTrue(texts(page.findViewById(R.id.guide_pager)).contains("VR新品发布会预告"));
	}

	@Test
	public void tabsAndArrowsChangePage() {
		MainPage page = Robolectric.buildActivity(MainPage.class).setup().get();
		JazzyViewPager pager = (JazzyViewPager) page.findViewById(R.id.guide_pager);
		View left = page.findViewById(R.id.lin_left), right = page.findViewById(R.id.lin_right);
		// The pager starts on item 0, so the left arrow is hidden.
		assertEquals(View.GONE, left.getVisibility());
		((ViewGroup) ((ViewGroup) page.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(8).performClick();
		assertEquals(8, pager.getCurrentItem());
		right.performClick();
		assertEquals(9, pager.getCurrentItem());
		// Item 9 is the last of ten tabs: the right arrow hides and the left one shows, and the
		// next right click leaves the item at 9.
		assertEquals(View.GONE, right.getVisibility());
		assertEquals(View.VISIBLE, left.getVisibility());
		right.performClick();
		assertEquals(9, pager.getCurrentItem());
		left.performClick();
		assertEquals(8, pager.getCurrentItem());
		assertEquals(View.VISIBLE, right.getVisibility());
	}

	@Test
	public void latestBannerAndNextPage() throws Exception {
		MainPage page = Robolectric.buildActivity(MainPage.class).setup().get();
		ListView list = latestList(page);
		AutoScrollViewPager banner = (AutoScrollViewPager) list.findViewById(R.id.tuijian_pager);
		waitFor(() -> banner.getAdapter() != null);
		// Setting a position past the image count checks that the indicator wraps: with four
		// images, 6 % 4 = 2, which the assertion expects to check radio2.
		banner.setCurrentItem(6);
		// 4张图时第6页是第3张
		assertEquals(R.id.radio2, ((RadioGroup) list.findViewById(R.id.radioGroup1)).getCheckedRadioButtonId());
		// 滚到底部加载第2页，失败的页下次重新请求
		AbsListView.OnScrollListener scroll = scrolledToBottom(list);
		// The first bottom-of-list trigger runs with failing requests and must end in the
		// data-error toast. The trigger after the block must ask for the same page again.
		throughProxyPort(1, () -> {
			scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			waitFor(() -> ShadowToast.showedToast("数据访问有异常, 请稍后再试"));
		});
		// 请求返回前滚动状态再变不再请求；最后一页后去掉底部
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		// With the footer removed, 26 is the banner row plus 25 articles, so the second page added
		// five rows and was the last one.
		waitFor(() -> list.getAdapter().getCount() == 26);
		assertEquals(0, list.getFooterViewsCount());
		// The pause gives a stray request time to reach the log. No request for page 3 of this
		// list may appear, neither from the FLING change nor after the last page.
		Thread.sleep(300);
		assertEquals(0, server.requests.stream().filter(r -> r.contains("page=3&typeid=38")).count());
	}

	@Test
	public void nextPageFailureAfterLeavingDoesNotCrash() throws Exception {
		// The controller is kept so the activity can be destroyed while its list and scroll
		// listener are still held.
		ActivityController<MainPage> controller = Robolectric.buildActivity(MainPage.class).setup();
		ListView list = latestList(controller.get());
		AbsListView.OnScrollListener scroll = scrolledToBottom(list);
		// Tearing the activity down before the failing request makes the error path run against a
		// destroyed activity. The test passes if nothing throws and no error toast is shown.
		controller.pause().stop().destroy();
		throughProxyPort(1, () -> {
			scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			// Here waitFor serves only as a 500 ms delay inside the failing block, so the failed
			// response comes back before the proxy setting is undone.
			long until = System.currentTimeMillis() + 500;
			waitFor(() -> System.currentTimeMillis() > until);
		});
		assertFalse(ShadowToast.showedToast("数据访问有异常, 请稍后再试"));
	}

	@Test
	public void latestFailureShowsToast() {
		// Even the first load runs inside the failing block, so the connection-failure toast is
		// expected instead of a filled list.
		throughProxyPort(1, () -> {
			MainPage page = Robolectric.buildActivity(MainPage.class).setup().get();
			waitFor(() -> ShadowToast.showedToast("网络连接失败，请检查网络是否正常"));
			JazzyViewPager pager = (JazzyViewPager) page.findViewById(R.id.guide_pager);
			((AppNewsFragment) ((PagerSlidingTabHomeAdapter) pager.getAdapter()).getItem(0)).errorLogView();
			waitFor(() -> pager.findViewById(R.id.tongyong_none_result_layout).getVisibility() == View.VISIBLE);
		});
	}

	@Test
	public void backTwiceExits() {
		MainPage page = Robolectric.buildActivity(MainPage.class).setup().get();
		// The first back press only shows the press-again toast and leaves the activity running.
		// The second press, sent right away, must finish it.
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(page.isFinishing());
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(page.isFinishing());
	}

	/**
	 * getChildAt counts the child views now laid out, not adapter positions.
	 */
	private static ImageView icon(ListView list, int row) {
		return (ImageView) list.getChildAt(row).findViewById(R.id.iv_icon);
	}

	@Test
	public void picturesFetchedOnceAndKeptInDb() {
		// Counts the fetches of this picture already in the log, so the final check can demand
		// exactly one more, whatever earlier requests left there.
		long fetched = server.requests.stream().filter(r -> r.equals("/uploads/a2.png")).count();
		ActivityController<MainPage> controller = Robolectric.buildActivity(MainPage.class).setup();
		ListView list = latestList(controller.get());
		// 前两行的图片与轮播图相同，也要显示
		waitFor(() -> list.getChildCount() > 2 && icon(list, 1).getDrawable() != null && icon(list, 2).getDrawable() != null);
		// The log stores paths only, which is why the counts compare against /uploads/a2.png and
		// not against this full URL.
		String url = "http://img.newsapi.example/uploads/a2.png";
		// The activity is destroyed before a new ImageCache reads the IMAGE_CACHE data, so the
		// picture has to come from what was stored, not from the old cache instance.
		controller.pause().stop().destroy();
		// 下次启动从数据库读回，不再下载
		ImageCache cache = new ImageCache();
		cache.loadDataFromDb(RuntimeEnvironment.getApplication(), "IMAGE_CACHE");
		int before = server.requests.size();
		ImageView again = new ImageView(RuntimeEnvironment.getApplication());
		cache.get(url, again);
		// Idling the main looper lets any posted image delivery run before the drawable is
		// checked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(again.getDrawable() != null);
		assertEquals(before, server.requests.size());
		// One download for the whole test: the list rows and the banner share the picture, and the
		// reload adds none.
		assertEquals(fetched + 1, server.requests.stream().filter(r -> r.equals("/uploads/a2.png")).count());
	}
}
