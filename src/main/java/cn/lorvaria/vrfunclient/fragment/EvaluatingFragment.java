/*
 * Hosts two NewsListFragment pages in a JazzyViewPager, with two clickable tab layouts above them.
 * Each tab click selects its page, and each page change sets the selected tab's background to grey
 * and the other's to white. The pages get their type ids through argument bundles that
 * NewsListFragment reads when it creates its view.
 */
package cn.lorvaria.vrfunclient.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.lorvaria.vrfunclient.R;
import cn.lorvaria.vrfunclient.adapter.MyFragmentPagerAdapter;
import cn.lorvaria.vrfunclient.view.JazzyViewPager;

import java.util.ArrayList;

public class EvaluatingFragment extends Fragment {
	public View view;
	private LinearLayout lin_game, lin_hardware;
	private JazzyViewPager viewPager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_evaluating, null);
		findView();
		initView();
		initListenner();
		return view;
	}

	private void findView() {
		lin_game = (LinearLayout) view.findViewById(R.id.lin_game);
		lin_hardware = (LinearLayout) view.findViewById(R.id.lin_hardware);
		viewPager = (JazzyViewPager) view.findViewById(R.id.viewpager);
	}

	/**
	 * Page 0 is built with typeid 56 and page 1 with typeid 58, under the "typeid" key that
	 * NewsListFragment reads; their order in the list fixes which tab each click shows.
	 */
	private void initView() {
		ArrayList<Fragment> list = new ArrayList<Fragment>();

		NewsListFragment game = new NewsListFragment();
		Bundle game_Bundle = new Bundle();
		game_Bundle.putInt("typeid", 56);
		game.setArguments(game_Bundle);
		NewsListFragment hardware = new NewsListFragment();
		Bundle hardware_Bundle = new Bundle();
		hardware_Bundle.putInt("typeid", 58);
		hardware.setArguments(hardware_Bundle);

		list.add(game);
		list.add(hardware);

		// The child fragment manager is used because the pages are nested inside this fragment.
		viewPager.setAdapter(new MyFragmentPagerAdapter(
				getChildFragmentManager(), list));

		// With only two pages, a limit of 2 keeps both retained, so switching tabs does not
		// recreate a page's view and start its first load again.
		viewPager.setOffscreenPageLimit(2);
	}

	private void initListenner() {

		lin_game.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				/**
				 * 点击游戏评测
				 * **/
				viewPager.setCurrentItem(0);
			}
		});

		lin_hardware.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				/**
				 * 点击硬件评测
				 * **/
				viewPager.setCurrentItem(1);
			}
		});

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			// The selected tab gets #eaeaea and the other #ffffff; positions other than 0 and 1
			// change nothing.
			@Override
			public void onPageSelected(int position) {
				if (0 == position) {
					lin_game.setBackgroundColor(Color.parseColor("#eaeaea"));
					lin_hardware.setBackgroundColor(Color.parseColor("#ffffff"));
				} else if (1 == position) {
					lin_game.setBackgroundColor(Color.parseColor("#ffffff"));
					lin_hardware
							.setBackgroundColor(Color.parseColor("#eaeaea"));
				}
			}
		});
	}
}
