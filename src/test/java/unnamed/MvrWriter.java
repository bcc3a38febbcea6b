package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/**
 * Writes .mvr presentations as hm20masterorig reads them (version 11, no labels): a header frame
 * with the file and track headers, media and action frames, an end frame. The static methods build
 * the chunks the players parse.
 */
final class MvrWriter {

    static final int ANIMATOR = 3, GSM = 4, SLIDES = 7;
    static final int NO_LABELS = 0x40;
    static final int GUI = 11; // shift of the header's control bar bits

    interface Body {
        void write(DataOutputStream out) throws IOException;
    }

    private final ByteArrayOutputStream file = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(file);

    /** tracks: {id, type} pairs */
    MvrWriter(int flags, int... tracks) throws IOException {
        frame(0x000B0000, bytes(o -> {
            o.writeInt(flags | NO_LABELS);
            o.writeInt(28);
            o.writeShort(320);
            o.writeShort(240);
            o.write(new byte[16]);
            for (int i = 0; i < tracks.length; i += 2) {
                o.writeInt(26);
                o.writeByte(tracks[i]);
                o.writeByte(0);
                o.writeShort(0);
                o.writeByte(0);
                o.writeByte(tracks[i + 1]);
                o.write(new byte[16]);
            }
        }));
    }

    MvrWriter media(int track, int chunk, boolean last, byte[] data) throws IOException {
        frame(1 | chunk << 4 | track << 8, bytes(o -> {
            o.writeInt(0);
            o.writeInt(last ? -1 : 0);
            o.write(data);
        }));
        return this;
    }

    MvrWriter ranges(int track, byte[]... records) throws IOException {
        frame(4 | track << 8 | records.length << 16, bytes(o -> { for (byte[] r : records) o.write(r); }));
        return this;
    }

    MvrWriter actions(int track, byte[]... records) throws IOException {
        frame(4 | 1 << 4 | track << 8 | records.length << 16, bytes(o -> { for (byte[] r : records) o.write(r); }));
        return this;
    }

    File write(File to) throws IOException {
        frame(7, new byte[0]);
        Files.write(to.toPath(), file.toByteArray());
        return to;
    }

    private void frame(int typeWord, byte[] payload) throws IOException {
        out.writeInt(typeWord);
        out.writeInt(8 + payload.length);
        out.write(payload);
    }

    static byte[] bytes(Body body) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        body.write(new DataOutputStream(bytes));
        return bytes.toByteArray();
    }

    static byte[] png(Color color) throws IOException {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 64, 48);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    // animator chunk 2: behaviour (1 once, 2 loop, 3 ping-pong) and frame interval
    static byte[] animation(int behaviour, int intervalMs) throws IOException {
        return bytes(o -> {
            o.writeShort(1);
            o.writeShort(0);
            o.writeShort(behaviour);
            o.writeInt(intervalMs);
            o.writeInt(0);
        });
    }

    // animator chunk 0: all images of the track
    static byte[] frames(byte[]... images) throws IOException {
        return bytes(o -> {
            for (byte[] image : images) {
                o.writeInt(0);
                o.writeInt(image.length);
                o.write(image);
            }
        });
    }

    // slide chunk 1: image count and rows
    static byte[] slideHeader(int count, int rows) throws IOException {
        return bytes(o -> {
            o.writeByte(0);
            o.writeInt(count);
            o.writeInt(0);
            o.writeShort(rows);
            o.write(new byte[8]);
        });
    }

    // slide chunk 2: behaviour, and zoom from 100% to maxZoom%
    static byte[] slideOptions(int behaviour, int maxZoom) throws IOException {
        return bytes(o -> {
            o.writeShort(1);
            o.writeShort(6);
            o.writeShort(behaviour);
            o.writeShort(3);
            o.writeShort(8);
            o.writeShort(100);
            o.writeShort(maxZoom);
        });
    }

    // slide chunk 0: each image comes in with the effect (2 wipe, 1 dissolve, ...) in effectMs
    static byte[] slides(int effect, int effectMs, int displayMs, byte[]... images) throws IOException {
        return bytes(o -> {
            for (byte[] image : images) {
                o.write(new byte[] {0, 0, (byte) effect, 2, 1, 0});
                o.writeInt(effectMs);
                o.writeInt(displayMs);
                o.write(new byte[12]);
                o.writeInt(image.length);
                o.write(image);
            }
        });
    }

    // GSM chunk 2: cached, autostart, played loops times
    static byte[] gsmOptions(int loops) throws IOException {
        return bytes(o -> {
            o.writeInt(0);
            o.writeByte(1);
            o.writeInt(1 << 16);
            o.writeByte(1);
            o.writeInt(2 << 16);
            o.writeShort(loops);
            o.writeByte(0);
        });
    }

    // GSM chunk 0: n GSM 06.10 frames, a buzz at 8000 / lag Hz
    static byte[] gsm(int n, int lag) {
        byte[] data = new byte[n * 33];
        int[] larBits = {6, 6, 5, 5, 4, 4, 3, 3};
        for (int f = 0; f < n; f++) {
            int bit = put(data, f * 264, 4, 0xD);
            for (int i = 0; i < 8; i++)
                bit = put(data, bit, larBits[i], 1 << larBits[i] - 1); // LARs of 0
            for (int s = 0; s < 4; s++) {
                bit = put(data, bit, 7, lag);
                bit = put(data, bit, 2, 2);   // long-term gain 0.65
                bit = put(data, bit, 2, 0);   // grid
                bit = put(data, bit, 6, 40);  // pulse scale
                for (int i = 0; i < 13; i++)
                    bit = put(data, bit, 3, i == 0 ? 7 : 3 + (i & 1));
            }
        }
        return data;
    }

    private static int put(byte[] data, int bit, int n, int value) {
        for (int i = n - 1; i >= 0; i--, bit++)
            if ((value >> i & 1) != 0)
                data[bit >> 3] |= 0x80 >> (bit & 7);
        return bit;
    }

    // range: type 2, the given frames of its track and a rectangle in 0..9999 image units
    static byte[] range(int id, int low, int high, int x1, int y1, int x2, int y2) throws IOException {
        return bytes(o -> {
            o.writeByte(2);
            o.writeByte(2);
            o.writeShort(0);
            o.writeInt(id);
            o.writeShort(0);
            o.writeInt(low);
            o.writeInt(high);
            o.writeShort(1);
            o.writeShort(x1);
            o.writeShort(y1);
            o.writeShort(x2);
            o.writeShort(y2);
        });
    }

    // link action: subtype 0 replaces the presentation, 2 shows the URL in target; trigger 0 is a
    // click, 21 all loaded
    static byte[] link(int rangeId, int subtype, int trigger, String url, String target) throws IOException {
        return action(0, subtype, trigger, 0, rangeId, linkData(subtype, url, target), 0);
    }

    static byte[] linkData(int subtype, String url, String target) throws IOException {
        return bytes(o -> {
            if (subtype == 2) {
                o.writeShort(target.length() + 1);
                o.writeBytes(target + "\0");
            }
            o.writeBytes(url + "\0");
        });
    }

    // action record; flags 8: the index follows the data, 16 (with 8): a child without data that
    // runs the data of the earlier action with that index. Without data or index it is 10 bytes.
    static byte[] action(int type, int subtype, int trigger, int flags, int rangeId, byte[] data, int index)
            throws IOException {
        return bytes(o -> {
            o.write(new byte[] {(byte) type, (byte) subtype, (byte) trigger, (byte) flags});
            o.writeShort(10 + (data == null ? 0 : 2 + data.length) + ((flags & 8) == 0 ? 0 : 4));
            o.writeInt(rangeId);
            if (data != null) {
                o.writeShort(0);
                o.write(data);
            }
            if ((flags & 8) != 0)
                o.writeInt(index);
        });
    }
}
