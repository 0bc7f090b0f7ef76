/*
 * Checks the update flow: the dialog for a newer server version, the toast when the installed
 * versionCode is current, a missing update file, and Update.parse on a fixed XML. The menu tests
 * reach the check through MenuTest.menu. missingFileSaysFailed calls UpdateManager.checkAppUpdate
 * directly with a URL whose file is absent. A ProgressDialog is shown while checking, so the tests
 * have to tell it apart from the result dialog.
 */
package cn.lorvaria.vrfunclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;

import cn.lorvaria.vrfunclient.data.Update;
import cn.lorvaria.vrfunclient.util.UpdateManager;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 检查更新
 */
public class UpdateTest extends AppTestBase {

	@Test
	public void newerVersionShowsDialogAndOpensDownload() {
		MainPage page = Robolectric.buildActivity(MainPage.class).setup().get();
		// 启动时的静默检查也会弹出
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		// The startup dialog is dismissed and kept, so the menu-triggered dialog can be told apart
		// by identity.
		first.dismiss();
		MenuTest.menu(page).findViewById(R.id.pop_update).performClick();
		// ProgressDialog extends AlertDialog, so the progress dialog is excluded while waiting for
		// the result dialog.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != first
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本 1.1", shadowOf(dialog).getTitle().toString());
		assertEquals("修复已知问题，优化列表加载速度", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets anything the click handler posted run before the started
		// intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://update.vrfun.example/download/vrfunclient-1.1.apk", intent.getDataString());
	}

	@Test
	public void sameVersionSaysNewest() {
		// versionCode 5 is set before the page is built; the test expects the server's version to
		// count as no newer than it.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("cn.lorvaria.vrfunclient").versionCode = 5;
		MainPage page = Robolectric.buildActivity(MainPage.class).setup().get();
		MenuTest.menu(page).findViewById(R.id.pop_update).performClick();
		waitFor(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		// 只弹过进度框
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
	}

	@Test
	public void missingFileSaysFailed() {
		AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
		UpdateManager.getUpdateManager().checkAppUpdate(a, true, "http://update.vrfun.example/update/missing.xml");
		// The dialog shown right after the call is the progress dialog, which must be closed once
		// the failure toast appears.
		Dialog progress = ShadowDialog.getLatestDialog();
		waitFor(() -> "检查更新失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(progress.isShowing());
	}

	@Test
	public void parseReadsFields() throws Exception {
		// The parser reads these fields from the android element under the dotaartifact root.
		String xml = "<dotaartifact><android><versionCode>3</versionCode><versionName>2.0</versionName>"
				+ "<downloadUrl>http://d.example/a.apk</downloadUrl><updateLog>新功能</updateLog>"
				+ "<dbversionCode>7</dbversionCode></android></dotaartifact>";
		Update u = Update.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
		assertEquals(3, u.getVersionCode());
		assertEquals("2.0", u.getVersionName());
		assertEquals("http://d.example/a.apk", u.getDownloadUrl());
		assertEquals("新功能", u.getUpdateLog());
		assertEquals(7, u.getDbVersionCode());
	}
}
