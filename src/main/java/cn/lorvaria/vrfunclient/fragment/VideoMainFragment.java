/*
 * Hosts three video lists in a JazzyViewPager, one VideoListFragment per category, each given its
 * own typeid argument. Three header layouts act as tabs: tapping one jumps the pager to its index.
 * Selecting a page, by tap or by swipe, gives that tab the #eaeaea background and the other two
 * #ffffff. onCreateView must find the views before the pager adapter and listeners are set up.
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

public class VideoMainFragment extends Fragment {
    public View view;
    private JazzyViewPager viewPager;
    /**
     * Header tabs that match pager positions 0, 1 and 2, in that order.
     */
    private LinearLayout lin_industry, lin_game, lin_entertainment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_video_main, null);
        findView();
        initView();
        initListenner();
        return view;
    }

    private void findView() {
        lin_industry = (LinearLayout) view.findViewById(R.id.lin_industry);
        lin_game = (LinearLayout) view.findViewById(R.id.lin_game);
        lin_entertainment = (LinearLayout) view.findViewById(R.id.lin_entertainment);
        viewPager = (JazzyViewPager) view.findViewById(R.id.viewpager);
    }

    private void initView() {
        // Each list gets its own Bundle whose typeid selects the category that VideoListFragment
        // requests: 60 for industry, 62 for games and 64 for entertainment.
        ArrayList<Fragment> list = new ArrayList<>();
        VideoListFragment industry = new VideoListFragment();  //行业动态
        Bundle industryBundle = new Bundle();
        industryBundle.putInt("typeid", 60);
        industry.setArguments(industryBundle);

        VideoListFragment game = new VideoListFragment();  //游戏资讯
        Bundle gameBundle = new Bundle();
        gameBundle.putInt("typeid", 62);
        game.setArguments(gameBundle);

        VideoListFragment entertainment = new VideoListFragment(); //娱乐资讯
        Bundle entertainmentBundle = new Bundle();
        entertainmentBundle.putInt("typeid", 64);
        entertainment.setArguments(entertainmentBundle);

        list.add(industry);
        list.add(game);
        list.add(entertainment);
        // The child fragment manager is used because these pages are nested inside this fragment.
        viewPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), list));
        // With a limit of 3 and only three pages, every page is within range of the current one.
        // All three are created up front and kept, and each starts its own first load in
        // onCreateView.
        viewPager.setOffscreenPageLimit(3);

    }

    private void initListenner() {
        // Each tab only sets the pager to its index; the highlight changes later in
        // onPageSelected.
        lin_industry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(0);
            }
        });
        lin_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(1);
            }
        });
        lin_entertainment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(2);
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions 0, 1 and 2 highlight the matching tab; any other position leaves the
                // colours as they are.
                if (position == 0) {
                    lin_industry.setBackgroundColor(Color.parseColor("#eaeaea"));
                    lin_game.setBackgroundColor(Color.parseColor("#ffffff"));
                    lin_entertainment.setBackgroundColor(Color.parseColor("#ffffff"));
                } else if (position == 1) {
                    lin_industry.setBackgroundColor(Color.parseColor("#ffffff"));
                    lin_game.setBackgroundColor(Color.parseColor("#eaeaea"));
                    lin_entertainment.setBackgroundColor(Color.parseColor("#ffffff"));
                } else if (position == 2) {
                    lin_industry.setBackgroundColor(Color.parseColor("#ffffff"));
                    lin_game.setBackgroundColor(Color.parseColor("#ffffff"));
                    lin_entertainment.setBackgroundColor(Color.parseColor("#eaeaea"));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
