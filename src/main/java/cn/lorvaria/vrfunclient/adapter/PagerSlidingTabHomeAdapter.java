/*
 * Supplies the ten home-screen tabs to a ViewPager. The titles array fixes both the page count and
 * each tab's label. getItem maps each position to a fragment that is created the first time it is
 * asked for and then kept in a field. Six positions build a NewsListFragment that differs only in
 * its "typeid" argument, and the other four create their own fragment types with no arguments. The
 * titles and the switch cases are both indexed by position, so they must stay in the same order.
 */
package cn.lorvaria.vrfunclient.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.lorvaria.vrfunclient.fragment.AppNewsFragment;
import cn.lorvaria.vrfunclient.fragment.AtlasListFragment;
import cn.lorvaria.vrfunclient.fragment.EvaluatingFragment;
import cn.lorvaria.vrfunclient.fragment.NewsListFragment;
import cn.lorvaria.vrfunclient.fragment.VideoMainFragment;

/**
 * 首页pagertab适配类
 */
public class PagerSlidingTabHomeAdapter extends FragmentPagerAdapter {

	/** fragment最新 */
	private AppNewsFragment appNewsFragment;
	/** fragment产业 */
	private NewsListFragment industryFragment;
	/** fragment游戏 */
	private NewsListFragment gameFragment;
	/** fragment数据 */
	private NewsListFragment dataFragment;
	/** fragment观点 */
	private NewsListFragment viewpointFragment;
	/** fragment评测 */
	private EvaluatingFragment evaluatingFragment;
	
	/**
	 * Position 6 (攻略): a news list built with typeid 82 on first request.
	 */
	private NewsListFragment strategyFragment;
	
	/**
	 * Position 7 (教程): a news list built with typeid 86 on first request.
	 */
	private NewsListFragment tutorialFragment;
	
	/**
	 * Position 8 (视频), created without arguments.
	 */
	private VideoMainFragment videoMainFragment;
	
	/**
	 * Position 9 (图集), created without arguments.
	 */
	private AtlasListFragment atlasListFragment;

	/** TAB的名字 */
	private final String[] titles = { "最新", "产业", "游戏", "数据", "观点", "评测",
			"攻略", "教程", "视频", "图集" };

	public PagerSlidingTabHomeAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The position indexes the array directly, so a position outside 0..9 throws
		// ArrayIndexOutOfBoundsException.
		return titles[position];
	}

	@Override
	public int getCount() {
		// The page count comes only from the titles. Adding a tab needs both a new title and a new
		// switch case, because a position with no case makes getItem return null.
		return titles.length;
	}

	/**
	 * 按位置懒加载对应的fragment
	 */
	@Override
	public Fragment getItem(int position) {
		// Stays null for any position that no case below handles.
		Fragment fragment = null;

		switch (position) {

		case 0:// 最新
			// The field caches the instance, so a later call for the same position returns the
			// same fragment instead of building a new one.
			if (appNewsFragment == null) {
				appNewsFragment = new AppNewsFragment();
			}
			fragment = appNewsFragment;
			break;

		case 1:// 产业
			if (industryFragment == null) {
				industryFragment = new NewsListFragment();
				// The arguments are set right after construction, before the fragment is handed
				// back to the manager. The news tabs differ only in this typeid value, here 48.
				Bundle bundle = new Bundle();
				bundle.putInt("typeid", 48);
				industryFragment.setArguments(bundle);
			}
			fragment = industryFragment;
			break;

		case 2:// 游戏
			if (gameFragment == null) {
				gameFragment = new NewsListFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("typeid", 50);
				gameFragment.setArguments(bundle);
			}
			fragment = gameFragment;
			break;

		case 3:// 数据
			if (dataFragment == null) {
				dataFragment = new NewsListFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("typeid", 52);
				dataFragment.setArguments(bundle);
			}
			fragment = dataFragment;
			break;

		case 4:// 观点
			if (viewpointFragment == null) {
				viewpointFragment = new NewsListFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("typeid", 91);
				viewpointFragment.setArguments(bundle);
			}
			fragment = viewpointFragment;
			break;
			
		case 5:// 测评
			if (evaluatingFragment == null) {
				evaluatingFragment = new EvaluatingFragment();
			}
			fragment = evaluatingFragment;
			break;

		case 6:// 攻略
			if (strategyFragment == null) {
				strategyFragment = new NewsListFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("typeid", 82);
				strategyFragment.setArguments(bundle);
			}
			fragment = strategyFragment;
			break;

		case 7:// 教程
			if (tutorialFragment == null) {
				tutorialFragment = new NewsListFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("typeid", 86);
				tutorialFragment.setArguments(bundle);
			}
			fragment = tutorialFragment;
			break;

		case 8:// 视频
			if (videoMainFragment == null) {
				videoMainFragment = new VideoMainFragment();
			}
			fragment = videoMainFragment;
			break;

		case 9:// 图集
			if (atlasListFragment == null) {
				atlasListFragment = new AtlasListFragment();
			}
			fragment = atlasListFragment;
			break;
		}

		return fragment;
	}

}
