/*
 * Converts between strings and streams, and hashes strings to lowercase hex MD5.
 * convertStringToMd5 passes the digest to bytesToHexString and falls back to a decimal hashCode
 * when MD5 is unavailable.
 */
package com.norvino.utility;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringManager {
	private static final String TAG = "[StringManager]";

	public static String convertStreamToString(InputStream is) { // 將InputStream 轉成 String
		String str = "";
		// A null stream gives "".
		if (is != null) {
			Writer writer = new StringWriter();
			 
			char[] buffer = new char[1024];
			try {
				// Reads in 1024-char chunks decoded as UTF-8, and after an IO error the text read
				// so far is still returned. The caller keeps ownership of is and must close it.
				Reader reader = new BufferedReader(new InputStreamReader(is,"UTF-8"));
				int n;
				while ((n = reader.read(buffer)) != -1) {
					writer.write(buffer, 0, n);
				}
			}
			catch (UnsupportedEncodingException e) {
				LogPrint.e(TAG, "UnsupportedEncodingException: " + e.getMessage());
			}
			catch (IOException e) {
				LogPrint.e(TAG, "IOException: " + e.getMessage());
			}
			str = writer.toString();
		}
		return str;
	}
	
	public static InputStream convertStringToStream(String str){//將String 轉成inputstream
		// getBytes uses the platform default charset, which can differ from the UTF-8 that
		// convertStreamToString decodes with.
		return new ByteArrayInputStream(str.getBytes());
	}

	public static String convertStringToMd5(String source){
		String md5 = "";
		try {
			MessageDigest algorithm = MessageDigest.getInstance("MD5");
			algorithm.update(source.getBytes());
			byte[] digest = algorithm.digest();	
			md5 = bytesToHexString(digest);
		} catch (NoSuchAlgorithmException e) {
			// The fallback is hashCode in decimal, possibly with a minus sign, so its shape
			// differs from the 32-char hex digest.
			md5 = String.valueOf(source.hashCode());
		}
		return md5;
	}

	private static String bytesToHexString(final byte[] buf) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < buf.length; i++) {
			// Masking with 0xFF makes the byte unsigned, so -1 becomes "ff" rather than
			// "ffffffff".
			String hex = Integer.toHexString(0xFF & buf[i]);
			// Pads single-digit values, so 0x0a gives "0a" and every byte takes exactly two
			// characters.
			if (hex.length() == 1) {
				sb.append('0');
			}
			sb.append(hex);
		}
		return sb.toString();
	}

}
