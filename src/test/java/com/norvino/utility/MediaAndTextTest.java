/*
 * Checks several static helpers in one class. setUp registers a 500 ms media item under the
 * android.resource URI for SOUND and records every MediaPlayer Robolectric creates, so tests read
 * player states by creation order. `playFor` advances the main looper so shadow players reach
 * their end. The remaining tests check volume, vibration, the random range, stream and MD5 text
 * helpers, and XPath lookups.
 */
package com.norvino.utility;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** SoundEffect, VolumeManager, VibrateManager, RandomManager, StringManager, XmlParser. */
@RunWith(RobolectricTestRunner.class)
public class MediaAndTextTest {
    /** Any resource id: the shadow player knows the sound by its data source. */
    private static final int SOUND = 7;
    private final Context app = RuntimeEnvironment.getApplication();
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        // The URI must match the one SoundEffect builds from the package name and resource id, or
        // the shadow player has no info for it. MediaInfo(500, 0) is 500 ms long with no
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + SOUND),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        // Players are appended in creation order, so index 0 is the first one SoundEffect made.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    private static void playFor(int ms) {
        // Advances the looper clock; 600 ms passes the 500 ms length, so completion fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private ShadowMediaPlayer.State state(int player) {
        return shadowOf(players.get(player)).getState();
    }

    @Test
    public void playOnceWithTaskPlaysThenReportsTheEnd() {
        final int[] finished = {0};
        // The runnable given to the constructor is expected to run once, when playback completes,
        // not when it starts.
        new SoundEffect(() -> finished[0]++).playOnceWithTask(app, SOUND);
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, state(0));
        assertEquals(0, finished[0]);
        playFor(600);
        assertEquals(1, finished[0]);
    }

    @Test
    public void playOnceReplacesTheOneShotStillPlaying() {
        SoundEffect.playOnce(app, SOUND);
        SoundEffect.playOnce(app, SOUND);
        // Starting the second one-shot releases the first player, which ends in END.
        assertEquals(ShadowMediaPlayer.State.END, state(0));
        assertEquals(ShadowMediaPlayer.State.STARTED, state(1));
        // Lets the second sound run out; nothing is asserted after it.
        playFor(600);
    }

    @Test
    public void playLoopRestartsAtTheEndUntilStopped() {
        SoundEffect.playLoop(app, SOUND);
        playFor(600);
        // At 600 ms, past one 500 ms run, the looping player is playing again.
        assertTrue(players.get(0).isPlaying());
        SoundEffect.stopPlay();
        // stopPlay releases the loop player.
        assertEquals(ShadowMediaPlayer.State.END, state(0));
    }

    @Test
    public void volumeIsSetOnTheMusicStream() {
        VolumeManager.adjustVolume(app, 4);
        assertEquals(4, VolumeManager.getNowVolume(app));
    }

    @Test
    public void vibrateRunsForTheGivenTime() {
        VibrateManager.requestVibrate(app, 300);
        assertTrue(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());
        assertEquals(300, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
    }

    @Test
    public void randomCoversZeroToBoundMinusOne() {
        Set<Integer> seen = new HashSet<>();
        // 300 draws over three values; the chance that any value never appears is about 3 ×
        // (2/3)^300, which is negligible.
        for (int i = 0; i < 300; i++) seen.add(RandomManager.getRandom(3));
        assertEquals(Set.of(0, 1, 2), seen);
    }

    @Test
    public void streamsDecodeAsUtf8AndMd5IsZeroPaddedHex() {
        // The non-ASCII text checks that bytes are decoded as UTF-8.
        assertEquals("鈴聲 ok", StringManager.convertStreamToString(new ByteArrayInputStream("鈴聲 ok".getBytes(StandardCharsets.UTF_8))));
        assertEquals("plain", StringManager.convertStreamToString(StringManager.convertStringToStream("plain")));
        // The standard MD5 digest of "abc", expected as 32 lowercase hex digits.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", StringManager.convertStringToMd5("abc"));
    }

    @Test
    public void xpathValuesCountsAndNodes() {
        String xml = "<billing><returnCode>1</returnCode><list><a>x</a><b>y</b></list></billing>";
        assertEquals("1", XmlParser.getValueByExpression(xml, "/billing/returnCode"));
        assertEquals(2, XmlParser.getNodesCount(xml, "/billing/list/*"));
        // The second node returned for tag "list" is expected to carry the value "y".
        assertEquals("y", XmlParser.getNodesByTag(xml, "list").item(1).getNodeValue());
        assertEquals(2, XmlParser.getNodesByExpression(xml, "//list/*").getLength());
        // Malformed XML is expected to give an empty string instead of throwing.
        assertEquals("", XmlParser.getValueByExpression("<billing>", "/billing"));
    }
}
