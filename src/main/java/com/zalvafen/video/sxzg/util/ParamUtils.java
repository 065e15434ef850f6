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

	/** Pairs names[i] with the i-th part of text split by separator; missing parts are left out. */
	public static List<NameValuePair> toNameValuePairs(String text, String separator, String[] names) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		if (TextUtils.isEmpty(text)) {
			return pairs;
		}
		String[] values = text.split(separator);
		for (int i = 0; i < names.length && i < values.length; i++) {
			pairs.add(new BasicNameValuePair(names[i], values[i]));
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
