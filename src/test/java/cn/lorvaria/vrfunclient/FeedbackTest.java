/*
 * Checks the feedback screen against the stub server. A sent message reaches the server and shows
 * with a "我：" prefix. A developer reply posted to the stub shows a count badge on the main page's
 * mode button and appears in the list with "开发者：". Blank input is rejected.
 */
package cn.lorvaria.vrfunclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.fb.FeedbackAgent;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 意见反馈与回复气泡
 */
public class FeedbackTest extends AppTestBase {

	// 会话id
	private static String convId() {
		// Null when no conversation id has been stored yet.
		return RuntimeEnvironment.getApplication().getSharedPreferences("umeng_fb", 0).getString("id", null);
	}

	// 输入并点发送
	private static FeedBackActivity send(String text) {
		FeedBackActivity a = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		((EditText) a.findViewById(R.id.et_feedback)).setText(text);
		a.findViewById(R.id.btn_send).performClick();
		return a;
	}

	@Test
	public void sentFeedbackReachesServer() {
		FeedBackActivity a = send("画面有点模糊");
		waitFor(() -> server.userReplies(convId()).contains("画面有点模糊"));
		waitFor(() -> texts(a.findViewById(R.id.lv_feedback)).contains("我：画面有点模糊"));
		// The input field is cleared after a successful send.
		assertEquals("", ((EditText) a.findViewById(R.id.et_feedback)).getText().toString());
	}

	@Test
	public void devReplyShowsBadgeAndInList() throws Exception {
		// Ensures a conversation exists before its id is read for the reply below.
		new FeedbackAgent(RuntimeEnvironment.getApplication()).getDefaultConversation();
		// The proxy routes this request to the stub, which takes the developer reply as a form
		// body.
		HttpURLConnection c = (HttpURLConnection) new URL("http://fb.umeng.example/feedback/dev").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(("id=" + convId() + "&text=" + URLEncoder.encode("谢谢反馈", "UTF-8")).getBytes("UTF-8"));
		assertEquals(200, c.getResponseCode());

		MainPage page = Robolectric.buildActivity(MainPage.class).setup().get();
		View btnMode = page.findViewById(R.id.btn_mode);
		// BadgeView wraps the button in a container, so a second child in the parent means the
		// badge was attached; index 1 is the badge.
		waitFor(() -> ((ViewGroup) btnMode.getParent()).getChildCount() == 2);
		TextView badge = (TextView) ((ViewGroup) btnMode.getParent()).getChildAt(1);
		assertTrue(badge.isShown());
		assertEquals("1", badge.getText().toString());
		btnMode.performClick();
		// Clicking the button hides the badge.
		assertEquals(View.GONE, badge.getVisibility());

		FeedBackActivity a = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		waitFor(() -> texts(a.findViewById(R.id.lv_feedback)).contains("开发者：谢谢反馈"));
	}

	@Test
	public void emptyTextSendsNothing() {
		FeedBackActivity a = send("  ");
		// Whitespace-only input counts as empty.
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		assertEquals(0, a.<android.widget.ListView>findViewById(R.id.lv_feedback).getCount());
		assertTrue(server.userReplies(convId()).isEmpty());
	}
}
