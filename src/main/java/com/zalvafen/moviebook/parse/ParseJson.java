/*
 * Turns JSON strings into any requested type using one Gson instance shared by all calls.
 */
package com.zalvafen.moviebook.parse;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class ParseJson {
		
	private static Gson GSON = new Gson();

	public static <T> T parseInfo(String jsonStr, Type clazz) {
		return GSON.fromJson(jsonStr, clazz);
	}
}
