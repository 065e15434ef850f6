/*
 * Null-tolerant emptiness test: a null collection counts as empty, the same as one with no
 * elements.
 */
package com.zalvafen.video.sxzg.util;

import java.util.Collection;

/**
 * 集合工具类
 *
 */
public class CollectionUtils {

	/**
	 * 判断集合是否为空
	 * 
	 * @param collection
	 * @return
	 */
	public static boolean isEmpty(Collection<? extends Object> collection) {
		return collection == null || collection.isEmpty();
	}
}
