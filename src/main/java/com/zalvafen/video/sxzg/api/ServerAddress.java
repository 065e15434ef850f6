package com.zalvafen.video.sxzg.api;

/**
 * The one place every server address goes through. The hosts named in the code are kept; the
 * setting {@code video.server} (a system property, e.g. {@code http://127.0.0.1:18089}) points
 * all of them at one server, keeping path and query.
 */
public class ServerAddress {

	public static final String SETTING = "video.server";

	public static String resolve(String url) {
		String base = System.getProperty(SETTING);
		if (url == null || base == null || base.length() == 0) {
			return url;
		}
		int scheme = url.indexOf("://");
		if (scheme < 0) {
			return url;
		}
		int path = url.indexOf('/', scheme + 3);
		int query = url.indexOf('?', scheme + 3);
		if (path < 0 || (query >= 0 && query < path)) {
			path = query;
		}
		if (base.endsWith("/")) {
			base = base.substring(0, base.length() - 1);
		}
		return path < 0 ? base : base + url.substring(path);
	}
}
