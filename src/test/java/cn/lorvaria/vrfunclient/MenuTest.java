/*
 * Opens MainPage's popup menu and checks its entries: sharing, the about page, the logout item
 * that depends on login, and the entries that change with the UMENG_CHANNEL meta-data value. The
 * static helpers are also used by UpdateTest. page writes the channel before building MainPage, so
 * the activity sees it from the start. open checks which activity a menu item started, then builds
 * that activity with the same intent.
 */
package cn.lorvaria.vrfunclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvaria.vrfunclient.adapter.PhoneassistAdatper;
import cn.lorvaria.vrfunclient.data.AppListItemData;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * 菜单：分享、关于、注销、渠道入口
 */
public class MenuTest extends AppTestBase {

	/** 按菜单键，返回弹出菜单的内容 */
	static View menu(MainPage page) {
		// btn_mode opens a popup window. Robolectric's application shadow keeps the latest popup,
		// and its content view holds the menu items.
		page.findViewById(R.id.btn_mode).performClick();
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** 设置渠道后打开主页 */
	static MainPage page(String channel) {
		// Edits the package info that Robolectric serves for this app, so later meta-data lookups
		// of UMENG_CHANNEL return the given channel.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
				"cn.lorvaria.vrfunclient").applicationInfo.metaData.putString("UMENG_CHANNEL", channel);
		return Robolectric.buildActivity(MainPage.class).setup().get();
	}

	/** 点击菜单项，返回打开的页面 */
	static <T extends Activity> T open(MainPage page, int id, Class<T> c) {
		menu(page).findViewById(id).performClick();
		// getNextStartedActivity takes the oldest started intent not yet consumed, so each call
		// sees the next activity start.
		Intent intent = shadowOf(page).getNextStartedActivity();
		assertEquals(c.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	@Test
	public void shareStartsChooser() {
		MainPage page = page("official");
		menu(page).findViewById(R.id.pop_share).performClick();
		// Sharing starts a chooser; the ACTION_SEND intent it wraps is read back from
		// EXTRA_INTENT.
		Intent chooser = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("VR乐趣网"));
	}

	@Test
	public void aboutShowsVersion() {
		AboutActivity about = open(page("official"), R.id.pop_about, AboutActivity.class);
		assertTrue(texts(about.getWindow().getDecorView()).containsAll(Arrays.asList("VR乐趣网", "版本 1.0")));
		about.findViewById(R.id.btn_back).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void loginShowsLogoutAndLogoutClears() {
		MainPage page = page("official");
		// The logout item is hidden until the LOGIN local broadcast arrives. The test keeps this
		// one view and watches it change.
		View logon = menu(page).findViewById(R.id.pop_logon);
		assertEquals(View.GONE, logon.getVisibility());
		LocalBroadcastManager.getInstance(page).sendBroadcast(new Intent("cn.lorvaria.LOGIN"));
		waitFor(() -> logon.getVisibility() == View.VISIBLE);
		// uid 7 marks a logged-in user. The click must hide the item again and write -1.
		page.getSharedPreferences("vrfunclient", 0).edit().putInt("uid", 7).commit();
		logon.performClick();
		assertEquals(View.GONE, logon.getVisibility());
		// Reading with default 0 tells a written -1 apart from a key that was only removed.
		assertEquals(-1, page.getSharedPreferences("vrfunclient", 0).getInt("uid", 0));
	}

	@Test
	public void oppoHidesGift() {
		// With the oppo channel the gift entry is hidden.
		assertEquals(View.GONE, menu(page("oppo")).findViewById(R.id.pop_mygift).getVisibility());
	}

	@Test
	public void lenovoListsApps() {
		// With the lenovo channel the game entry opens PhoneassistCollection, an app list. With
		// jifeng it opens a web page instead.
		PhoneassistCollection c = open(page("lenovo"), R.id.pop_game, PhoneassistCollection.class);
		ListView list = (ListView) c.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("全景看房", ((AppListItemData) list.getAdapter().getItem(2)).getName());
		// getView with a null convertView builds a fresh row. Its download button must start
		// ACTION_VIEW on the URL PhoneassistAdatper builds from app id 1 and token tk1001.
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.download_btn_xiazai).performClick();
		Intent view = shadowOf(c).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(PhoneassistAdatper.getDowmloadUrl(1, "tk1001"), view.getDataString());
	}

	@Test
	public void jifengOpensWebPage() {
		GGWebActivity web = open(page("jifeng"), R.id.pop_game, GGWebActivity.class);
		assertEquals("游戏推荐", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
		// The WebView must have loaded exactly the weburl extra it was started with.
		assertEquals(web.getIntent().getStringExtra("weburl"),
				shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}
