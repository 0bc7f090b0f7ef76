/*
 * Base for tests run in the JVM. Before each class it starts an in-process stub server and points
 * the JVM's HTTP proxy at it, so app requests reach the stub. waitFor drives the main looper until
 * a condition holds, and texts collects visible text for assertions.
 */
package cn.lorvaria.vrfunclient;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.StubServer;

/**
 * 测试基类：进程内启动替身服务器，并把http代理指向它
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** 代理改指port时运行（端口1：连不上），之后指回替身服务器 */
	public static void throughProxyPort(int port, Runnable run) {
		// The finally block restores the stub port even if run throws or an assertion fails.
		System.setProperty("http.proxyPort", String.valueOf(port));
		try {
			run.run();
		} finally {
			System.setProperty("http.proxyPort", String.valueOf(server.port()));
		}
	}

	/** 反复处理主线程消息，直到条件成立（最多10秒） */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling runs queued main-thread callbacks such as network responses; background work
			// progresses during the sleep.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// Fails the test with "等待超时" once 10 seconds pass without the condition holding.
			assertTrue("等待超时", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** view下所有显示中的文字 */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		// Buttons and EditTexts count as TextViews; a parent's text comes before its children's.
		if (view instanceof TextView && view.isShown()) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}
}
