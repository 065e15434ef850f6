/*
 * Computes the SHA-1 digest of a string's bytes and returns it as 40 lowercase hex characters, or
 * null for null or empty input or any failure.
 */
package com.zalvafen.util.hash;

import java.security.MessageDigest;

/**
 * SHA1工具类
 */
public class Sha1Util {

	/**
	 * SHA1
	 * 
	 * @param data 待计算摘要的字符串
	 * @return 十六进制摘要，输入为空或计算失败时为null
	 */
	public static String sha1Hex(String data) {
		String sha = null;
		if (data == null || data.length() == 0) { 
			return sha;
		}
		char hexChar[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9','a', 'b', 'c', 'd', 'e', 'f' };
		try {
			MessageDigest msgDigest = MessageDigest.getInstance("SHA1");
			msgDigest.update(data.getBytes());
			byte [] data_digest = msgDigest.digest();
			int j = data_digest.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = data_digest[i];
				// byte0 is sign-extended to int, so the & 0xf after the unsigned shift keeps only
				// the high nibble. For example, byte 0xAB yields 'a' and then 'b'.
				str[k++] = hexChar[byte0 >>> 4 & 0xf];
				str[k++] = hexChar[byte0 & 0xf]; 
			}
			sha = new String(str);
		} catch (Exception e) {
			sha = null;
		}
		return sha;
		
		
	}
	
}
