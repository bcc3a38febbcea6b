/*
 * Wraps AES/CBC/PKCS5Padding encryption and decryption, with Base64 text on both ends. A lazily
 * created singleton keeps the key passed when it is first created, and the instance methods pair
 * that key with the fixed ivParameter. The static encrypt instead takes both key and IV from the
 * caller.
 */
package com.galnerel.project.hqringtone.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {

	private static AESUtils instance = null;
	private String ivParameter = "0102030405060708";
	private String key;
	/**
	 * Not synchronized. The imei from the first call becomes the key for good, and later arguments
	 * are ignored.
	 */
	public static AESUtils getInstance(String imei){
		if (instance == null) instance = new AESUtils(imei);
		return instance;
	}
	private AESUtils(String imei){
		this.key = imei;
	}
	public static String encrypt(String data ,String key,String iv) throws Exception
	{
		if(null==key) return null;
	        // AES takes 16-, 24- or 32-byte keys. This overload accepts only 16-character keys and
	        // returns null for any other length instead of throwing.
	        if(key.length()!=16)
	            return null;
	        Cipher cipher = Cipher .getInstance("AES/CBC/PKCS5Padding"); //設置加密模式
	        byte[] raw = key.getBytes();
	        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES"); //建立加密參數
	        IvParameterSpec iv1 = new IvParameterSpec(iv.getBytes());//使用CBC模式，需要一個向量iv，可增加加密算法的強度
	        cipher.init(Cipher.ENCRYPT_MODE, skeySpec ,iv1); //初始化
	        // Android's Base64.DEFAULT wraps lines and ends the output with a newline, so callers
	        // that put the result in a URL must encode it.
	        return Base64.encodeToString(cipher.doFinal(data.getBytes( "utf-8"))
	                , Base64.DEFAULT); //執行加密

	    }
	public String encrypt(String data ) throws Exception
	{
		
	        Cipher cipher = Cipher .getInstance("AES/CBC/PKCS5Padding"); //設置加密模式
	        // There is no length check here, so a key of the wrong byte length makes cipher.init
	        // throw.
	        byte[] raw = key.getBytes();
	        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES"); //建立加密參數
	        IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes());//使用CBC模式，需要一個向量iv，可增加加密算法的強度
	        cipher.init(Cipher.ENCRYPT_MODE, skeySpec ,iv); //初始化
	        return Base64.encodeToString(cipher.doFinal(data.getBytes( "utf-8"))
	                , Base64.DEFAULT); //執行加密

	    }
	public String decrypt(String data) throws Exception{
		// Any failure, such as a wrong key or bad padding, returns null instead of throwing,
		// despite the declared exception.
		try {
			byte[] raw = key.getBytes( "ASCII");
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding" );
			IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes());
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
			byte[] decryptData = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
			return new String(decryptData, "utf-8");
		} catch(Exception e){
			return null;
		}
	}
	public String decrypt(String data ,String key) throws Exception {
		try {
			byte[] raw = key.getBytes("ASCII"  );
			SecretKeySpec skeySpec = new SecretKeySpec( raw, "AES") ;
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding" );
			// Uses the caller's key but still the instance's ivParameter.
			IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes() );
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
			byte[] decryptData = cipher.doFinal(Base64.decode(data, Base64. DEFAULT));
			return new String(decryptData, "utf-8" );
		} catch (Exception e) {
			return null;
		}
	}

}
