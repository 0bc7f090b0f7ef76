package cn.lorvaria.vrfunclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * 启动与首页
 */
public class MainPageTest extends AppTestBase {

	@Test
	public void launchShowsTabsAndLatestList() {
		MainPage page = Robolectric.buildActivity(MainPage.class).setup().get();
		assertTrue(MainApplication.queue != null && MainApplication.IMAGE_CACHE != null);
		assertTrue(texts(page.findViewById(R.id.tabs)).containsAll(java.util.Arrays.asList(
				"最新", "产业", "游戏", "数据", "观点", "评测", "攻略", "教程", "视频", "图集")));
		ListView list = (ListView) page.findViewById(R.id.guide_pager).findViewById(R.id.listview);
		waitFor(() -> list.getAdapter() != null);
		// 头部轮播 + 20条 + 底部加载更多
		assertEquals(22, list.getAdapter().getCount());
	}
}
