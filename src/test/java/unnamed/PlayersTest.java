package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.Browser.waitFor;
import static unnamed.MvrWriter.png;

import java.awt.Color;
import java.awt.Event;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each player fed the frames of a presentation written here, played by hm20host in the example
 * browser, whose window needs a display (xvfb-run).
 */
public class PlayersTest {

    static final int RED = 0xffff0000, GREEN = 0xff00ff00, BLUE = 0xff0000ff;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Browser browser;

    @After
    public void close() {
        if (browser != null)
            browser.close();
    }

    @Test
    public void animationFramesAdvance() throws Exception {
        browser = new Browser(new MvrWriter(0, 1, MvrWriter.ANIMATOR)
                .media(1, 2, false, MvrWriter.animation(2, 100))
                .media(1, 0, true, MvrWriter.frames(png(Color.red), png(Color.green), png(Color.blue)))
                .write(folder.newFile("a.mvr")));
        hm20animator animator = (hm20animator) browser.player("hm20animator");
        Set<Integer> shown = new HashSet<>();
        assertTrue(waitFor(() -> {
            shown.add(animator.projectedImageArrayInt[120 * 320 + 160]);
            return shown.containsAll(Arrays.asList(RED, GREEN, BLUE));
        }));
        assertEquals(3, animator.icNumImages);
    }

    @Test
    public void slidesChangeWithTheirTransition() throws Exception {
        browser = new Browser(new MvrWriter(4 << MvrWriter.GUI, 1, MvrWriter.SLIDES)
                .media(1, 1, false, MvrWriter.slideHeader(2, 1))
                .media(1, 2, false, MvrWriter.slideOptions(2, 150))
                .media(1, 0, true, MvrWriter.slides(2, 1000, 200, png(Color.red), png(Color.blue)))
                .write(folder.newFile("s.mvr")));
        hm20slide slide = (hm20slide) browser.player("hm20slide");
        // a wipe shows part of each slide
        assertTrue(waitFor(() -> slide.icAEffect == 2 && slide.icFrameNum == 1
                && contains(slide.projectedImageArrayInt, RED) && contains(slide.projectedImageArrayInt, BLUE)));
        assertTrue(waitFor(() -> slide.icAEffect == 0 && !contains(slide.projectedImageArrayInt, RED)));
        // the control bar shows the slide show's buttons
        hm20gui gui = (hm20gui) browser.player("hm20gui");
        assertTrue(waitFor(() -> gui.player == slide && gui.getWidth() == gui.buttonsCount * 14 && gui.isShowing()));
    }

    @Test
    public void gsmTrackDecodesToAudio() throws Exception {
        browser = new Browser(new MvrWriter(0, 2, MvrWriter.GSM)
                .media(2, 2, false, MvrWriter.gsmOptions(1))
                .media(2, 0, true, MvrWriter.gsm(50, 50))
                .write(folder.newFile("g.mvr")));
        hm20gsm gsm = (hm20gsm) browser.player("hm20gsm");
        assertTrue(waitFor(() -> gsm.dataConsumed && gsm.player.decodedPos == 50 * 33));
        Set<Byte> levels = new HashSet<>();
        for (int i = 0; i < 50 * 160; i++)
            levels.add(gsm.player.ringBuffer[i]);
        assertTrue(levels.size() > 100);
    }

    @Test
    public void clickOnHotSpotFiresItsAction() throws Exception {
        browser = new Browser(new MvrWriter(0, 1, MvrWriter.ANIMATOR)
                .ranges(1, MvrWriter.range(7, 0, 9999, 0, 0, 5000, 5000))
                .actions(1, MvrWriter.link(7, 2, 0, "http://example.com/next", "_blank"))
                .media(1, 0, true, MvrWriter.frames(png(Color.red), png(Color.green)))
                .write(folder.newFile("h.mvr")));
        hm20animator animator = (hm20animator) browser.player("hm20animator");
        assertTrue(waitFor(() -> animator.bAhReady && animator.bcEndOfData && animator.icFrameNum >= 0));
        animator.mouseEnter(null, 40, 40);
        // the hot spot under the pointer is found when the player paints
        assertTrue(waitFor(() -> {
            animator.update(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics());
            return animator.icHotlinkIndex == 0;
        }));
        animator.mouseDown(new Event(animator, 0, Event.MOUSE_DOWN, 40, 40, 0, 0), 40, 40);
        animator.mouseUp(new Event(animator, 0, Event.MOUSE_UP, 40, 40, 0, 0), 40, 40);
        assertEquals(Arrays.asList("http://example.com/next _blank"), browser.shown);
    }

    private static boolean contains(int[] pixels, int colour) {
        for (int pixel : pixels)
            if (pixel == colour)
                return true;
        return false;
    }
}
