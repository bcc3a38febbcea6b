/*
 * The one-argument forms forward to the two-argument forms with the tag "develop". The
 * two-argument forms have empty bodies, so no call produces output.
 */
package com.galnerel.project.hqringtone.util;

public class MyLog {
	public static void i(String msg){
		i("develop", msg);
	}
	public static void d(String msg){
		d("develop", msg);
	}
	public static void w(String msg){
		w("develop", msg);
	}
	public static void e(String msg){
		e("develop", msg);
	}
	public static void v(String msg){
		v("develop", msg);
	}
	public static void d(String tag, String msg){
	}
	public static void e(String tag, String msg){
	}
	public static void i(String tag, String msg){
	}
	public static void v(String tag, String msg){
	}
	public static void w(String tag, String msg){
	}
}
