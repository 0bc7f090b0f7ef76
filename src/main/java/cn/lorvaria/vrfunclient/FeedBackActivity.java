/*
 * Runs a feedback chat on the feedback library's default conversation. The send button appends the
 * user's message, and sync pushes pending replies and pulls developer answers. Every change, local
 * or from a sync callback, ends in refresh, which rebuilds the whole list from the conversation.
 * The conversation is therefore the only source of what is shown, and each row is prefixed by who
 * sent it.
 */
package cn.lorvaria.vrfunclient;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvaria.vrfunclient.util.AppManager;
import cn.lorvaria.vrfunclient.util.ToastUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Conversation.SyncListener;
import com.umeng.fb.model.DevReply;
import com.umeng.fb.model.Reply;

import java.util.List;

/**
 * 名字：FeedBackActivity.java
 * 描述：意见反馈页面
 */
public class FeedBackActivity extends Activity {

	private Conversation conversation;
	private ArrayAdapter<String> adapter;
	private EditText etContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		((TextView) findViewById(R.id.tv_title)).setText("意见反馈");
		findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		conversation = new FeedbackAgent(this).getDefaultConversation();
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		((ListView) findViewById(R.id.lv_feedback)).setAdapter(adapter);
		etContent = (EditText) findViewById(R.id.et_feedback);
		findViewById(R.id.btn_send).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String text = etContent.getText().toString().trim();
				// Input that is empty after trimming, such as only spaces, is refused with a toast
				// and nothing is added.
				if (text.length() == 0) {
					ToastUtils.show(FeedBackActivity.this, "请输入反馈内容");
					return;
				}
				conversation.addUserReply(text);
				etContent.setText("");
				// Calling refresh before sync shows the new message at once, without waiting for
				// the network round trip.
				refresh();
				sync();
			}
		});
		refresh();
		// 打开时同步，取开发者回复
		sync();
		AppManager.getAppManager().addActivity(this);
	}

	/**
	 * 描述：同步会话，回调中刷新列表
	 */
	private void sync() {
		conversation.sync(new SyncListener() {

			@Override
			public void onSendUserReply(List<Reply> replies) {
				refresh();
			}

			@Override
			public void onReceiveDevReply(List<DevReply> replies) {
				refresh();
			}
		});
	}

	/**
	 * 描述：刷新会话列表，区分用户与开发者
	 */
	private void refresh() {
		// Clearing first keeps rows from doubling, since every call re-adds the complete reply
		// list.
		adapter.clear();
		for (Reply r : conversation.getReplyList()) {
			// Any reply type other than the developer type is labelled as the user's own message.
			adapter.add((Reply.TYPE_DEV_REPLY.equals(r.getType()) ? "开发者：" : "我：") + r.getContent());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FeedBackActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FeedBackActivity");
		MobclickAgent.onPause(this);
	}
}
