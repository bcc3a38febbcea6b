package com.ringdroid.soundfile;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Stands in for the open-source cut editor's sound file reader (no registry serves it), written
 * from what the app uses. Reads an MPEG-1, 2 or 2.5 Layer III file frame by frame from the frame
 * headers: where each frame is and a level per frame (the largest global gain of its granules, a
 * cheap loudness estimate). A cut is written by copying whole frames; a Xing/Info frame in the
 * source is written anew with the cut's frame and byte counts.
 */
public class CheapSoundFile {
    public interface ProgressListener {
        void reportProgress(double fraction);
    }

    // kbit/s by bitrate index: MPEG-1, then MPEG-2 and 2.5 (Layer III)
    private static final int[][] BITRATES = {
            {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320},
            {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160}};
    // Hz by version bits (2.5, reserved, 2, 1) and rate index
    private static final int[][] RATES = {{11025, 12000, 8000}, {0, 0, 0}, {22050, 24000, 16000}, {44100, 48000, 32000}};

    private byte[] mData;
    private int mNumFrames;
    private int[] mOffsets = new int[256];
    private int[] mSizes = new int[256];
    private int[] mGains = new int[256];
    private int mSampleRate;
    private int mSamplesPerFrame;
    private int mInfoOffset = -1, mInfoSize, mInfoTag;

    public static CheapSoundFile create(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[65536];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        CheapSoundFile file = new CheapSoundFile();
        file.parse(bytes.toByteArray());
        return file;
    }

    public int getNumFrames() {
        return mNumFrames;
    }

    /** One level (0-255) per frame. */
    public int[] getFrameGains() {
        return Arrays.copyOf(mGains, mNumFrames);
    }

    public int getSampleRate() {
        return mSampleRate;
    }

    public int getSamplesPerFrame() {
        return mSamplesPerFrame;
    }

    private void parse(byte[] d) {
        mData = d;
        int pos = 0;
        // An ID3v2 tag: 10-byte header, syncsafe size, optional 10-byte footer
        if (d.length > 10 && d[0] == 'I' && d[1] == 'D' && d[2] == '3') {
            pos = 10 + ((d[6] & 0x7f) << 21 | (d[7] & 0x7f) << 14 | (d[8] & 0x7f) << 7 | (d[9] & 0x7f))
                    + ((d[5] & 0x10) != 0 ? 10 : 0);
        }
        int firstHeader = 0;
        while (pos + 4 <= d.length) {
            int h = (d[pos] & 0xff) << 24 | (d[pos + 1] & 0xff) << 16 | (d[pos + 2] & 0xff) << 8 | (d[pos + 3] & 0xff);
            int size = frameSize(h);
            // Every frame must keep the first one's version, layer and rate; anything else is skipped
            if (size == 0 || pos + size > d.length || (firstHeader != 0 && (h & 0xfffe0c00) != (firstHeader & 0xfffe0c00))) {
                pos++;
                continue;
            }
            boolean mpeg1 = (h >> 19 & 3) == 3, mono = (h >> 6 & 3) == 3;
            int side = pos + 4 + ((h >> 16 & 1) == 0 ? 2 : 0);
            int sideSize = mpeg1 ? (mono ? 17 : 32) : (mono ? 9 : 17);
            if (firstHeader == 0) {
                firstHeader = h;
                mSampleRate = RATES[h >> 19 & 3][h >> 10 & 3];
                mSamplesPerFrame = mpeg1 ? 1152 : 576;
                int tag = side + sideSize;
                if (tag + 16 <= pos + size && (isTag(d, tag, "Xing") || isTag(d, tag, "Info"))) {
                    mInfoOffset = pos;
                    mInfoSize = size;
                    mInfoTag = tag - pos;
                    pos += size;
                    continue;
                }
            }
            // Side info: main_data_begin, private bits, scfsi, then per granule and channel
            // part2_3_length(12) big_values(9) global_gain(8) ... (59 bits MPEG-1, 63 bits MPEG-2)
            int channels = mono ? 1 : 2;
            int bit = mpeg1 ? (mono ? 18 : 20) : (mono ? 9 : 10);
            int stride = mpeg1 ? 59 : 63;
            int gain = 0;
            for (int gr = 0; gr < (mpeg1 ? 2 : 1); gr++) {
                for (int ch = 0; ch < channels; ch++, bit += stride) {
                    if (bits(d, side, bit, 12) != 0) {
                        gain = Math.max(gain, bits(d, side, bit + 21, 8));
                    }
                }
            }
            add(pos, size, gain);
            pos += size;
        }
    }

    private static int frameSize(int h) {
        int version = h >> 19 & 3, layer = h >> 17 & 3, bitrate = h >> 12 & 15, rate = h >> 10 & 3;
        if ((h & 0xffe00000) != 0xffe00000 || version == 1 || layer != 1 || bitrate == 0 || bitrate == 15 || rate == 3) {
            return 0;
        }
        boolean mpeg1 = version == 3;
        return (mpeg1 ? 144000 : 72000) * BITRATES[mpeg1 ? 0 : 1][bitrate] / RATES[version][rate] + (h >> 9 & 1);
    }

    private static boolean isTag(byte[] d, int at, String tag) {
        for (int i = 0; i < 4; i++) {
            if (d[at + i] != tag.charAt(i)) return false;
        }
        return true;
    }

    private static int bits(byte[] d, int start, int bit, int count) {
        int value = 0;
        for (int i = bit; i < bit + count; i++) {
            value = value << 1 | (d[start + i / 8] >> (7 - i % 8) & 1);
        }
        return value;
    }

    private void add(int offset, int size, int gain) {
        if (mNumFrames == mOffsets.length) {
            mOffsets = Arrays.copyOf(mOffsets, mNumFrames * 2);
            mSizes = Arrays.copyOf(mSizes, mNumFrames * 2);
            mGains = Arrays.copyOf(mGains, mNumFrames * 2);
        }
        mOffsets[mNumFrames] = offset;
        mSizes[mNumFrames] = size;
        mGains[mNumFrames++] = gain;
    }

    /** Writes frames [startFrame, startFrame + numFrames) as an MP3. */
    public void writeFile(OutputStream out, int startFrame, int numFrames, ProgressListener listener) throws IOException {
        if (mInfoOffset >= 0) {
            int total = mInfoSize;
            for (int i = startFrame; i < startFrame + numFrames; i++) total += mSizes[i];
            byte[] info = new byte[mInfoSize];
            System.arraycopy(mData, mInfoOffset, info, 0, mInfoTag + 4);
            putInt(info, mInfoTag + 4, 3); // flags: frame count and byte count present
            putInt(info, mInfoTag + 8, numFrames);
            putInt(info, mInfoTag + 12, total);
            out.write(info);
        }
        for (int i = 0; i < numFrames; i++) {
            out.write(mData, mOffsets[startFrame + i], mSizes[startFrame + i]);
            if (listener != null && i % 100 == 0) listener.reportProgress((double) i / numFrames);
        }
        if (listener != null) listener.reportProgress(1);
    }

    private static void putInt(byte[] b, int at, int value) {
        for (int i = 0; i < 4; i++) b[at + i] = (byte) (value >> (24 - 8 * i));
    }

    /**
     * Enters a new or renamed cut file in the media store (below API 29, where rows are keyed by
     * the absolute path in _data), replacing a row already kept for that path.
     */
    public static void addEditRingToneToMediaStore(Context context, File file) {
        String path = file.getAbsolutePath();
        String name = file.getName();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.TITLE, name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);
        try {
            ContentResolver resolver = context.getContentResolver();
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(path);
            resolver.delete(uri, MediaStore.MediaColumns.DATA + " = ?", new String[]{path});
            resolver.insert(uri, values);
        } catch (RuntimeException e) {
            Log.w("CheapSoundFile", "media store: " + e);
        }
    }
}
