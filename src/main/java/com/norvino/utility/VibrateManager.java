/*
 * Vibrates the device for the given number of milliseconds through the system vibrator service.
 */
package com.norvino.utility;

import android.content.Context;
import android.os.Vibrator;

public class VibrateManager {
	public static void requestVibrate(Context context,int time){
		Vibrator vibrator=(Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(time);
	}
}
