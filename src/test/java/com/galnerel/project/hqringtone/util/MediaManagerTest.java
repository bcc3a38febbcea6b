/*
 * Plays a 3-second track through MediaManager and checks the state after it ends: isPlaying must
 * be false, and pause followed by resume must not start playback again.
 */
package com.galnerel.project.hqringtone.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The preview player that the song lists share. */
@RunWith(RobolectricTestRunner.class)
public class MediaManagerTest {

    @Test
    public void aTrackThatPlayedToItsEndLeavesNothingPlaying() {
        // a released player answers as a device's does: with IllegalStateException
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        // Every source reports 3000 ms, so idling 4 seconds below carries playback past its end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        MediaManager.play(activity, Uri.parse("https://img.ringtone.example/listen/1004.mp3"), null);
        // One idle lets preparation complete and playback begin.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MediaManager.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        assertFalse(MediaManager.isPlaying());
        // Calling pause and resume on the finished, emulated player must neither throw nor restart
        // it.
        MediaManager.pause();
        MediaManager.resume();
        assertFalse(MediaManager.isPlaying());
    }
}
