// 反馈SDK中 Reply 类的替身：经 http 代理设置与替身服务器通信
package com.umeng.fb.model;

public class Reply {

	public static final String TYPE_USER_REPLY = "user_reply";
	public static final String TYPE_DEV_REPLY = "dev_reply";

	String content;
	String type;
	long datetime;
	boolean sent;

	Reply(String content, String type, long datetime, boolean sent) {
		this.content = content;
		this.type = type;
		this.datetime = datetime;
		this.sent = sent;
	}

	public String getContent() {
		return content;
	}

	public String getType() {
		return type;
	}

	public long getDatetime() {
		return datetime;
	}
}
