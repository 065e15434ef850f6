package com.zalvafen.video.sxzg.util;

import android.net.Uri;
import android.text.TextUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Request parameters out of joined text, and the file name of a download.
 */
public class ParamUtils {

	/**
	 * Pairs out of click parameters joined with "&", such as "&order=playcount&productId=1,2&";
	 * the value of a key in names may list several values split by separator, each sent as its own
	 * pair. Parts without "=" or with an empty key are left out.
	 */
	public static List<NameValuePair> toNameValuePairs(String text, String separator, String[] names) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		if (TextUtils.isEmpty(text)) {
			return pairs;
		}
		List<String> listed = java.util.Arrays.asList(names);
		for (String part : text.split("&")) {
			int eq = part.indexOf('=');
			if (eq <= 0) {
				continue;
			}
			String name = part.substring(0, eq);
			String value = part.substring(eq + 1);
			if (listed.contains(name) && value.contains(separator)) {
				for (String one : value.split(separator)) {
					pairs.add(new BasicNameValuePair(name, one));
				}
			} else {
				pairs.add(new BasicNameValuePair(name, value));
			}
		}
		return pairs;
	}

	public static List<NameValuePair> parseParams(String text, String separator, String[] names) {
		return toNameValuePairs(text, separator, names);
	}

	/** The file name the server gives in Content-Disposition, else the last segment of url. */
	public static String getFileName(HttpURLConnection connection, String url) {
		String disposition = connection.getHeaderField("Content-Disposition");
		if (disposition != null) {
			int at = disposition.toLowerCase().indexOf("filename=");
			if (at >= 0) {
				return disposition.substring(at + 9).replace("\"", "").trim();
			}
		}
		String name = Uri.parse(url).getLastPathSegment();
		return TextUtils.isEmpty(name) ? null : name;
	}
}
