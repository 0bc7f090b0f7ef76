/*
 * Pages banner images for a ViewPager. Each page is a new center-cropped ImageView filled through
 * the shared image cache. A tap opens the article detail page with the banner's aid, title and
 * litpic. With infinite looping on, the page count is Integer.MAX_VALUE and positions wrap onto
 * the list.
 */
package cn.lorvaria.vrfunclient.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.lorvaria.vrfunclient.MainApplication;
import cn.lorvaria.vrfunclient.NewsDetailActivity;
import cn.lorvaria.vrfunclient.data.BannerData;
import cn.lorvaria.vrfunclient.util.ListUtils;

import java.util.List;

/**
 * 首页轮播图适配类，可无限循环
 */
public class ImagePagerAdapter extends PagerAdapter {

	private Context context;
	private List<BannerData> list;
	private boolean isInfiniteLoop;

	public ImagePagerAdapter(Context context, List<BannerData> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Returns this so the call can be chained onto the constructor.
	 */
	public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}

	@Override
	public int getCount() {
		return isInfiniteLoop ? Integer.MAX_VALUE : ListUtils.getSize(list);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Wraps the position onto the list: with 3 banners, position 7 gives index 1.
		final BannerData banner = list.get(position % list.size());
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		MainApplication.IMAGE_CACHE.get(banner.getLitpic(), imageView);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, NewsDetailActivity.class);
				intent.putExtra("aid", banner.getAid());
				intent.putExtra("title", banner.getTitle());
				intent.putExtra("litpic", banner.getLitpic());
				context.startActivity(intent);
			}
		});
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Because instantiateItem returns the view itself, the key passed back here is that view
		// and can be removed directly.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
