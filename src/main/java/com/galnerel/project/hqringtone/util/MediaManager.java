/*
 * Plays one audio Uri at a time through a single static MediaPlayer. play releases any earlier
 * player, prepares the new one asynchronously and starts it once prepared, while Callback reports
 * preparation, buffering, interruption and completion. pause, resume and isPlaying act on
 * whichever player is current.
 */
package com.galnerel.project.hqringtone.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.galnerel.project.hqringtone_cut.Common;

import java.io.IOException;

public class MediaManager {
	private static MediaPlayer mp;
	private static final String TAG = "MediaManager";

	public static void play(final Context context, final Uri uri, final Callback callback) {
		// The GA path is taken first, so it is recorded even when the source then fails.
		lastPlayPage = GA.getCurrentPage();
		// The earlier player is stopped with no callback, so its caller never receives
		// onSoundInterrup.
		MediaManager.stopPlay(null);
		mp = new MediaPlayer();
		try {
			mp.setDataSource(context, uri);
			mp.prepareAsync();
		} catch (NullPointerException | IOException e) {
			// If the source cannot be set or preparation cannot start, the player is released and
			// onSoundInterrup is reported.
			MediaManager.stopPlay(callback);
			return;
		}

		mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				MediaManager.stopPlay(callback);

				switch (what) {
				case MediaPlayer.MEDIA_ERROR_UNKNOWN:
					Common.showToast(context, "該歌曲暫不提供試聽", Toast.LENGTH_LONG);
				}
				return false;
			}
		});

		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
				// The released player is dropped, so isPlaying, pause and resume see none.
				MediaManager.mp = null;
				if (callback != null) {
					callback.onSoundCompletion(mp);
				}
			}
		});
		mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				if (callback != null)
					callback.onSoundUpdating(mp, percent);
			}
		});
		mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Playback starts before the callback receives onSoundPrepared.
				if (mp != null)
					mp.start();
				if (callback != null) {
					callback.onSoundPrepared(mp);
				}
			}
		});
	}

	public static void stopPlay() {
		stopPlay(null);
	}

	private static void stopPlay(final Callback callback) {
		if (mp != null) {
			MyLog.i(TAG, "MediaManager relaese mp");
			// stop throws IllegalStateException in some states, such as before preparation. The
			// message is logged and the player is released anyway.
			try {
				mp.stop();
			} catch (IllegalStateException e) {
				if (!TextUtils.isEmpty(e.getMessage())) {
					MyLog.i("Develop", e.getMessage());
				}
			}
			mp.release();
			mp = null;
		}

		// The callback is notified even when there was no player to stop.
		if (callback != null) {
			callback.onSoundInterrup();
		}
	}

	public static void pause() {
		if (mp != null && mp.isPlaying()) {
			mp.pause();
		}
	}

	public static void resume() {
		if (mp != null) {
			mp.start();
		}
	}

	public static Boolean isPlaying() {
		return mp != null && mp.isPlaying();
	}

	public interface Callback {
		public void onSoundPrepared(MediaPlayer mp);

		public void onSoundUpdating(MediaPlayer mp, int percent);

		public void onSoundInterrup();

		public void onSoundCompletion(MediaPlayer mp);
	}

	private static String lastPlayPage = "";

	public static String getLastPlayPage() {
		return lastPlayPage;
	}

}
