/*
 * Writes small .mvr presentations with MvrWriter into a temporary folder, opens each in a Browser,
 * and polls fields of the player Browser hands back through waitFor until the expected state
 * shows. The animator, slide and GSM tests check decoded output: centre pixels, frame counts and
 * the audio ring buffer. The hot-spot tests click through click() and compare the documents
 * Browser records in shown. The failure tests wait for state 100, found in Browser's statuses or
 * in a host's state requests.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.Browser.waitFor;
import static unnamed.MvrWriter.png;

import java.awt.Color;
import java.awt.Event;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

import unnamedhost.AppletViewer;

/**
 * Each player fed the frames of a presentation written here, played by hm20host in the example
 * browser, whose window needs a display (xvfb-run); the masters are also driven directly.
 */
public class PlayersTest {

    /**
     * Opaque ARGB ints (alpha 0xff), the values that the solid PNGs from png(Color.red),
     * png(Color.green) and png(Color.blue) give in projectedImageArrayInt.
     */
    static final int RED = 0xffff0000, GREEN = 0xff00ff00, BLUE = 0xff0000ff;

    /**
     * Each test writes its .mvr under this folder, which JUnit deletes after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Also ends a close() that waits on a reader stuck in a player. */
    @Rule
    public Timeout timeout = Timeout.seconds(60);

    /**
     * Holds one Browser at a time; a test that opens a second one closes the first itself.
     */
    private Browser browser;

    @After
    public void close() {
        // Null in the tests that never open a Browser, or when a test fails before assigning it.
        if (browser != null)
            browser.close();
    }

    @Test
    public void animationFramesAdvance() throws Exception {
        // One track, id 1, of type ANIMATOR; chunk 2 asks for looping (behaviour 2) every 100 ms,
        // and the last chunk, 0, carries three images.
        browser = new Browser(new MvrWriter(0, 1, MvrWriter.ANIMATOR)
                .media(1, 2, false, MvrWriter.animation(2, 100))
                .media(1, 0, true, MvrWriter.frames(png(Color.red), png(Color.green), png(Color.blue)))
                .write(folder.newFile("a.mvr")));
        hm20animator animator = (hm20animator) browser.player("hm20animator");
        Set<Integer> shown = new HashSet<>();
        assertTrue(waitFor(() -> {
            // 120 * 320 + 160 = 38560 is row 120, column 160, the centre of the 320x240 stage the
            // header declares; all three colours there means every frame was shown.
            shown.add(animator.projectedImageArrayInt[120 * 320 + 160]);
            return shown.containsAll(Arrays.asList(RED, GREEN, BLUE));
        }));
        assertEquals(3, animator.icNumImages);
    }

    @Test
    public void slidesChangeWithTheirTransition() throws Exception {
        // 4 << GUI = 0x2000 puts 4 in the control bar bits; two images in one row, zoom up to
        // 150%, each wiping in (effect 2) over 1000 ms, then staying 200 ms.
        browser = new Browser(new MvrWriter(4 << MvrWriter.GUI, 1, MvrWriter.SLIDES)
                .media(1, 1, false, MvrWriter.slideHeader(2, 1))
                .media(1, 2, false, MvrWriter.slideOptions(2, 150))
                .media(1, 0, true, MvrWriter.slides(2, 1000, 200, png(Color.red), png(Color.blue)))
                .write(folder.newFile("s.mvr")));
        hm20slide slide = (hm20slide) browser.player("hm20slide");
        // a wipe shows part of each slide
        assertTrue(waitFor(() -> slide.icAEffect == 2 && slide.icFrameNum == 1
                && contains(slide.projectedImageArrayInt, RED) && contains(slide.projectedImageArrayInt, BLUE)));
        // After the wipe icAEffect is 0 again and no red is left, so blue has fully replaced red.
        assertTrue(waitFor(() -> slide.icAEffect == 0 && !contains(slide.projectedImageArrayInt, RED)));
        // the control bar shows the slide show's buttons
        hm20gui gui = (hm20gui) browser.player("hm20gui");
        // A width of 14 pixels per button shows the bar laid out this player's buttons.
        assertTrue(waitFor(() -> gui.player == slide && gui.getWidth() == gui.buttonsCount * 14 && gui.isShowing()));
        // at 100% zooming out is disabled, and its button is drawn as such
        assertTrue(waitFor(() -> !gui.isEnabled[4]));
        // No assertion follows: drawing the bar, disabled button included, must only throw
        // nothing.
        gui.paint(new BufferedImage(gui.getWidth(), 14, BufferedImage.TYPE_INT_RGB).getGraphics());
    }

    @Test
    public void slideWithoutTransitionShowsItselfAfterPlayingBackThroughABox() throws Exception {
        // ping-pong: red, blue, green (which comes in with a growing box), blue, red
        browser = new Browser(new MvrWriter(0, 1, MvrWriter.SLIDES)
                .media(1, 1, false, MvrWriter.slideHeader(3, 1))
                .media(1, 2, false, MvrWriter.slideOptions(3, 100))
                .media(1, 0, true, MvrWriter.bytes(o -> {
                    // One chunk 0 can join several slides() outputs, since each record carries its
                    // own effect and timings.
                    o.write(MvrWriter.slides(0, 0, 400, png(Color.red), png(Color.blue)));
                    o.write(MvrWriter.slides(5, 200, 400, png(Color.green)));
                }))
                .write(folder.newFile("p.mvr")));
        hm20slide slide = (hm20slide) browser.player("hm20slide");
        // On the way back, frame 0 loaded and shown must be plain red, with no box left over.
        assertTrue(waitFor(() -> slide.iDirection == -1 && slide.icFrameNum == 0 && slide.icFrameNumLoaded == 0));
        assertEquals(RED, slide.projectedImageArrayInt[120 * 320 + 160]);
    }

    @Test
    public void gsmTrackDecodesToAudio() throws Exception {
        // One GSM track, id 2, played once: 50 frames of 33 bytes buzzing at 8000 / 50 = 160 Hz.
        browser = new Browser(new MvrWriter(0, 2, MvrWriter.GSM)
                .media(2, 2, false, MvrWriter.gsmOptions(1))
                .media(2, 0, true, MvrWriter.gsm(50, 50))
                .write(folder.newFile("g.mvr")));
        hm20gsm gsm = (hm20gsm) browser.player("hm20gsm");
        // 50 * 33 = 1650, so every byte of chunk 0 has been decoded.
        assertTrue(waitFor(() -> gsm.dataConsumed && gsm.player.decodedPos == 50 * 33));
        Set<Byte> levels = new HashSet<>();
        // Each GSM 06.10 frame gives 160 samples, one byte each here, so 8000 entries hold the
        // clip.
        for (int i = 0; i < 50 * 160; i++)
            levels.add(gsm.player.ringBuffer[i]);
        // More than 100 distinct levels means a varying wave, not silence or a constant.
        assertTrue(levels.size() > 100);
    }

    @Test
    public void clickOnHotSpotFiresItsAction() throws Exception {
        // Range 7 spans all frames and 0..5000 of 0..9999 on each axis, about the top-left
        // quarter; subtype 2 opens the URL in _blank on a click (trigger 0).
        browser = new Browser(new MvrWriter(0, 1, MvrWriter.ANIMATOR)
                .ranges(1, MvrWriter.range(7, 0, 9999, 0, 0, 5000, 5000))
                .actions(1, MvrWriter.link(7, 2, 0, "http://example.com/next", "_blank"))
                .media(1, 0, true, MvrWriter.frames(png(Color.red), png(Color.green)))
                .write(folder.newFile("h.mvr")));
        hm20animator animator = (hm20animator) browser.player("hm20animator");
        assertTrue(waitFor(() -> animator.bAhReady && animator.bcEndOfData && animator.icFrameNum >= 0));
        // (40, 40) lies inside that quarter of the 320x240 stage.
        animator.mouseEnter(null, 40, 40);
        click(animator, 40, 40, 0);
        // Each shown document is recorded as its URL, a space, then its target.
        assertEquals(Arrays.asList("http://example.com/next _blank"), browser.shown);
    }

    @Test
    public void actionsAfterADatalessOrChildRecordRunTheirOwnData() throws Exception {
        // Range 7 is the left half and range 8 the right; the 10-byte, index-trailing and child
        // records must each be stepped over correctly for the actions after them to keep their own
        // data.
        browser = new Browser(new MvrWriter(0, 1, MvrWriter.ANIMATOR)
                .ranges(1, MvrWriter.range(7, 0, 9999, 0, 0, 4999, 9999),
                        MvrWriter.range(8, 0, 9999, 5000, 0, 9999, 9999))
                .actions(1, MvrWriter.action(6, 2, 0, 0, 7, null, 0), // highlight: 10 bytes
                        MvrWriter.action(0, 2, 0, 8, 7, MvrWriter.linkData(2, "http://example.com/a", "_blank"), 5),
                        MvrWriter.action(0, 2, 0, 8 | 16, 8, null, 5), // runs the link of index 5
                        MvrWriter.link(8, 2, 0, "http://example.com/b", "_blank"))
                .media(1, 0, true, MvrWriter.frames(png(Color.red), png(Color.green)))
                .write(folder.newFile("c.mvr")));
        hm20animator animator = (hm20animator) browser.player("hm20animator");
        assertTrue(waitFor(() -> animator.bAhReady && animator.bcEndOfData && animator.icFrameNum >= 0));
        animator.mouseEnter(null, 80, 120);
        // Action 0, the highlight, is under (80, 120); the click shows only a, since a highlight
        // shows no document.
        click(animator, 80, 120, 0);
        animator.mouseMove(null, 240, 120);
        // In the right half the child (action 2) is found; the click fires both range-8 actions in
        // order: a again through index 5, then b.
        click(animator, 240, 120, 2);
        assertEquals(Arrays.asList("http://example.com/a _blank", "http://example.com/a _blank",
                "http://example.com/b _blank"), browser.shown);
    }

    @Test
    public void imagesThatFailToDecodeEndTheReadWithAFailure() throws Exception {
        // Placed after a good image, so the read fails partway through.
        byte[] broken = "these bytes are not an image of any kind".getBytes();
        browser = new Browser(new MvrWriter(0, 1, MvrWriter.ANIMATOR)
                .media(1, 0, true, MvrWriter.frames(png(Color.red), broken))
                .write(folder.newFile("b.mvr")));
        assertTrue(waitFor(() -> browser.statuses.contains("hm20host: state 100")));
        // Closed here because the field is about to hold another Browser, and close() shuts only
        // the last.
        browser.close();
        browser = new Browser(new MvrWriter(0, 1, MvrWriter.SLIDES)
                .media(1, 1, false, MvrWriter.slideHeader(2, 1))
                .media(1, 0, true, MvrWriter.slides(0, 0, 200, png(Color.red), broken))
                .write(folder.newFile("bs.mvr")));
        assertTrue(waitFor(() -> browser.statuses.contains("hm20host: state 100")));
    }

    @Test
    public void gsmDecoderEndsWhenReleasedDuringPlayback() throws Exception {
        browser = new Browser(new MvrWriter(0, 2, MvrWriter.GSM)
                .media(2, 2, false, MvrWriter.gsmOptions(0))
                .media(2, 0, true, MvrWriter.gsm(50, 50))
                .write(folder.newFile("l.mvr")));
        hm20gsm gsm = (hm20gsm) browser.player("hm20gsm");
        hm20gsmtask task = gsm.player;
        // looping for ever, the decoder fills the ring and waits for room
        assertTrue(waitFor(() -> task.bufferedBytes > 80000 - 160));
        // 160 bytes (one frame) short of 80000 is far past the 1650-byte clip, so the decoder has
        // looped; its thread is kept to check after destroy().
        Thread decoder = task.decoderThread;
        gsm.destroy();
        // Passes only if the decoder leaves its wait for room once the player is destroyed.
        assertTrue(waitFor(() -> !decoder.isAlive()));
    }

    @Test
    public void actionsWhoseHandlerCannotLoadEndTheReadWithAFailure() throws Exception {
        // No tracks, just one range record, so reading it needs the action handler class.
        File mvr = new MvrWriter(0).ranges(1, MvrWriter.range(7, 0, 9999, 0, 0, 9999, 9999))
                .write(folder.newFile("n.mvr"));
        List<Object> states = new Vector<>();
        // Requests come through equals as Object arrays: code 5 asking for hm20action is blanked
        // and refused, so that class cannot load; each code 2 state is kept.
        hm20host host = new hm20host() {
            @Override
            public boolean equals(Object object) {
                Object[] request = object instanceof Object[] ? (Object[]) object : null;
                if (request != null && request[0].equals(5) && request[1].equals("hm20action")) {
                    request[1] = null; // no such class
                    return false;
                }
                if (request != null && request[0].equals(2))
                    states.add(request[1]);
                return super.equals(object);
            }
        };
        host.setStub(new AppletViewer(mvr));
        hm20masterorig master = new hm20masterorig();
        // The master takes its setup through equals too: host, file URL, file name, 0L and 12
        // bytes.
        master.equals(new Object[] {host, mvr.toURI().toURL(), mvr.getName(), 0L, new byte[12]});
        master.start();
        assertTrue(waitFor(() -> states.contains(100)));
        master.stop();
        master.destroy();
    }

    @Test
    public void jmfMasterWithoutAPlayerStartsAndStops() throws Exception {
        // the stand-in Manager has no player without a URL
        hm20master master = new hm20master();
        // With null URL and name, start, stop and destroy must each return without a player.
        master.equals(new Object[] {new hm20host(), null, null, null, new byte[12]});
        master.start();
        master.stop();
        master.destroy();
    }

    // presses and releases the mouse once the hot spot of action hotlink is found under it, when
    // the player paints
    private static void click(hm20animator animator, int x, int y, int hotlink) {
        assertTrue(waitFor(() -> {
            // Repainting into a throwaway 1x1 image refreshes icHotlinkIndex before each
            // comparison with hotlink.
            animator.update(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics());
            return animator.icHotlinkIndex == hotlink;
        }));
        animator.mouseDown(new Event(animator, 0, Event.MOUSE_DOWN, x, y, 0, 0), x, y);
        animator.mouseUp(new Event(animator, 0, Event.MOUSE_UP, x, y, 0, 0), x, y);
    }

    /**
     * Linear scan of the whole frame for an exact ARGB match.
     */
    private static boolean contains(int[] pixels, int colour) {
        for (int pixel : pixels)
            if (pixel == colour)
                return true;
        return false;
    }
}
