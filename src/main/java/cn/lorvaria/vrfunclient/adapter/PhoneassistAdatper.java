package cn.lorvaria.vrfunclient.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorvaria.vrfunclient.MainApplication;
import cn.lorvaria.vrfunclient.R;
import cn.lorvaria.vrfunclient.data.AppListItemData;

import java.util.List;

/**
 * Lists downloadable apps and gives each row a download button. The button opens a URL built from
 * the app's id and token with an ACTION_VIEW intent.
 */
public class PhoneassistAdatper extends BaseAdapter {
	private Context context; // 运行上下文
	private List<AppListItemData> list; // 信息集合
	
	public PhoneassistAdatper(Context context, List<AppListItemData> list) {
		this.list = list;
		this.context = context;
	}

	/**
	 * A null list counts as zero rows, so getView and getItem are not asked for any position.
	 */
	@Override
	public int getCount() { // 获取数量
		// 获取当前集合和数量（数组）
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) { // 获取视图
		 // Only reached for positions below getCount(), so the list is non-null here.
		 final AppListItemData data = list.get(position); // 绑定数据
		View view = convertView; // 绑定视图的对象

		if (view == null) {
			view = View.inflate(context, R.layout.app_list_item_view, null);
		}

		// ViewHolder.get finds the child inside the recycled or freshly inflated row. The same
		// lookup works for both.
		ImageView icon = (ImageView) ViewHolder.get(view,
				R.id.app_list_item_ico_img);

		TextView txtAppName = (TextView) ViewHolder.get(view,
				R.id.app_list_item_name_text1);
		txtAppName.setText(data.getName());

		Button xiazai = (Button) ViewHolder.get(view, R.id.download_btn_xiazai);

		if (data.getImageUrl() != null) {
			
				// The image cache takes the target ImageView and is left to fill the icon itself.
				MainApplication.IMAGE_CACHE.get(data.getImageUrl(),icon);
		} else {
			// 复用的行不留上一个应用的图标
			icon.setTag(null);
			icon.setImageDrawable(null);
		}

		// A new listener is set on every bind. A recycled row's button therefore always uses the
		// data of the app it now shows.
		xiazai.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 跳转到浏览器
				Uri uri = Uri.parse(getDowmloadUrl(data.getId(),
						data.getToken()));
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(it);
			}
		});

		return view;
	}

	/*
	 * 根据id和token
	 */
	public static String getDowmloadUrl(int appid, String token) {// 组合下载地址
		// The id and token are concatenated as-is, without encoding. For example, appid 7 and
		// token "abc" give "...&a=download&aid=7&token=abc", and a null token becomes the text
		// "null".
		return "http://marketapi.appstore.example/index.php?m=android" + "&a=download"
				+ "&aid=" + appid + "&token=" + token;
	}

}
