package com.zalvafen.video.sxzg.util;

import java.util.List;

/**
 * 属性列表处理工具
 * 
 */
public class ListUtils {
	
	/**
	 * 返回列表的长度，针对有可能为null的列表
	 * 
	 * @param list
	 *            列表
	 * @return 列表长度
	 */
	public static <V> int sizeOf(List<V> list) {
		return list == null ? 0 : list.size();
	}
}
