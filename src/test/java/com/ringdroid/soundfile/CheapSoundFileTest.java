/*
 * Parses MP3 test files from the classpath into CheapSoundFile and checks the stream parameters it
 * reports. It also checks that its per-frame gains rise and fall with the known loudness of each
 * half-second segment. The writeFile tests check that copying every frame reproduces the file
 * exactly. A partial cut starts with a new Xing frame holding the cut's counts, followed by the
 * source's own frames unchanged.
 */
package com.ringdroid.soundfile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;

import org.junit.Test;

/** Test files: src/test/resources/com/ringdroid/make-mp3.sh (silence, a loud and a quiet tone, 0.5 s each). */
public class CheapSoundFileTest {

    private static byte[] resource(String name) throws IOException {
        // Resources are looked up under /com/ringdroid/; a missing one leaves the stream null.
        try (InputStream in = CheapSoundFileTest.class.getResourceAsStream("/com/ringdroid/" + name)) {
            return in.readAllBytes();
        }
    }

    private static byte[] cut(CheapSoundFile file, int start, int count) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Writes count frames starting at frame start into memory.
        file.writeFile(out, start, count, null);
        return out.toByteArray();
    }

    private static double meanLevel(CheapSoundFile file, double fromSeconds, double toSeconds) {
        // For example, 22050 / 576 gives about 38.28 frames per second, so 0.15 to 0.35 s maps to
        // frames 5 up to 13 (exclusive). Each window stays inside one half-second segment, away
        // from its edges.
        double framesPerSecond = (double) file.getSampleRate() / file.getSamplesPerFrame();
        int from = (int) (fromSeconds * framesPerSecond), to = (int) (toSeconds * framesPerSecond);
        return Arrays.stream(file.getFrameGains(), from, to).average().getAsDouble();
    }

    @Test
    public void readsEveryFrameOfAnMpeg2MonoFile() throws IOException {
        byte[] mp3 = resource("mono.mp3");
        CheapSoundFile file = CheapSoundFile.create(new ByteArrayInputStream(mp3));

        assertEquals(22050, file.getSampleRate());
        // 576 samples per frame at 22050 Hz is the MPEG-2 layer III frame size.
        assertEquals(576, file.getSamplesPerFrame());
        double seconds = file.getNumFrames() * 576 / 22050.0;
        // Three 0.5 s segments make 1.5 s; the upper bound leaves room for extra frames.
        assertTrue(seconds + " s", seconds >= 1.5 && seconds < 1.7);
        // The file is frames only: copying all of them gives it back byte for byte
        assertArrayEquals(mp3, cut(file, 0, file.getNumFrames()));
    }

    @Test
    public void levelsFollowTheLoudness() throws IOException {
        for (String name : new String[]{"mono.mp3", "stereo.mp3"}) {
            CheapSoundFile file = CheapSoundFile.create(new ByteArrayInputStream(resource(name)));
            double silence = meanLevel(file, 0.15, 0.35), loud = meanLevel(file, 0.65, 0.85), quiet = meanLevel(file, 1.15, 1.35);
            assertTrue(name + ": " + silence + " < " + quiet + " < " + loud, silence < quiet && quiet < loud);
        }
    }

    @Test
    public void cutCopiesWholeFramesAfterANewXingFrame() throws IOException {
        byte[] mp3 = resource("stereo.mp3");
        CheapSoundFile file = CheapSoundFile.create(new ByteArrayInputStream(mp3));
        assertEquals(44100, file.getSampleRate());
        // MPEG-1 layer III uses 1152 samples per frame.
        assertEquals(1152, file.getSamplesPerFrame());

        // Takes frames 10 through 29 of the source.
        byte[] cut = cut(file, 10, 20);
        CheapSoundFile reread = CheapSoundFile.create(new ByteArrayInputStream(cut));

        assertEquals(20, reread.getNumFrames());
        assertArrayEquals(Arrays.copyOfRange(file.getFrameGains(), 10, 30), reread.getFrameGains());
        // First a Xing frame (lame names it so in a VBR file) (MPEG-1 stereo: 4-byte header, 32 bytes of side info) with the cut's
        // frame and byte counts, the rest of it zeros; then the source's frames as they were
        int tag = 4 + 32;
        // The tag follows the header and side info, at byte 36.
        assertEquals("Xing", new String(cut, tag, 4, "US-ASCII"));
        // Big-endian ints, as ByteBuffer reads by default: flags 3 (frame and byte counts
        // present), 20 frames, then the cut's total byte length including this Xing frame.
        ByteBuffer counts = ByteBuffer.wrap(cut, tag + 4, 12);
        assertEquals(3, counts.getInt());
        assertEquals(20, counts.getInt());
        assertEquals(cut.length, counts.getInt());
        int frames = tag + 16;
        while (cut[frames] == 0) frames++;
        byte[] copied = Arrays.copyOfRange(cut, frames, cut.length);
        // The copied frames are found in the source after its start, as they begin at frame 10.
        assertTrue(indexOf(mp3, copied) > 0);
    }

    private static int indexOf(byte[] in, byte[] part) {
        // Plain search over every start offset; -1 when the part occurs nowhere.
        for (int i = 0; i + part.length <= in.length; i++) {
            if (Arrays.equals(in, i, i + part.length, part, 0, part.length)) return i;
        }
        return -1;
    }
}
