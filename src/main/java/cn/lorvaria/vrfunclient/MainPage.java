/*
 * Runs the home screen: a tabbed pager with left and right arrow buttons, plus a dropdown popup
 * menu opened from the mode button with share, collection, feedback, update, about, game and
 * logout entries. onCreate builds the popup before initView because several fields (feedback
 * entry, logout entry, its divider, the game divider) are looked up in the popup's view rather
 * than the activity layout. intGuide then stores the DisplayMetrics that setTabsValue reads, so
 * that order must hold. Login state is the "uid" value in the "vrfunclient" preferences, where -1
 * means logged out; the logout entry is shown only when uid is not -1, a local login broadcast
 * shows it, and logout hides it again. Unread developer replies from Umeng feedback put count
 * badges on the mode button and the feedback entry.
 */
package cn.lorvaria.vrfunclient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.lorvaria.vrfunclient.adapter.PagerSlidingTabHomeAdapter;
import cn.lorvaria.vrfunclient.util.StringUtils;
import cn.lorvaria.vrfunclient.util.UpdateManager;
import cn.lorvaria.vrfunclient.view.BadgeView;
import cn.lorvaria.vrfunclient.view.JazzyViewPager;
import cn.lorvaria.vrfunclient.view.PagerSlidingTabStrip;

import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Conversation.SyncListener;
import com.umeng.fb.model.DevReply;
import com.umeng.fb.model.Reply;

import java.util.List;

/**
 * 名字：MainPage.java
 * 描述：主页面
 */
public class MainPage extends BaseActivity {

	private ImageView btnMode;
	private ImageView btn_search;
	private PopupWindow pop;
	private View window;
	private JazzyViewPager viewPager;
	private PagerSlidingTabStrip tabs;
	private DisplayMetrics dm;
	private LinearLayout lin_left, lin_right;
	private BadgeView badge,modeBadge;
	private DoubleClickExitHelper mDoubleClickExitHelper;
	private SharedPreferences preferences;
	private RelativeLayout btn_feedback;
	private RelativeLayout btn_logon;

	/**
	 * Action the login receiver is registered for; a local broadcast carrying it makes the logout
	 * entry and its divider visible.
	 */
	private String loginAction = "cn.lorvaria.LOGIN";
	private LocalBroadcastManager localBroadcastManager;
	/**
	 * Holds the receiver created by the most recent onCreate, which onDestroy later unregisters
	 * through this same field.
	 */
	public static resultLoginReceive mLoginreceive;
	private ImageView iv_line;

	private SharedPreferences.Editor editor;

	private ImageView line_game;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);

		mDoubleClickExitHelper = new DoubleClickExitHelper(this);
		// The editor made from these preferences is reused by the uid reset below and by the
		// logout handler; both call commit, which writes synchronously.
		preferences = getSharedPreferences("vrfunclient", Context.MODE_PRIVATE);
		editor = preferences.edit();
		window = View.inflate(this, R.layout.popubwindow, null);
		btn_logon=(RelativeLayout) window.findViewById(R.id.pop_logon);
		iv_line = (ImageView) window.findViewById(R.id.iv_line);

		// The popup is two fifths of the screen width, e.g. 1080 px wide gives 1080 * 2 / 5 = 432
		// px, with height wrapped to its content.
		pop = new PopupWindow(window,getResources().getDisplayMetrics().widthPixels * 2 / 5, ViewGroup.LayoutParams.WRAP_CONTENT,false);
		// A non-null background together with outside-touchable and focusable lets a touch outside
		// the popup, or the back key, dismiss it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		// 版本检查更新
		UpdateManager.getUpdateManager().checkAppUpdate(this, false, getString(R.string.updateurl));
		
		// 初始化uid
		if (!preferences.getBoolean("isAutoLogin", false)) {
			// Without auto-login, any stored uid is wiped on every launch, so a login survives a
			// restart only when isAutoLogin is true.
			editor.putInt("uid", -1);
			editor.commit();

		} 
		// 根据是否登录显示注销按钮样式
		if (preferences.getInt("uid", -1) != -1) {
			// Any uid other than -1 counts as logged in, so the logout entry and its divider are
			// shown.
			iv_line.setVisibility(View.VISIBLE);
			btn_logon.setVisibility(View.VISIBLE);
		} else {
			iv_line.setVisibility(View.GONE);
			btn_logon.setVisibility(View.GONE);
		}
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 登录广播
		localBroadcastManager = LocalBroadcastManager
				.getInstance(this);
		mLoginreceive = new resultLoginReceive();
		IntentFilter filter = new IntentFilter();
		filter.addAction(loginAction);
		// Registered before the views are set up; onDestroy unregisters this receiver after saving
		// the image cache.
		localBroadcastManager.registerReceiver(mLoginreceive, filter);
		
		// initView must run before initListener and intGuide, which use the views it assigns.
		initView();
		initListener();
		intGuide();
		setTabsValue();
		// The feedback sync reports through a callback, so the badges appear whenever replies
		// arrive, not during onCreate.
		showFeedBackNotifi(this);
	}

	/**
	 * 描述：初始化控件
	 */
	private void initView() {
		btnMode = (ImageView) findViewById(R.id.btn_mode);
		btn_search = (ImageView) findViewById(R.id.btn_search);
		// These come from the popup layout, not the activity layout; the feedback badge attaches
		// to btn_feedback.
		btn_feedback = (RelativeLayout) window.findViewById(R.id.pop_feedback);

		viewPager = (JazzyViewPager) findViewById(R.id.guide_pager);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);

		lin_left = (LinearLayout) findViewById(R.id.lin_left);
		lin_right = (LinearLayout) findViewById(R.id.lin_right);

		// The game divider lives in the popup and is made visible only for the two channel values
		// checked in initListener.
		line_game = (ImageView) window.findViewById(R.id.line_game);
	}

	/**
	 * 描述：加载监听器
	 */
	private void initListener() {
		btn_search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainPage.this,SearchPage.class);
				// Search opens with a fixed typeid of 36 and "typeid" as the type, the same pair
				// of keys NewsRaidersPage sends with its own typeid.
				intent.putExtra("typeid", 36);
				intent.putExtra("type", "typeid");
				MainPage.this.startActivity(intent);
			}
		});

		btnMode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles the menu; when it opens, it drops below the mode button shifted 20 px to
				// the right.
				if (pop.isShowing())
					pop.dismiss();
				else
					pop.showAsDropDown(v, 20, 0);

				// modeBadge stays null until the feedback sync reports replies, hence the null
				// check before hiding it.
				if(modeBadge!=null&&modeBadge.isShown()){
					modeBadge.hide();
				}
			}
		});

		window.findViewById(R.id.pop_share).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_SEND);
						intent.setType("text/plain");
						intent.putExtra(Intent.EXTRA_SUBJECT,
								"分享");
						intent.putExtra(Intent.EXTRA_TEXT,
								"我在应用站（appsite.example）发现了VR乐趣网，觉得很好，推荐一下！http://android.appsite.example/soft/3061.html");
						
						// Sends fixed plain-text share content through the system chooser, titled
						// with the app name.
						startActivity(Intent.createChooser(intent, "VR乐趣网"));
					}
				});
		// oppo渠道隐藏礼包入口
		if (StringUtils.getMetaValue(this, "UMENG_CHANNEL") != null
				&& StringUtils.getMetaValue(this, "UMENG_CHANNEL").equals(
						"oppo"))
			window.findViewById(R.id.pop_mygift).setVisibility(View.GONE);
		// Each popup entry is looked up again through window, since these views belong to the
		// popup and not to the activity layout.
		window.findViewById(R.id.pop_collect).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(new Intent(MainPage.this,
								CollectListPage.class));
					}
				});
		window.findViewById(R.id.pop_feedback).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 隐藏小气泡
						if (badge != null && badge.isShown()) {
							badge.hide();
						}
						
						startActivity(new Intent(MainPage.this,
								FeedBackActivity.class));
					}
				});
		window.findViewById(R.id.pop_update).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The popup is closed before the manual update check, which passes true
						// where the launch check in onCreate passes false.
						pop.dismiss();
						UpdateManager.getUpdateManager().checkAppUpdate(
								MainPage.this, true,
								getString(R.string.updateurl));
					}
				});
		window.findViewById(R.id.pop_about).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(new Intent(MainPage.this,
								AboutActivity.class));
					}
				});
		// 联想渠道判断
		 if (StringUtils.getMetaValue(this, "UMENG_CHANNEL") != null && StringUtils.getMetaValue(this, "UMENG_CHANNEL").equals("lenovo")) {
		 // The game entry and its divider are made visible only when the UMENG_CHANNEL meta value
		 // matches one of two specific channel names.
		 window.findViewById(R.id.pop_game).setVisibility(View.VISIBLE);
		 line_game.setVisibility(View.VISIBLE);
		 }
		 // 机锋渠道判断
		 if (StringUtils.getMetaValue(this, "UMENG_CHANNEL") != null
		 && StringUtils.getMetaValue(this, "UMENG_CHANNEL").equals(
		 "jifeng")) {
		 window.findViewById(R.id.pop_game).setVisibility(View.VISIBLE);
		 line_game.setVisibility(View.VISIBLE);
		 }
		 // The click reads the channel again and opens a different screen for each of the two
		 // matching values; any other value starts nothing.
		 window.findViewById(R.id.pop_game).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// 联想渠道判断
				if (StringUtils.getMetaValue(MainPage.this, "UMENG_CHANNEL") != null
						&& StringUtils.getMetaValue(MainPage.this, "UMENG_CHANNEL").equals("lenovo")) {
					//点击联想游戏推荐   
					Intent intent = new Intent(MainPage.this,
							PhoneassistCollection.class);
					startActivity(intent);
				}
				
				// 机锋游戏推荐渠道判断
				if (StringUtils.getMetaValue(MainPage.this, "UMENG_CHANNEL") != null
						&& StringUtils.getMetaValue(MainPage.this, "UMENG_CHANNEL").equals(
						"jifeng")) {
					//点击机锋游戏推荐   
					Intent intent = new Intent(MainPage.this,
							GGWebActivity.class);
					intent.putExtra("webtitle", "游戏推荐");
					intent.putExtra("weburl","http://h5game.gfan.com/html.php?gid=7");
					MainPage.this.startActivity(intent);
				}
			}
		});
		 
		window.findViewById(R.id.pop_logon).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Logout resets uid to -1 and name to empty, commits, then hides the entry
						// and its divider so the menu matches the new state.
						editor.putInt("uid", -1);
						editor.putString("name", "");
						editor.commit();
						iv_line.setVisibility(View.GONE);
						btn_logon.setVisibility(View.GONE);
						Toast.makeText(MainPage.this, "您已退出登录", Toast.LENGTH_LONG)
							.show();
						pop.dismiss();
					}
				});
		// 第一页面时隐藏左箭头，最后一个fragment时隐藏右箭头
		tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {
			}

			@Override
			public void onPageSelected(int i) {
				// Index 0 hides the left arrow and index 9 is treated as the last page, hiding the
				// right arrow; e.g. moving from page 8 to 9 leaves only the left arrow.
				if (i == 0) {
					lin_left.setVisibility(View.GONE);
					lin_right.setVisibility(View.VISIBLE);
				} else if (i == 9) {
					lin_right.setVisibility(View.GONE);
					lin_left.setVisibility(View.VISIBLE);
				} else {
					lin_left.setVisibility(View.VISIBLE);
					lin_right.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageScrollStateChanged(int i) {
			}
		});

		lin_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Arrow clicks move one page and stop at the range 0 to 9 that onPageSelected also
				// assumes.
				if (viewPager.getCurrentItem() > 0) {
					viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
				}
			}
		});
		lin_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (viewPager.getCurrentItem() < 9) {
					viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
				}
			}
		});
	}

	/**
	 * 描述：加载滑动控件的布局
	 */
	private void intGuide() {
		// dm is saved here because setTabsValue, called next, converts its dp and sp sizes with
		// it.
		dm = getResources().getDisplayMetrics();
		viewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Tablet);
		viewPager.setAdapter(new PagerSlidingTabHomeAdapter(
				getSupportFragmentManager()));
		tabs.setViewPager(viewPager);
		viewPager.setCurrentItem(0);
		// Keeping up to 10 pages on either side alive means the pages are not rebuilt as the user
		// swipes across them.
		viewPager.setOffscreenPageLimit(10);

	}

	/**
	 * 描述：设置滑动标签
	 */
	private void setTabsValue() {
		tabs.setShouldExpand(true);
		// A fully transparent divider plus zero-height underline and indicator leave only text
		// colour to mark the selected tab.
		tabs.setDividerColor(Color.parseColor("#00000000"));
		tabs.setTextColor(Color.BLACK);
		tabs.setUnderlineHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 0, dm));
		tabs.setIndicatorHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 0, dm));
		// Converts 16 sp to pixels, e.g. a scaled density of 3.0 gives 48 px.
		tabs.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 16, dm));
		tabs.setIndicatorColor(Color.WHITE);
		tabs.setSelectedTextColor(Color.RED);
		tabs.setTabBackground(0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the double-click exit helper, menu is consumed by returning true, and all
		// other keys fall through to the superclass.
		boolean support = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			support = mDoubleClickExitHelper.onKeyDown(keyCode, event);
			break;
		case KeyEvent.KEYCODE_MENU:
			break;
		default:
			support = super.onKeyDown(keyCode, event);
			break;
		}
		return support;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The shared image cache is written out to the database when this screen is destroyed, and
		// the login receiver is unregistered afterwards.
		MainApplication.IMAGE_CACHE.saveDataToDb(this, "IMAGE_CACHE");
		localBroadcastManager.unregisterReceiver(mLoginreceive);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng page start and end are paired across onResume and onPause under the same page
		// name.
		MobclickAgent.onPageStart("MainPage");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainPage");
		MobclickAgent.onPause(this);
	}

	/**
	 * 描述：显示反馈通知
	 */
	private void showFeedBackNotifi(Context context) {

		FeedbackAgent agent = new FeedbackAgent(context);
		Conversation defaultConversation = agent.getDefaultConversation();
		defaultConversation.sync(new SyncListener() {
			@Override
			public void onSendUserReply(List<Reply> replies) {
			}

			@Override
			public void onReceiveDevReply(List<DevReply> replies) {
				
				// Each sync creates fresh badges showing the reply count on both targets, e.g. 3
				// replies puts "3" in the corner position 1 of each.
				if (replies != null
						&& replies.size() > 0) {
					int num = replies.size();
					if (num > 0) {
						
						modeBadge = new BadgeView(context, btnMode);
						modeBadge.setText(num+"");
						modeBadge.setBadgePosition(1);
						modeBadge.setBadgeBackgroundColor(Color.RED);
						modeBadge.show();
						
						badge = new BadgeView(context, btn_feedback);
						badge.setText(num+"");
						badge.setBadgePosition(1);
						badge.setBadgeBackgroundColor(Color.RED);
						badge.show();
					}

				
				}
			}

		});
	}
	/**
	 * Only shows the logout entry and its divider; the intent content is not read.
	 */
	class resultLoginReceive extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			// 登录后显示注销按钮
			iv_line.setVisibility(View.VISIBLE);
			btn_logon.setVisibility(View.VISIBLE);
		}
	}

}
