/*
 * Looks up a live channel id or product id in AppConfig's free tables. A null id, or one with no
 * entry, returns false.
 */
package com.zalvafen.video.sxzg.beans;

import com.zalvafen.video.sxzg.util.AppConfig;

public class FreeUtil {

	public static boolean isFreeLive(String id) {
		if (id != null && AppConfig.getInstance().getFreeLiveChannels().get(id) != null) {
			return true;
		}
		return false;
	}

	public static boolean isFreeProduct(String productId) {
		if (productId != null && AppConfig.getInstance().getFreeProducts().get(productId) != null) {
			return true;
		}
		return false;
	}
}
