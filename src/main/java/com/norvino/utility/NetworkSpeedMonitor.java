/*
 * Samples TrafficStats byte counters on each timer tick and reports the bytes moved since the
 * previous tick to a listener. Its state is static: one TimerManager and the previous sample, so
 * only one monitor runs per process, and start is ignored while one is active. The first tick only
 * records a baseline, and stop clears both the timer and that baseline.
 */
package com.norvino.utility;

import android.app.Activity;
import android.content.Context;
import android.net.TrafficStats;

public class NetworkSpeedMonitor {
	private static final String TAG = "NetworkSpeedMonitor";
	private static TimerManager tm = null;
	private static Info pre_info = null;
	public static class Info{
		/**
		 * Holds cumulative byte totals when returned by getCurrentSpeedInfo, and per-tick
		 * differences when passed to onSpeedChanged.
		 */
		public long download_speed_byte, upload_speed_byte;
	}
	public interface OnMonitorChangedListener{
		void onSpeedChanged(final Info info);
		void onMonitorCompleted();
	}
	
	/**
	 * Same as the overload below but limited to one app's uid, looked up by package name.
	 */
	private static Info getCurrentSpeedInfo(Context cnx, String packagename){
		int uid = SystemManager.getUidOfApplication(cnx, packagename);
		LogPrint.i(TAG, "uid in "+packagename+" is: "+uid);
		long received = TrafficStats.getUidRxBytes(uid);
		// UNSUPPORTED becomes 0, so a device without these counters reports zero traffic instead
		// of negative numbers.
		if(received == TrafficStats.UNSUPPORTED){
			received = 0;
		}
		long transmit = TrafficStats.getUidTxBytes(uid);
		if(transmit == TrafficStats.UNSUPPORTED){
			transmit = 0;
		}
		LogPrint.i(TAG, "received: "+received+", transmit: "+transmit);
		Info info = new Info();
		info.upload_speed_byte = transmit;
		info.download_speed_byte = received;
		return info;
	}
	
	private static Info getCurrentSpeedInfo(){
		long received = TrafficStats.getTotalRxBytes();
		if(received == TrafficStats.UNSUPPORTED){
			received = 0;
		}
		long transmit = TrafficStats.getTotalTxBytes();
		if(transmit == TrafficStats.UNSUPPORTED){
			transmit = 0;
		}
		LogPrint.i(TAG, "received: "+received+", transmit: "+transmit);
		Info info = new Info();
		info.upload_speed_byte = transmit;
		info.download_speed_byte = received;
		return info;
	}
	
	/**
	 * seconds sets the total run time, passed on as milliseconds. Listener calls are posted to the
	 * UI thread when cnx is an Activity, and otherwise run on the thread that fires the timer.
	 */
	public static void start(final Context cnx, int seconds, final OnMonitorChangedListener listner){
		if(tm != null){
			return;
		}
		tm = new TimerManager(new TimerManager.Callback() {
			
			@Override
			public void onTimerFinish() {
				LogPrint.i(TAG, "網路速度監控結束。");
				stop();
				if(listner != null){
					if(cnx instanceof Activity){
						((Activity) cnx).runOnUiThread(new Runnable(){
							@Override
							public void run() {
								listner.onMonitorCompleted();
							}});
					}else{
						listner.onMonitorCompleted();
					}
				}
			}
			
			@Override
			public void onTimerChange(int remain_ms) {
				final Info info = getCurrentSpeedInfo();
				if(pre_info == null){
					//skip
				}else{
					final Info diff_info = new Info();
					// The totals are cumulative, so the difference is the traffic since the last
					// tick: 10,000 then 14,096 received bytes report 4,096.
					diff_info.download_speed_byte = info.download_speed_byte - pre_info.download_speed_byte;
					diff_info.upload_speed_byte = info.upload_speed_byte - pre_info.upload_speed_byte;
					if(listner != null){
						if(cnx instanceof Activity){
							((Activity) cnx).runOnUiThread(new Runnable(){
								@Override
								public void run() {
									listner.onSpeedChanged(diff_info);
								}});
							
						}else{
							listner.onSpeedChanged(diff_info);
						}
					}
				}
				
				pre_info = info;
			}
		}, seconds * 1000, 0, 1000);
		tm.startTimer();
		
	}
	
	public static void stop(){
		if(tm != null){
			tm.stopTimer();
			tm = null;
		}
		// The next run starts without a baseline, so its first tick is skipped again.
		pre_info = null;
	}
}
