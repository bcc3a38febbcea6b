package com.android.security;

import java.security.MessageDigest;

/**
 * Request signing helpers of the app.
 */
public class Security {

	/** Lowercase hex MD5 of the UTF-8 bytes of s. */
	public static String encryptMD5(String s) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
		StringBuilder hex = new StringBuilder();
		for (byte b : digest) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
