/*
 * Runs the HandlerMission carried in a message's obj on the thread of the handler's looper;
 * messages carrying anything else are ignored.
 */
package cn.lorvaria.vrfunclient.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 描述：执行消息中携带的任务
 */
public class MessageHandler extends Handler {

	public MessageHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.obj instanceof HandlerMission) {
			((HandlerMission) msg.obj).exec();
		}
	}

	/**
	 * 在handler所在线程执行的任务
	 */
	public interface HandlerMission {
		void exec();
	}
}
