/*
 * Fetches member data and hands each result to the caller's Callback. User info and points go
 * through a Networks request, and the download list through a DownloadXmlTask after the saved song
 * list is emptied. Every method accepts a null callback, and then reports nothing.
 */
package com.galnerel.project.hqringtone.util;

import android.app.Activity;
import android.content.Context;

import com.galnerel.project.hqringtone.instance.SongBank;

public class MemberData {
	public static boolean subscribedToMonthlyFee = false;
	public static String AESencrypt;
	public static int memberPoint, point_reward;
	public static String marquee = "";
	public static String googlepay_month_status;
	private static String TAG = "MemberData";
	
	/**
	 * On success this receives the raw response text, and on failure the failure text. For the
	 * download list, success carries an empty string and failure carries the task's type code as
	 * text.
	 */
	public interface Callback{
		public void onGetDataSuccess(String response);
		public void onGetDataFailed(String response);
	}
	
	public static void getUserInfo(Context context, final Callback callback) {
		MyLog.i(TAG, TAG+" into getUserInfo()");
		Networks networks = new Networks(context, new Networks.NetworkCallback() {
			@Override
			public void onRequestSuccess(String response) {
				if(callback != null){
					callback.onGetDataSuccess(response);
				}
			}
			
			@Override
			public void onRequestFailed(String res) {
				if(callback != null){
					callback.onGetDataFailed(res);
				}
			}
		});
		String url = ApiBank.getUserInfo(context);
		MyLog.i(TAG, TAG+" url: "+url);
		networks.get(url, false);
	}
	
	public static void getPoint(Context context, final Callback callback, boolean isCache) {
		MyLog.i(TAG, TAG+" into getPoint()");
		Networks networks = new Networks(context, new Networks.NetworkCallback() {
			@Override
			public void onRequestSuccess(String response) {
				if(callback != null){
					callback.onGetDataSuccess(response);
				}
			}
			
			@Override
			public void onRequestFailed(String res) {
				if(callback != null){
					callback.onGetDataFailed(res);
				}
				MyLog.i(TAG, TAG+" onGetDataFailed,reason: "+res);
			}
		});
		
		String url = ApiBank.getPointUrl(context);
		networks.get(url,isCache);
	}
	
	public static void getDownloadList(final Context cnx, final Callback callback){
		// Emptied before the task starts, so entries from an earlier fetch are dropped.
		SongBank.total_song.get(SongBank.MYSONG_LIST).clear();
		// cnx must be an Activity, because success is cast to Activity and posted to its UI
		// thread. Failure is reported on whatever thread the task calls it from.
		DownloadXmlTask task = new DownloadXmlTask(cnx, new DownloadXmlTask.Callback() {
			@Override
			public void onDownloadXmlTaskFinish() {
				
				((Activity) cnx).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if(callback != null){
							callback.onGetDataSuccess("");
						}
					}
				});
				
			}
			
			@Override
			public void onDownloadXmlTaskFailed(int type) {
				if(callback != null){
					callback.onGetDataFailed(String.valueOf(type));
				}
			}
		});
		task.execute(ApiBank.getMyDownloadListUrl(cnx, 2));
	}
	
}
