// 反馈SDK中 DevReply 类的替身：经 http 代理设置与替身服务器通信
package com.umeng.fb.model;

public class DevReply extends Reply {

	DevReply(String content, long datetime) {
		super(content, TYPE_DEV_REPLY, datetime, true);
	}
}
