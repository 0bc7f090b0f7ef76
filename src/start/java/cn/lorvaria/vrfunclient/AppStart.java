/*
 * Launcher run through the test runner rather than as a test. It builds the main page and waits
 * for the home list to fill from the stub server. It then prints the tab titles and each news
 * item's aid and title. Finally it waits for images to arrive and saves a screenshot.
 */
package cn.lorvaria.vrfunclient;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import cn.lorvaria.vrfunclient.adapter.PagerSlidingTabHomeAdapter;
import cn.lorvaria.vrfunclient.data.NewsRaiders;
import cn.lorvaria.vrfunclient.view.JazzyViewPager;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * 启动：在Robolectric中按清单创建应用和首页，连到进程内的替身服务器，
 * 打印标签和首页列表，并把屏幕存为 target/mainpage.png。不属于测试。
 * 运行：mvn -q test -Dtest=AppStart -Dtest.redirect=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

	@Test
	public void start() throws Exception {
		MainPage page = Robolectric.buildActivity(MainPage.class).setup().get();
		JazzyViewPager pager = (JazzyViewPager) page.findViewById(R.id.guide_pager);
		ListView list = (ListView) pager.findViewById(R.id.listview);
		// The list has no adapter until its first response has been handled.
		waitFor(() -> list.getAdapter() != null);
		PagerSlidingTabHomeAdapter tabs = (PagerSlidingTabHomeAdapter) pager.getAdapter();
		StringBuilder out = new StringBuilder("标签：");
		for (int i = 0; i < tabs.getCount(); i++) {
			out.append(tabs.getPageTitle(i)).append(i < tabs.getCount() - 1 ? " | " : "\n");
		}
		out.append("最新：\n");
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows that are not NewsRaiders are skipped.
			if (list.getAdapter().getItem(i) instanceof NewsRaiders) {
				NewsRaiders news = (NewsRaiders) list.getAdapter().getItem(i);
				out.append("  ").append(news.getAid()).append("  ").append(news.getTitle()).append('\n');
			}
		}
		System.out.print(out);
		// 等图片到达后截图
		waitFor(() -> server.requests.stream().filter(r -> r.endsWith(".png")).count() >= 4);
		// One more main-looper pass, so callbacks queued by the image responses run before
		// drawing.
		waitFor(() -> true);
		View root = page.getWindow().getDecorView();
		// Native graphics mode makes this drawing produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream file = new FileOutputStream("target/mainpage.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
		}
		System.out.println("截图：target/mainpage.png");
	}
}
