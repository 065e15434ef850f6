/*
 * Orders CategoryItemInfo objects by product-name length, shortest first. Equal lengths compare as
 * 0, so a stable sort keeps their original order.
 */
package com.zalvafen.video.sxzg.util;

import com.zalvafen.video.sxzg.beans.CategoryItemInfo;

import java.util.Comparator;

/**
 * Product比较器
 * 
 * 1、通过产品的名字长短 排序
 * 
 */

public class ProductNameComparator implements Comparator<Object> {

	private static String tag = ProductNameComparator.class.getSimpleName();

	@Override
	public int compare(Object lhs, Object rhs) {
		int result = 0;
		// Only the left object is type-checked; any other left type logs an error and returns 1.
		if (lhs instanceof CategoryItemInfo) {
			result = compareByNameLength((CategoryItemInfo) lhs,
					(CategoryItemInfo) rhs);
		} else {
			Logger.error(tag, tag + "Can't find suitable Comparator!");
			result = 1;
		}
		return result;
	}

	public int compareByNameLength(CategoryItemInfo lItemInfo,
			CategoryItemInfo rItemInfo) {

		int result = 0;

		int lNameLength = lItemInfo.getProductName().length();
		int rNameLength = rItemInfo.getProductName().length();

		if (lNameLength < rNameLength) {
			result = -1;
		} else if (lNameLength > rNameLength) {
			result = 1;
		} else {
			result = 0;
		}

		return result;
	}

}
