/*
 * Plays raw sound resources through two shared static MediaPlayer slots: mpOnce for one-shot
 * effects and mp for a looping track. Starting a one-shot stops and releases any one-shot still
 * playing. Its completion listener releases the player and clears mpOnce. playOnceWithTask is the
 * only instance method, and it uses the callback passed to the constructor to report when the
 * sound ends. stopPlay, pause and resume act only on the loop player mp.
 */
package com.norvino.utility;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

public class SoundEffect {
	private static final String TAG = "SoundEffect";
	private static MediaPlayer mp;
	private static MediaPlayer mpOnce;
	/**
	 * May be null; playOnceWithTask then falls back to playOnce.
	 */
	final Callback mCallback;
	private static final boolean debug = true;

	public SoundEffect(Callback callback){
		this.mCallback = callback;
	}
	public interface Callback{
		void onSoundFinish();
	}

	public static void playOnce(Context context, int resID){
		if(debug){
			Log.i(TAG, TAG + " into playOnce");
		}
		try {
			// Only a player that is still playing is stopped and released here; a finished one was
			// already released by its completion listener.
			if (null != mpOnce && mpOnce.isPlaying()) {
				mpOnce.stop();
				mpOnce.release();
			}
		}catch(Exception e){
			Log.e(TAG, TAG + " 41:" + e.getMessage());
		}
		if(debug){
			Log.i(TAG, TAG + " into create mpOnce");
		}
				// MediaPlayer.create returns null on failure. The NullPointerException from seekTo
				// is then caught below and nothing plays.
				mpOnce = MediaPlayer.create(context, resID);
				try {
					if(debug){
						Log.i(TAG, TAG + " into start mpOnce");
					}
					mpOnce.seekTo(0);
					mpOnce.start();
					mpOnce.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							mp.release();
							mpOnce = null;
						}

					});


				}catch (NullPointerException n){
					Log.i(TAG, TAG + " NullPointerException");
				}
	}

	public void playOnceWithTask(Context context, int resID){

		// Without a callback this is a plain playOnce. With one, onSoundFinish fires when the sound
		// ends.
		if(mCallback == null){
			playOnce(context, resID);
		}else {
			if(null != mpOnce && mpOnce.isPlaying()){
				try {
					mpOnce.stop();
					mpOnce.release();
				}catch (NullPointerException n){
					Log.e(TAG, TAG +" 39 NullPointerException");
				}
			}

			mpOnce = MediaPlayer.create(context, resID);
			try{
				mpOnce.seekTo(0);
				mpOnce.start();
				mpOnce.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();
						// The shared slot is cleared before the callback runs, so onSoundFinish
						// can start a new sound without touching the released player.
						mpOnce = null;
						if(mCallback != null){
							mCallback.onSoundFinish();
						}
					}
				});
			}catch(NullPointerException n){
				Log.i(TAG, TAG +" NullPointerException");
			}
		}
	}

	public static void playLoop(Context context, int resID){
		// The player is created once and reused. A later call with a different resID keeps the
		// first resource until stopPlay clears mp.
		if(null == mp){
			mp = MediaPlayer.create(context, resID);
		}
		boolean isGet = null != mp;

			// Starts only when not already playing, so repeated calls don't restart the track.
			if(null != mp && !mp.isPlaying() & isGet){
					mp.start();
					mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						
						@Override
						public void onCompletion(MediaPlayer mp) {
							// Seeking back to 0 and starting again on each completion is what
							// makes the track loop.
							mp.seekTo(0);
							mp.start();
						}
					});
			}
	}

	public static void stopPlay() {
		if(null != mp){
			if(debug){
				Log.i(TAG, TAG + " relaese mp");
			}
			mp.release();
			// Clearing mp lets the next playLoop create a new player.
			mp = null;			
		}
	}

	public static void pause() {
		if(null != mp && mp.isPlaying()){
			mp.pause();
		}
	}
	public static void resume() {
		if(mp != null){
			// start after pause continues from the paused position. Nothing happens if playLoop
			// never created mp.
			mp.start();
		}
	}
}
