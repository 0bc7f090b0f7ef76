// 反馈SDK中 Conversation 类的替身：经 http 代理设置与替身服务器通信
package com.umeng.fb.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

public class Conversation {

	/**
	 * A fixed host under the reserved example domain, unlike the SDK, which talks to its own
	 * feedback service. Through the http proxy setting, only the path and query reach the stub
	 * server.
	 */
	private static final String HOST = "http://fb.umeng.example/feedback/";

	public interface SyncListener {
		void onSendUserReply(List<Reply> replies);

		void onReceiveDevReply(List<DevReply> replies);
	}

	private final SharedPreferences prefs;
	private final String id;
	private final List<Reply> replies = new ArrayList<Reply>();

	/** 描述：从本地读出会话，首次生成会话id */
	public Conversation(Context context) {
		prefs = context.getSharedPreferences("umeng_fb", Context.MODE_PRIVATE);
		String uid = prefs.getString("id", null);
		if (uid == null) {
			uid = UUID.randomUUID().toString();
			prefs.edit().putString("id", uid).commit();
		}
		id = uid;
		try {
			JSONArray arr = new JSONArray(prefs.getString("replies", "[]"));
			for (int i = 0; i < arr.length(); i++) {
				JSONObject o = arr.getJSONObject(i);
				String type = o.getString("type");
				replies.add(Reply.TYPE_DEV_REPLY.equals(type) ? new DevReply(o.getString("content"), o.getLong("time"))
						: new Reply(o.getString("content"), type, o.getLong("time"), o.getBoolean("sent")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized void addUserReply(String text) {
		replies.add(new Reply(text, Reply.TYPE_USER_REPLY, System.currentTimeMillis(), false));
		save();
	}

	/** 描述：全部回复（用户与开发者），按时间排序 */
	public synchronized List<Reply> getReplyList() {
		List<Reply> list = new ArrayList<Reply>(replies);
		list.sort(new Comparator<Reply>() {
			@Override
			public int compare(Reply a, Reply b) {
				return Long.compare(a.getDatetime(), b.getDatetime());
			}
		});
		return list;
	}

	// 保存到本地
	private synchronized void save() {
		JSONArray arr = new JSONArray();
		try {
			for (Reply r : replies) {
				arr.put(new JSONObject().put("content", r.content).put("type", r.type)
						.put("time", r.datetime).put("sent", r.sent));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		prefs.edit().putString("replies", arr.toString()).commit();
	}

	/** 描述：后台发送未发的用户回复，再取新的开发者回复，结果回到主线程 */
	public void sync(final SyncListener listener) {
		new Thread() {
			@Override
			public void run() {
				final List<Reply> sent = new ArrayList<Reply>();
				final List<DevReply> devs = new ArrayList<DevReply>();
				try {
					List<Reply> unsent = new ArrayList<Reply>();
					int after = 0;
					synchronized (Conversation.this) {
						for (Reply r : replies) {
							if (r instanceof DevReply) {
								after++;
							} else if (!r.sent) {
								unsent.add(r);
							}
						}
					}
					for (Reply r : unsent) {
						HttpURLConnection conn = (HttpURLConnection) new URL(HOST + "reply").openConnection();
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
						OutputStream out = conn.getOutputStream();
						out.write(("id=" + id + "&text=" + URLEncoder.encode(r.content, "UTF-8")).getBytes("UTF-8"));
						out.close();
						if (conn.getResponseCode() == 200) {
							synchronized (Conversation.this) {
								r.sent = true;
								save();
							}
							sent.add(r);
						}
						conn.disconnect();
					}
					HttpURLConnection conn = (HttpURLConnection) new URL(HOST + "dev?id=" + id + "&after=" + after).openConnection();
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream buf = new ByteArrayOutputStream();
					byte[] b = new byte[4096];
					for (int n; (n = in.read(b)) > 0;) {
						buf.write(b, 0, n);
					}
					in.close();
					JSONArray arr = new JSONObject(buf.toString("UTF-8")).getJSONArray("replies");
					for (int i = 0; i < arr.length(); i++) {
						JSONObject o = arr.getJSONObject(i);
						devs.add(new DevReply(o.getString("text"), o.getLong("time")));
					}
					synchronized (Conversation.this) {
						replies.addAll(devs);
						save();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 回到主线程通知
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						listener.onSendUserReply(sent);
						listener.onReceiveDevReply(devs);
					}
				});
			}
		}.start();
	}
}
