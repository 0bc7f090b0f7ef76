/*
 * Opens SearchPage from the search icon of another screen, types a keyword and checks which
 * articles come back. search starts SearchPage with the intent the source screen sent, so whatever
 * that screen put in it reaches the search. Coming from NewsRaidersPage, that includes the typeid.
 * aids lists the aid of each row whose item is a NewsRaiders.
 */
package cn.lorvaria.vrfunclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.lorvaria.vrfunclient.data.NewsRaiders;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * 搜索页
 */
public class SearchPageTest extends AppTestBase {

	/** 点来源页的搜索图标，在打开的搜索页输入关键字并搜索 */
	private ListView search(Activity from, String word) {
		from.findViewById(R.id.btn_search).performClick();
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Building from the captured intent keeps the extras the source screen added.
		SearchPage page = Robolectric.buildActivity(SearchPage.class, intent).setup().get();
		((EditText) page.findViewById(R.id.et_keyword)).setText(word);
		page.findViewById(R.id.btn_search).performClick();
		return (ListView) page.findViewById(R.id.listview);
	}

	/** 等列表出现后取各行文章的aid */
	private List<String> aids(ListView list) {
		waitFor(() -> list.getAdapter() != null);
		List<String> out = new ArrayList<String>();
		ListAdapter a = list.getAdapter();
		// Rows whose item is of another type are skipped, so only article aids are compared.
		for (int i = 0; i < a.getCount(); i++)
			if (a.getItem(i) instanceof NewsRaiders)
				out.add(((NewsRaiders) a.getItem(i)).getAid());
		return out;
	}

	@Test
	public void searchFromMainPageListsAllCategories() {
		MainPage main = Robolectric.buildActivity(MainPage.class).setup().get();
		ListView list = search(main, "头显");
		// From MainPage the search covers all categories and returns three matches in the order
		// 26, 20, 3.
		assertEquals(Arrays.asList("26", "20", "3"), aids(list));
		// The end-of-list text must also be shown, since no further page exists.
		waitFor(() -> texts(list).containsAll(Arrays.asList("头显评测：轻便为王", "国产头显销量上涨", "新款头显开启预售", "没有更多了")));
	}

	@Test
	public void searchFromNewsRaidersPageKeepsItsTypeid() {
		// typeid 48 with the 产业 title stands for one category page; the search started from it
		// should stay within that category.
		Intent intent = new Intent().putExtra("typeid", 48).putExtra("title", "产业");
		NewsRaidersPage from = Robolectric.buildActivity(NewsRaidersPage.class, intent).setup().get();
		ListView list = search(from, "头显");
		assertEquals(Arrays.asList("26"), aids(list));
		waitFor(() -> texts(list).contains("头显评测：轻便为王"));
	}

	@Test
	public void emptyKeywordSendsNothing() throws Exception {
		MainPage main = Robolectric.buildActivity(MainPage.class).setup().get();
		int before = server.requests.size();
		// A keyword of only spaces counts as empty and must only show the prompt toast.
		search(main, "  ");
		waitFor(() -> "请输入搜索关键字".equals(ShadowToast.getTextOfLatestToast()));
		// The sleep and the trivial waitFor give a search request that was sent anyway time to
		// reach the log before it is checked.
		Thread.sleep(300);
		waitFor(() -> true);
		List<String> sent = new ArrayList<String>(server.requests);
		sent = sent.subList(before, sent.size());
		// Passing the list as the message shows every new request if the check fails.
		assertTrue(sent.toString(), sent.stream().noneMatch(r -> r.contains("a=search")));
	}
}
