// Stand-in for the game-ad SDK's helper class (outside code, not served by any registry): the
// member that com.qihoo.gamead.model.AppInfo calls.
package com.qihoo.gamead;

public class Utils {

	/** A file name for a URL: every character but letters, digits, '.' and '-' becomes '_'. */
	public static String toFileName(String url) {
		return url == null ? null : url.replaceAll("[^A-Za-z0-9.\\-]", "_");
	}
}
