/*
 * Checks StringUtils rules and the dialog effects. The rules covered are day labels for Unix
 * timestamps in seconds, toInt's trimming and default, and meta-data lookup with a present and a
 * missing key. For the effects, each one must start an animator on a view and leave it at rest
 * once the animation has run.
 */
package cn.lorvaria.vrfunclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;

import cn.lorvaria.vrfunclient.dialog.util.BaseEffects;
import cn.lorvaria.vrfunclient.dialog.util.Fall;
import cn.lorvaria.vrfunclient.dialog.util.NewsPaper;
import cn.lorvaria.vrfunclient.dialog.util.RotateBottom;
import cn.lorvaria.vrfunclient.dialog.util.RotateLeft;
import cn.lorvaria.vrfunclient.dialog.util.Shake;
import cn.lorvaria.vrfunclient.dialog.util.SideFall;
import cn.lorvaria.vrfunclient.dialog.util.Slit;
import cn.lorvaria.vrfunclient.util.StringUtils;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * 工具类规则与对话框动画
 */
public class UtilsTest extends AppTestBase {

	private static String secondsAgo(long days) {
		// Timestamps are in seconds, so one day back is now / 1000 − 86400.
		return String.valueOf(System.currentTimeMillis() / 1000 - days * 24 * 3600);
	}

	@Test
	public void friendlyTimeDay() {
		assertEquals("今天", StringUtils.friendly_time_day(secondsAgo(0)));
		assertEquals("昨天", StringUtils.friendly_time_day(secondsAgo(1)));
		assertEquals("前天", StringUtils.friendly_time_day(secondsAgo(2)));
		// 1500000000 seconds falls on the 14th or 15th depending on the JVM time zone, hence the
		// pattern.
		assertTrue(StringUtils.friendly_time_day("1500000000").matches("2017-07-1[45]"));
		// Non-numeric input gives an empty label, while toInt trims spaces and returns the default
		// for null.
		assertEquals("", StringUtils.friendly_time_day("abc"));
		assertEquals(7, StringUtils.toInt(" 7 ", 0));
		assertEquals(-1, StringUtils.toInt(null, -1));
	}

	@Test
	public void metaValue() {
		Context app = RuntimeEnvironment.getApplication();
		assertEquals("official", StringUtils.getMetaValue(app, "UMENG_CHANNEL"));
		// A missing key gives null.
		assertNull(StringUtils.getMetaValue(app, "NO_SUCH_KEY"));
	}

	@Test
	public void dialogEffectsPlayOnView() {
		for (BaseEffects effect : new BaseEffects[] { new Fall(), new NewsPaper(), new RotateBottom(),
				new RotateLeft(), new Shake(), new SideFall(), new Slit() }) {
			View view = new View(RuntimeEnvironment.getApplication());
			effect.start(view);
			assertTrue(effect.getAnimatorSet().isStarted());
			// Three seconds of main-looper time let each effect's animator finish. The view must
			// end with alpha and scale 1 and rotationY 0.
			shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			assertEquals(1f, view.getAlpha(), 0.01f);
			assertEquals(1f, view.getScaleX(), 0.01f);
			assertEquals(0f, view.getRotationY(), 0.01f);
		}
	}
}
