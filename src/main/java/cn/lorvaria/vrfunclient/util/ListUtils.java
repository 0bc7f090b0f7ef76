/*
 * Null-safe list size: a null list counts as zero items.
 */
package cn.lorvaria.vrfunclient.util;

import java.util.List;

/**
 * 描述：列表工具
 */
public class ListUtils {

	/** 列表为空时返回0 */
	public static int getSize(List<?> list) {
		return list == null ? 0 : list.size();
	}
}
