/*
 * Caches row child views in a SparseArray kept as the row's tag, so an id that was found is looked
 * up with findViewById once per row. The row's tag must not hold anything else.
 */
package cn.lorvaria.vrfunclient.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * 描述：把行内控件存在行的tag里，复用时不再查找
 */
public class ViewHolder {

	@SuppressWarnings("unchecked")
	public static View get(View view, int id) {
		SparseArray<View> holder = (SparseArray<View>) view.getTag();
		if (holder == null) {
			holder = new SparseArray<View>();
			view.setTag(holder);
		}
		View child = holder.get(id);
		if (child == null) {
			child = view.findViewById(id);
			holder.put(id, child);
		}
		return child;
	}
}
