/*
 * Checks two RingManager helpers on the public Ringtones directory. makeFilename must choose a
 * numbered path and title for an edited copy of a saved song, and getMp3Duration must return the
 * length the media player reports.
 */
package com.galnerel.project.hqringtone.util;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The ringtone files: their names in the Ringtones folders and their length. */
@RunWith(RobolectricTestRunner.class)
public class RingManagerTest {

    @Test
    public void makeFilenameNumbersATitleWhoseSongIsInTheRingtonesFolder() throws Exception {
        File ringtones = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES);
        File original = new File(ringtones, "HqRingtoneCut/OriginalSong/晨光.mp3");
        original.getParentFile().mkdirs();
        // The original must exist in OriginalSong, but its bytes are irrelevant.
        Files.write(original.toPath(), new byte[] { 1, 2, 3 });

        // The result is a two-element list: first the full EditSong path with 1 appended to the
        // title, then the bare numbered title.
        assertEquals(List.of(ringtones + "/HqRingtoneCut/EditSong/晨光1.mp3", "晨光1"), RingManager.makeFilename("晨光", ".mp3"));
    }

    @Test
    public void getMp3DurationGivesTheFilesLength() {
        // The shadow reports 187000 ms for any source, and getMp3Duration must return that figure
        // unchanged.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(187000, 0));

        assertEquals(187000, RingManager.getMp3Duration(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES),
                "HqRingtoneCut/OriginalSong/晨光.mp3").getPath()));
    }
}
