// 反馈SDK中 FeedbackAgent 类的替身：经 http 代理设置与替身服务器通信
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;

public class FeedbackAgent {

	private static Conversation sConversation;
	private static Context sApp;
	private final Context context;

	public FeedbackAgent(Context context) {
		this.context = context.getApplicationContext();
	}

	/** 描述：取默认会话，同一应用内共用一个 */
	public Conversation getDefaultConversation() {
		synchronized (FeedbackAgent.class) {
			if (sConversation == null || sApp != context) {
				sApp = context;
				sConversation = new Conversation(context);
			}
			return sConversation;
		}
	}
}
