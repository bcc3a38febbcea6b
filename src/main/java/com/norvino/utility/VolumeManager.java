/*
 * Sets and reads the music stream volume through the application's AudioManager, logging each
 * value.
 */
package com.norvino.utility;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

public class VolumeManager {
	public static void adjustVolume(Context context,int distV) {
		Log.i("tag", "adjust volume to "+distV);
		AudioManager audioManager = (AudioManager) context.getApplicationContext()
				.getSystemService(Context.AUDIO_SERVICE);
		int streamType = AudioManager.STREAM_MUSIC;
		int flags = 0;
		// distV is an absolute volume index on the music stream, not a step. Flags of 0 mean no
		// volume panel or sound accompanies the change.
		audioManager.setStreamVolume(streamType, distV, flags);
	}
	public static int getNowVolume(Context context){
		AudioManager audioManager = (AudioManager) context.getApplicationContext()
				.getSystemService(Context.AUDIO_SERVICE);
		int streamType = AudioManager.STREAM_MUSIC;
		int nLevel = audioManager.getStreamVolume(streamType);
		Log.i("tag","now Volume is: "+nLevel);
		return nLevel;
	}
}
