/*
 * Plays a sequence of streamed images as a zoomable, pannable animation inside an applet and
 * reports mouse activity over it to an action handler. consumeFrame decodes image blocks into
 * cached pixel arrays in vcMvrImage and reads the row count and playback settings from other chunk
 * types. A background thread started by init runs run(), which waits for the first image and then
 * calls advanceFrame repeatedly while bycThreadState allows. renderFrame scales and offsets the
 * current frame into projectedImageArrayInt, hands it to its consumer through the class's own
 * ImageProducer role, and draws the result into an offscreen image that paint copies to the
 * screen. The mouse handlers change frame, zoom or pan and call renderFrame directly, while update
 * repaints only when the state differs from what it saved at its last paint.
 */
package unnamed;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.awt.image.PixelGrabber;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Serves as its own ImageProducer, so createImage(this) turns the projected pixel buffer into an
 * Image, and as the Runnable body of the playback thread.
 */
public class hm20animator extends hm20player implements ImageProducer, Runnable {
    public Thread tcThreadEngine;
    /**
     * Read by the run loop on every pass; setThreadState refuses changes once this is
     * THREAD_KILLED, so start() or a click after destroy cannot revive the loop.
     */
    public byte bycThreadState = THREAD_PAUSED;
    private static final byte THREAD_KILLED = 0;
    private static final byte THREAD_PAUSED = 1;
    private static final byte THREAD_ACTIVE = 2;

    /**
     * Only one consumer is kept; addConsumer replaces whatever was registered before.
     */
    public ImageConsumer consumer;
    public Vector vcMvrImage;

    // Rendered-frame cache. Loaded frames are stored as {int[] pixels, Point size} entries
    // in vcMvrImage; on every zoom/pan frame, the needed region is re-projected into
    // projectedImageArrayInt and pushed to the consumer.
    public int[] projectedImageArrayInt;
    public Image imcOffScrImage;
    /**
     * Either +1 or -1; advanceFrame flips it when ping-pong playback reaches the first or last
     * frame.
     */
    public int iDirection = 1; // For kCAnimPingPong

    public boolean bShowALink = true;
    public boolean bAhReady = false;

    public boolean bcWrapCols = false;
    public boolean bcWrapRows = false;
    public boolean bcAnimPaused = false;
    /**
     * Set when a click resumes a play-once animation, so the next advance wraps from the last
     * frame back to 0 instead of pausing again at once.
     */
    public boolean bcAnimOnceJustRestarted = false;
    public int icNumRows = 1;

    /**
     * 1 plays once, 2 loops, 3 ping-pongs; with 0 advanceFrame re-renders the current frame
     * without moving, larger values render without stepping, and negative values do neither.
     */
    public int icAnimBehavior = 2;
    private static final int kCAnimOnce = 1;
    private static final int kCAnimLoop = 2;
    private static final int kCAnimPingPong = 3;

    /**
     * Milliseconds from the start of one advanceFrame call to the next, with a floor of 50 ms.
     */
    public int icAnimInterval = 1000;
    /**
     * Upper bound for dcZoom during a control-drag; renderFrame also divides by it to get the pan
     * limits.
     */
    public double dcZoomMax = 2.0;

    /**
     * Stays -1 until run() sees the first image; renderFrame and the mouse handlers return early
     * on -1.
     */
    public int icFrameNum = -1;
    /**
     * renderFrame sets this and paint copies it into icFrameNumPainted; any mismatch among the
     * three frame numbers makes update paint.
     */
    public int icFrameNumLoaded = -1;
    public int icFrameNumPainted = -1;

    public double dcZoom = 1.0;
    /**
     * Screen position and, with icW/icH, the scaled size of the current frame, set by renderFrame
     * and used to convert mouse and hotlink coordinates.
     */
    public int icX, icY;
    /**
     * Pan in applet pixels, accumulated by shift-drags; renderFrame scales it by the zoom and may
     * overwrite it when the frame hits a limit.
     */
    public int icXPan, icYPan;

    public int icLastX, icLastY;
    public int icMouseDownX, icMouseDownY;
    public int icMouseX, icMouseY;
    /**
     * Hotlink under the mouse at press time; mouseUp fires a hotlink click only when this is not
     * -1.
     */
    public int icMouseDownActionIndex = -1;
    public boolean bcLeftMouseWasDown = false;
    public boolean bcMouseDownFrameNotDisturbed = false;
    public boolean bcZooming = false;
    public boolean bcPanning = false;
    public double dcLastZoom = 1.0;
    public int icAppWidth;
    public int icAppHeight;

    public int icTentativeHotlinkIndex = -1;
    /**
     * Hotlink picked by the last update-time evaluation, -1 for none; paint outlines rToDraw in
     * red while this is set and bShowALink is true.
     */
    public int icHotlinkIndex = -1;
    public int icUpdateOldHotlinkIndex = -1;

    /**
     * Rectangle of the best-scoring hotlink found by dispatchHotlinkEvent; the bounds() value here
     * is taken while the object is being built.
     */
    public Rectangle rToDraw = this.bounds();
    public boolean doubleClicked = false;

    /**
     * Drag distance in pixels that sweeps through all frames (x) or all rows (y); mouseDrag resets
     * it on each non-shift drag from the applet width.
     */
    public Point icMouseMotion = new Point(300, 300);
    public int icNumImages = 0;

    /**
     * Snapshot of position, frame, zoom and hotlink taken when update last decided to paint,
     * compared against current values on the next update.
     */
    public Point icUpdateOld = new Point(0, 0);
    public int icUpdateOldFrameNum;
    public int icW = 1;
    public int icH = 1;

    /**
     * True after mouseExit; while set, the update-time hotlink evaluation clears icHotlinkIndex
     * instead of picking one.
     */
    public boolean bcOutside = true;
    public boolean bcForcePaint = false;
    public boolean bcEndOfData = false;
    /**
     * Tells the consumer that each frame arrives whole, top-down, in one setPixels call followed
     * by one completion.
     */
    public int hints = ImageConsumer.TOPDOWNLEFTRIGHT | ImageConsumer.COMPLETESCANLINES
            | ImageConsumer.SINGLEPASS | ImageConsumer.SINGLEFRAME;

    /**
     * Once the state is THREAD_KILLED it stays killed, so pausing or resuming after destroy has no
     * effect.
     */
    private void setThreadState(byte state) {
        if (bycThreadState == THREAD_KILLED)
            return;
        bycThreadState = state;
    }

    // Waits until the image's size is known, then grabs its pixels as
    // {int[] pixels, Point size}; returns null if the pixels cannot be grabbed.
    private Object[] toFrameData(Image image) {
        Object[] frameData = null;
        int width;
        // With a null observer the size reads -1 until the image knows it, so this polls every 50
        // ms instead of waiting for a callback.
        while ((width = image.getWidth(null)) < 0
                || (image.getHeight(null)) < 0) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException ignored) {
                ignored.printStackTrace();
            }
        }
        // Height is read again after the loop because the loop condition does not keep it.
        int height = image.getHeight(null);
        int[] pixelData = new int[width * height];
        // Scan size equals width, so pixel (x, y) lands at y * width + x, the layout projectFrame
        // indexes with.
        PixelGrabber grabber = new PixelGrabber(image, 0, 0, width, height, pixelData, 0, width);
        try {
            // grabPixels returns false when the grab is aborted or fails; frameData then stays
            // null and renderFrame skips that frame.
            if (grabber.grabPixels()) {
                frameData = new Object[2];
                frameData[0] = pixelData;
                frameData[1] = new Point(width, height);
            }
        } catch (InterruptedException ignored) {
        }
        return frameData;
    }

    // Re-projects one frame into projectedImageArrayInt at screen size, honoring
    // zoom and pan; screen pixels outside the frame become -1 (white).
    private final void projectFrame(int[] pixelSource, int sw, int sh, int scrollX, int scrollY, int width, int height) {
        // Every pixel of the output buffer is written on each call, so no clearing is needed
        // between frames.
        int outW = icAppWidth;
        int outH = icAppHeight;
        int[] out = projectedImageArrayInt;
        int srcLen = pixelSource.length;

        // Maps each screen column to a source column once per frame; with sw 200, width 400 and
        // scrollX 100, screen x 100 maps to column 0 and x 300 to column 100, using Java's
        // truncating division.
        int[] colSrc = new int[outW];
        for (int x = 0; x < outW; x++) {
            colSrc[x] = (x - scrollX) * sw / width;
        }

        for (int y = 0; y < outH; y++) {
            int oRow = y * outW;
            // Rows above the frame give a negative offset and rows below give one at or past
            // srcLen, which the second bounds check turns into -1.
            int iRowOffset = (y - scrollY) * sh / height * sw;
            for (int x = 0; x < outW; x++) {
                int iX = colSrc[x];
                // The column check is needed because a column past the right edge plus a valid row
                // offset would otherwise read from the start of the next row.
                if (iX < 0 || iX > sw - 1) {
                    out[oRow++] = -1;
                    continue;
                }

                // For a column already in range, this index falls outside the array only when the
                // row itself is outside the frame.
                int iPixel = iX + iRowOffset;
                if (iPixel < 0 || iPixel >= srcLen) {
                    out[oRow++] = -1;
                    continue;
                }

                out[oRow++] = pixelSource[iPixel];
            }

        }

        // Delivers the new buffer to whichever consumer is currently registered.
        pushToConsumer();
    }

    /**
     * Sends the whole buffer as one frame in the default ARGB colour model; does nothing without a
     * consumer and swallows consumer exceptions so the playback thread keeps running.
     */
    private void pushToConsumer() {
        try {
            if (consumer != null) {
                consumer.setPixels(0, 0, icAppWidth, icAppHeight, ColorModel.getRGBdefault(), projectedImageArrayInt, 0, icAppWidth);
                consumer.imageComplete(ImageConsumer.SINGLEFRAMEDONE);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Produces the frame at icFrameNum on the offscreen image and requests a repaint; run by the
     * playback thread and by mouseDrag.
     */
    private final void renderFrame() {
        if (icFrameNum == -1)
            return; // the first time through, don't try.
        int iNaturalWidth, iNaturalHeight;
        double dratioW, dratioH, dFitZoom;
        int[] pixelData;
        double dMaxPan;
        int iSX, iSY, iEX, iEY;
        Point ptFrameSize;

        // Cached: {int[] pixels, Point size}
        Object[] frameData = (Object[]) vcMvrImage.elementAt(icFrameNum);
        if (frameData == null)
            return; // its pixels could not be grabbed
        ptFrameSize = (Point) frameData[1];

        // The fit factor scales the frame to fit the applet along its tighter side; a 400x300
        // frame in a 200x200 applet gives ratios 2.0 and 1.5, so it is 0.5.
        dratioW = (double) ptFrameSize.x / (double) icAppWidth;
        dratioH = (double) ptFrameSize.y / (double) icAppHeight;
        if (dratioW > dratioH) {
            dFitZoom = 1.0 / dratioW;
        } else {
            dFitZoom = 1.0 / dratioH;
        }

        // Continuing that example at dcZoom 1.0: icW 200, icH 150, icX 0, icY 25, which centres
        // the frame vertically.
        icW = (int) (dcZoom * dFitZoom * (double) ptFrameSize.x + .5);
        icH = (int) (dcZoom * dFitZoom * (double) ptFrameSize.y + .5);
        icX = (icAppWidth - icW) / 2;
        icY = (icAppHeight - icH) / 2;

        // If there's ZERO zoom & no poss of scrolling,
        // cludge the numbers so no scaling & centering occurs.
        if (icX >= -1 && icX <= 1 && icY >= -1 && icY <= 1)
            if ((icW - icAppWidth >= -1) && (icW - icAppWidth <= 1) && (icH - icAppHeight >= -1) && (icH - icAppHeight <= 1)) {
                // Adding .5 before truncating can leave the scaled size one pixel off the applet
                // size; snapping here gives an exact fit with no offset.
                icX = icY = 0;
                icW = icAppWidth;
                icH = icAppHeight;
            }
        // Pan is kept in applet pixels and scaled by the zoom, so at icW 400 in a 200-wide applet
        // a pan of 10 moves the frame 20 pixels.
        icX += icXPan * icW / icAppWidth;
        icY += icYPan * icH / icAppHeight;

        // find out if / where we are past the top,left,right,bottom

        iNaturalWidth = icAppWidth / 2;
        iNaturalHeight = icAppHeight / 2;

        // The frame may not move so far that less than (half its size)/dcZoomMax of it stays on
        // each side of the applet centre; with a 200-wide applet, icW 400 and dcZoomMax 2, icX is
        // held within -200..0.
        dMaxPan = (double) (icW / 2) / dcZoomMax;
        iSX = (int) dMaxPan;
        iSY = (int) (icH / 2 / dcZoomMax);

        // Converts the current offset from centre back into applet-pixel pan units, the inverse of
        // the scaling applied to the pan above; the clamps below store it into icXPan or icYPan.
        iEX = (icX - (icAppWidth - icW) / 2) * icAppWidth / icW;
        iEY = (icY - (icAppHeight - icH) / 2) * icAppHeight / icH;

        if (icX > iNaturalWidth - iSX) {
            icX = iNaturalWidth - iSX;
            icXPan = iEX;
        }
        if (icY > iNaturalHeight - iSY) {
            icY = iNaturalHeight - iSY;
            icYPan = iEY;
        }
        if (icX < iNaturalWidth - icW + iSX) {
            icX = iNaturalWidth - icW + iSX;
            icXPan = iEX;
        }
        if (icY < iNaturalHeight - icH + iSY) {
            icY = iNaturalHeight - icH + iSY;
            icYPan = iEY;
        }

        pixelData = (int[]) frameData[0];
        projectFrame(pixelData, ptFrameSize.x, ptFrameSize.y, icX, icY, icW, icH);

        // The first frame that renders creates the offscreen image and calls playerReady; later
        // frames reuse that image.
        if (imcOffScrImage == null) {
            playerReady();
            imcOffScrImage = createImage(icAppWidth, icAppHeight);
        }
        // createImage(this) registers a consumer through startProduction, which receives the
        // buffer at once, and the resulting image is copied onto the offscreen image.
        imcOffScrImage.getGraphics().drawImage(createImage(this), 0, 0, null);
        // Leaves icFrameNumLoaded different from icFrameNumPainted, so the next update paints.
        icFrameNumLoaded = icFrameNum; // mark the current frame as loaded

        this.repaint(0);
    }

    /**
     * Turns a hotlink's spatial coordinates, in 0..9999 units of the frame, into a screen
     * rectangle using the current icX, icY, icW and icH; it also records the index in
     * icTentativeHotlinkIndex.
     */
    private final Rectangle getHotlinkRect(int iHotlinkIndex) {
        Rectangle rt;
        Vector vcSpatialCoordX, vcSpatialCoordY;
        icTentativeHotlinkIndex = iHotlinkIndex;
        rt = new Rectangle();

        vcSpatialCoordX = getSpatialVector(iHotlinkIndex, 0);
        vcSpatialCoordY = getSpatialVector(iHotlinkIndex, 1);

        // Elements 0 and 2 of each axis vector are the opposite corners; with icW 400, icX -100
        // and an x of 2500, rt.x is 400*2500/9999 - 100 = 0.
        rt.x = icW * ((Integer) vcSpatialCoordX.elementAt(0)).intValue() / 9999 + icX;
        rt.y = icH * ((Integer) vcSpatialCoordY.elementAt(0)).intValue() / 9999 + icY;
        rt.width = icW * (((Integer) vcSpatialCoordX.elementAt(2)).intValue() - ((Integer) vcSpatialCoordX.elementAt(0)).intValue()) / 9999;
        rt.height = icH * (((Integer) vcSpatialCoordY.elementAt(2)).intValue() - ((Integer) vcSpatialCoordY.elementAt(0)).intValue()) / 9999;

        return rt;
    }

    // Resolves element coordinates to 0..9999 units and dispatches the event to the
    // action handler. Event -1 (from update()) only re-evaluates the hotlink under the mouse.
    private int dispatchHotlinkEvent(byte eventid, int mx, int my, int ex, int ey) {
        // Nothing is reported until consumeFrame has succeeded once, or while stop() has cleared
        // the flag.
        if (bAhReady == false)
            return 0;
        if (masterObject == null || masterObject.actionHandler == null) {
            icHotlinkIndex = -1;
            return 0;
        }

        // The update-time call uses -1 so the loop below can tell it apart from a real event 0
        // click.
        byte mediaEventId = eventid;
        if (eventid == -1) // reported to the handler as event 0
            mediaEventId = 0;
        if (mediaEventId == 4 || mediaEventId == 5 || mediaEventId == 0
                || mediaEventId == 100 || mediaEventId == 101) {
            // Converts screen pixels to 0..9999 frame units; with icX 0 and icW 200, mouse x 100
            // becomes 100*9999/200 = 4999.
            mx = (mx - icX) * 9999 / icW;
            my = (my - icY) * 9999 / icH;
            if (mediaEventId == 101) {
                ex = (ex - icX) * 9999 / icW;
                ey = (ey - icY) * 9999 / icH;
            }
        }

        int i, iActionType, iActionSubType;
        int iTempHL;
        int index = 0, mostPts = 100000000;

        // Builds the corners (mx,my), (ex,my), (ex,ey), (mx,ey); the handler is told two points
        // normally and four for event 101, which spans the whole applet.
        Vector vcMouseX = new Vector();
        Vector vcMouseY = new Vector();
        vcMouseX.addElement(new Integer(mx));
        vcMouseY.addElement(new Integer(my));
        vcMouseX.addElement(new Integer(ex));
        vcMouseY.addElement(new Integer(my));
        vcMouseX.addElement(new Integer(ex));
        vcMouseY.addElement(new Integer(ey));
        vcMouseX.addElement(new Integer(mx));
        vcMouseY.addElement(new Integer(ey));

        Vector ahActions = handleMediaEvent(this, trackID, mediaEventId, icFrameNum,
                mediaEventId == 101 ? 4 : 2/*count of in record*/, vcMouseX, vcMouseY);

        // Each returned entry is an action index; the handler's type and subtype decide whether it
        // runs directly or is measured as a hotlink.
        for (i = 0; i < ahActions.size(); i++) {
            iTempHL = ((Integer) ahActions.elementAt(i)).intValue();
            iActionType = getActionType(iTempHL);
            iActionSubType = getActionSubType(iTempHL);
            // During update-time evaluation every entry is treated as a type 6 subtype 2 hotlink,
            // so it is measured but never run.
            if (eventid == -1) {
                iActionType = 6;
                iActionSubType = 2;
            }
            // Type 6 entries with subtype 2 are scored against the mouse position; other type 6
            // subtypes are skipped entirely.
            if (iActionType == 6) {
                if (iActionSubType != 2)
                    continue;

                Rectangle rect = this.getHotlinkRect(iTempHL);

                // WARNING !!!
                // icMouseX/Y might not be acurrate/updated !
                if (rect.x - 1 <= icMouseX && icMouseX <= rect.x + rect.width + 1) {
                    if (rect.y - 1 <= icMouseY && icMouseY <= rect.y + rect.height + 1) {
                        // Score is the rectangle's width plus height plus the Manhattan distance
                        // from its centre to the mouse, so smaller, better-centred hotlinks win; a
                        // 40x20 rectangle at (0,0) with the mouse at (25,10) scores 65.
                        int numPixels = (int) Math.sqrt(rect.width * rect.width) + (int) Math.sqrt(rect.height * rect.height) + Math.abs(rect.x + rect.width / 2 - icMouseX) + Math.abs(rect.y + rect.height / 2 - icMouseY);

                        if (numPixels < mostPts) {
                            mostPts = numPixels;
                            index = iTempHL;
                            rToDraw = rect;
                        }
                    }
                }
                if (eventid == -1)
                    continue;
                // For a real event the action run in place of the measured entry is the hotlink
                // currently selected.
                iTempHL = icHotlinkIndex;
            }
            handleAction(iTempHL);
        }

        // The update-time result is kept only when the mouse is inside and some hotlink matched;
        // otherwise the selection is cleared.
        if (eventid == -1) { // update() call
            if (!bcOutside && mostPts != 100000000)
                icHotlinkIndex = index;
            else
                icHotlinkIndex = -1;
        }

        return 1;
    }

    // Reads one length-prefixed block after a 4-byte tag; returns null if it cannot be
    // allocated, rethrows read errors.
    private byte[] readBlock(DataInputStream dis) throws IOException {
        // Uses the largest int as the limit, so only negative lengths and allocation failures give
        // null.
        return readBlock(dis, Integer.MAX_VALUE);
    }

    // Reads one length-prefixed block after a 4-byte tag; returns null if its length is
    // negative or exceeds maxLength, or if it cannot be allocated; rethrows read errors.
    private byte[] readBlock(DataInputStream dis, int maxLength) throws IOException {
        try {
            // Each block is a 4-byte tag that is skipped and a big-endian int length, followed by
            // that many payload bytes.
            dis.skipBytes(4);
            int blockLength = dis.readInt();
            // The limit lets consumeFrame keep a block's payload inside the bytes its chunk still
            // holds.
            if (blockLength < 0 || blockLength > maxLength)
                return null;
            byte[] buffer = new byte[blockLength];
            dis.readFully(buffer);
            return buffer;
        } catch (IOException e) {
            // Read errors propagate so consumeFrame can end the chunk with -1.
            throw e;
        } catch (OutOfMemoryError e) {
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Only Y or N, in either case, change the result; a missing or other value returns defValue.
     */
    private boolean getBooleanParameter(Applet app, String param, boolean defValue) {
        String value = app.getParameter(param);
        if (value != null) {
            if (value.equalsIgnoreCase("Y"))
                defValue = true;
            if (value.equalsIgnoreCase("N"))
                defValue = false;
        }
        return defValue;
    }

    // Streams in one chunk: type 0 = image blocks, 1 = metabounds, 2 = behaviors.
    @Override
    public final int consumeFrame(byte track, int label, byte chunkType, short info, int length,
                                  int time, DataInputStream dis) {
        // Returns 0 once end of data is set, -1 if anything in the chunk throws, and otherwise
        // reports the full length as consumed and enables hotlink dispatch.
        if (bcEndOfData)
            return 0;
        int consumed = 0;
        try {
            switch (chunkType) {
                case 1: // metabounds
                    // The layout is 9 leading bytes, a 2-byte row count and 5 trailing bytes;
                    // mouseDrag uses icNumRows to choose between strip and grid navigation.
                    dis.skipBytes(9); // fields before the row count
                    icNumRows = dis.readShort();
                    dis.skipBytes(5); // fields after the row count
                    break;
                case 2: // behaviors: tagged records
                    int applied = 0;
                    // Each record is a 2-byte tag, 2 skipped bytes and a value whose size depends
                    // on the tag; applied counts bytes read, and an unlisted tag reads no value
                    // bytes.
                    while (applied < length - 4) {
                        short behaviorTag = dis.readShort();
                        dis.skipBytes(2); // ignored: each tag has a fixed value size
                        applied += 4;
                        switch (behaviorTag) {
                            case 0:
                                bcWrapCols = (dis.readByte() & 1) == 1;
                                bcWrapRows = (dis.readByte() & 1) == 1;
                                dis.skipBytes(2); // two unspecified bytes
                                applied += 4;
                                break;
                            case 1:
                                // The behavior value selects once, loop or ping-pong playback in
                                // advanceFrame, and the interval is in milliseconds.
                                icAnimBehavior = dis.readShort();
                                icAnimInterval = dis.readInt();
                                dis.skipBytes(4);
                                applied += 10;
                                break;
                            case 2:
                                // The value is in thousandths, so 2500 gives a maximum zoom of
                                // 2.5.
                                dcZoomMax = (double) dis.readInt() / 1000.0;
                                applied += 4;
                                break;
                        }
                    }
                    break;
                case 0: // image blocks, one image per block
                    MediaTracker frametracer;
                    int imageIndex;
                    try {
                        // An allocation failure here is turned into a checked exception so the
                        // chunk returns -1.
                        frametracer = new MediaTracker(this);
                        imageIndex = 0;
                    } catch (OutOfMemoryError e) {
                        throw new Exception("Unable to create Media Tracer.");
                    }

                    // Stops when fewer than 20 bytes remain; with length 1000 and nothing consumed
                    // yet, a block may hold at most 992 payload bytes after its 8-byte header.
                    while (consumed < length - 20) {
                        byte[] blockData = readBlock(dis, length - consumed - 8);
                        if (blockData == null)
                            break;
                        consumed += blockData.length + 8; //8 bytes header appended
                        // waitForID blocks until the image is decoded, so its pixels can be
                        // grabbed right away; a decode error ends the chunk with -1.
                        Image image = createImage(mediaSubType, blockData);
                        frametracer.addImage(image, imageIndex);
                        frametracer.waitForID(imageIndex);
                        if (frametracer.isErrorID(imageIndex))
                            throw new Exception("Unable to decode image.");

                        // The position is imageIndex, which starts at 0 for each chunk; a null
                        // entry is stored when the pixel grab failed.
                        vcMvrImage.insertElementAt(toFrameData(image), imageIndex);

                        imageIndex++;
                        // icNumImages is raised only after the frame is cached, so run() and
                        // advanceFrame never index a frame that is not yet stored.
                        icNumImages = imageIndex;
                        // Event 20 is reported to the action handler after each image is cached.
                        dispatchHotlinkEvent((byte) 20, 0, 0, 0, 0);

                    }
                    break;
                default:
                    break;
            }

        } catch (Exception ex) {
            return -1;
        }
        bAhReady = true;
        return length;
    }

    /**
     * The pixel buffer is sized once, here, from the applet's size at this moment.
     */
    @Override
    public int init(hm20master master) {
        super.init(master);

        setBackground(Color.white);
        icAppWidth = masterObject.mainApplet.size().width;
        icAppHeight = masterObject.mainApplet.size().height;
        projectedImageArrayInt = new int[icAppWidth * icAppHeight];

        vcMvrImage = new Vector();

        bShowALink = getBooleanParameter(masterObject.mainApplet, "ShowALink", bShowALink);

        // resetState replaces the cache created just above and restores all playback defaults
        // before the thread starts.
        resetState();

        // The thread is created only once; a second init leaves the running thread in place.
        if (tcThreadEngine == null) {
            tcThreadEngine = new Thread(this);
            setThreadState(THREAD_ACTIVE);
            tcThreadEngine.start();
        }

        return 1;
    }

    /**
     * Overrides update so the background is not cleared first, and paints only when frame,
     * position, zoom, hotlink or load state has changed.
     */
    @Override
    public void update(Graphics g) {
        if (bycThreadState == THREAD_KILLED)
            return;

        try {
            // The hotlink under the mouse is re-evaluated only while the selection matches the one
            // last painted, so a new selection is drawn before it can change again.
            if (icUpdateOldHotlinkIndex == icHotlinkIndex) {
                dispatchHotlinkEvent((byte) -1, icMouseX, icMouseY, 0, 0);
            }

            if (bcForcePaint ||
                    icUpdateOldFrameNum != this.icFrameNum ||
                    icUpdateOld.x != icX || icUpdateOld.y != icY ||
                    dcLastZoom != dcZoom ||
                    icUpdateOldHotlinkIndex != icHotlinkIndex ||
                    (icFrameNum != icFrameNumLoaded || icFrameNumLoaded != icFrameNumPainted)) {
                // Event 101 covering the whole applet is sent only when frame, position or zoom
                // moved, not when only the hotlink changed.
                if (!(icUpdateOldFrameNum == this.icFrameNum &&
                        icUpdateOld.x == icX && icUpdateOld.y == icY &&
                        dcLastZoom == dcZoom)) {
                    dispatchHotlinkEvent((byte) 101, 0, 0, icAppWidth - 1, icAppHeight - 1);
                }
                // Saves the state just painted, so the next update paints only on a new change.
                bcForcePaint = false;
                icUpdateOldFrameNum = this.icFrameNum;
                icUpdateOld.x = icX;
                icUpdateOld.y = icY;
                dcLastZoom = dcZoom;
                icUpdateOldHotlinkIndex = icHotlinkIndex;

                paint(g);
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void startProduction(ImageConsumer ic) {
        addConsumer(ic);
    }

    /**
     * Sets the consumer's size, colour model and hints before the first setPixels, then pushes the
     * current buffer at once; on failure the consumer is told IMAGEERROR.
     */
    @Override
    public synchronized void addConsumer(ImageConsumer ic) {
        consumer = ic;
        consumer.setDimensions(icAppWidth, icAppHeight);
        consumer.setColorModel(ColorModel.getRGBdefault());
        consumer.setHints(hints);
        try {
            pushToConsumer();
        } catch (Exception e) {
            if (consumer != null) consumer.imageComplete(ImageConsumer.IMAGEERROR);
        }
    }

    @Override
    public synchronized boolean isConsumer(ImageConsumer ic) {
        return (ic == consumer);
    }

    @Override
    public synchronized void removeConsumer(ImageConsumer ic) {
        if (consumer == ic)
            consumer = null;
    }

    /**
     * Nothing to resend beyond what the hints already promise, since each frame goes out whole and
     * top-down.
     */
    @Override
    public void requestTopDownLeftRightResend(ImageConsumer ic) {
    }

    @Override
    public void destroy() {
        // run() sees the killed state within its 200 ms pause or after advanceFrame's sleep, and
        // the join loop waits in 50 ms steps until it exits.
        setThreadState(THREAD_KILLED);
        while (tcThreadEngine.isAlive()) {
            try {
                tcThreadEngine.join(50);
            } catch (InterruptedException e) {
            }
        }
        tcThreadEngine = null;

        //important because it determines when to paint again
        icFrameNum = -1;

        // The frame cache and offscreen image are dropped, so paint does nothing until a new frame
        // is rendered.
        vcMvrImage = null;
        imcOffScrImage = null;
        Runtime.getRuntime().gc();
    }

    // Paint never renders; it just blits the cached offscreen image produced by renderFrame().
    @Override
    public void paint(Graphics g) {
        if (imcOffScrImage == null)
            return;

        try {
            g.drawImage(imcOffScrImage, 0, 0, null);
            //draw AHButton over offscreen Image
            if (bShowALink && icHotlinkIndex != -1) {
                g.setColor(Color.red);
                g.drawRect(rToDraw.x, rToDraw.y, rToDraw.width, rToDraw.height);
            }
            // Records which frame is on screen, letting update stop repainting until a new frame
            // loads.
            icFrameNumPainted = icFrameNumLoaded;
        } catch (Exception e) {
        }
    }

    /**
     * Setting bcAnimPaused also stops advanceFrame from stepping if the thread runs once more
     * before seeing the paused state.
     */
    @Override
    public int pauseAnimation() {
        bcAnimPaused = true;
        setThreadState(THREAD_PAUSED);
        return 0;
    }

    @Override
    public void start() {
        // Hotlink dispatch is re-enabled only when all data has already arrived, and playback
        // resumes only if the user had not paused it.
        bAhReady = bcEndOfData;
        setThreadState(bcAnimPaused ? THREAD_PAUSED : THREAD_ACTIVE);
    }

    @Override
    public void stop() {
        // Disables hotlink dispatch and parks the thread until start() is called again.
        bAhReady = false;
        setThreadState(THREAD_PAUSED);
    }

    // marks the end of streaming data
    @Override
    public boolean endOfData(byte track) {
        // Repeated calls return without sending event 21 again.
        if (bcEndOfData)
            return true;
        bcEndOfData = true;
        dispatchHotlinkEvent((byte) 21, 0, 0, 0, 0);
        return true;
    }

    //////////////////////////
    //	Animation Engine
    //////////////////////////

    @Override
    public void run() {
        // Makes the first update paint even while playback is paused.
        bcForcePaint = true;// Used in update()
        //Allows component to be painted when bCAnimPaused=true
        try {
            // Polls every 100 ms for the first cached image and exits if the player is killed
            // meanwhile.
            while (icNumImages < 1) {
                Thread.sleep(100);

                if (bycThreadState == THREAD_KILLED)
                    return;
            }
        } catch (Exception e) {
        }
        // Frame 0 becomes current only once an image exists, which is what lets renderFrame and
        // the mouse handlers start working.
        icFrameNum = 0;
        bcAnimPaused = false;
        // In the active state advanceFrame sleeps by itself, so this loop does not spin.
        while (true) {
            switch (bycThreadState) {
                case THREAD_KILLED:
                    return;
                case THREAD_PAUSED:
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                    }
                    break;
                case THREAD_ACTIVE:
                    advanceFrame(icAnimBehavior);
                    break;
                default:
                    break;
            }
        }
    }

    public void advanceFrame(int iAnimBehavior) {
        // Taken before rendering, so the time spent rendering counts against the interval.
        long startTime = System.currentTimeMillis();

        if (icAnimBehavior > 0 && !bcAnimPaused) {
            int numimgminus1 = icNumImages - 1;
            int frameNum = icFrameNum;

            switch (icAnimBehavior) {
                case kCAnimOnce:
                    int nextFrameNum;
                    // Play-once restarts at 0 only right after a resume click on the last frame;
                    // with 5 images, frame 4 then goes to 0.
                    if (bcAnimOnceJustRestarted && (frameNum == numimgminus1))
                        nextFrameNum = 0;
                    else
                        nextFrameNum = frameNum + 1;
                    bcAnimOnceJustRestarted = false;
                    // Once all data has arrived and the last frame is showing, playback pauses;
                    // before that the clamp below holds it on the last loaded frame.
                    if (bcEndOfData && frameNum == numimgminus1 && icAnimBehavior == kCAnimOnce)
                        pauseAnimation();//all images are loaded and the last one is showing.
                    else
                        frameNum = nextFrameNum;
                    break;
                case kCAnimLoop:
                    // Looping waits on the last loaded frame until more data arrives; with 5
                    // images, frame 4 steps to 5 % 5 = 0.
                    if (bcEndOfData || (!bcEndOfData && frameNum < numimgminus1)) {
                        frameNum++;
                        if (frameNum % icNumImages > -1)
                            frameNum = frameNum % icNumImages;
                        else
                            frameNum = -1;
                    }
                    break;
                case kCAnimPingPong:
                    // Ping-pong reverses at both ends; with 3 images the sequence is 0, 1, 2, 1,
                    // 0, 1.
                    if (bcEndOfData || (!bcEndOfData && frameNum < numimgminus1)) {
                        if (frameNum <= 0)
                            iDirection = 1;
                        if (frameNum >= numimgminus1)
                            iDirection = -1;
                        frameNum += iDirection;
                    }
                    break;
                default:
                    break;
            }
            // keep the frame within range
            if (frameNum < 0)
                frameNum = 0;
            // Keeps the frame inside the images loaded so far, since the count grows while data
            // streams in.
            icFrameNum = frameNum > icNumImages - 1 ? icNumImages - 1 : frameNum;

            renderFrame();
        }
        // Behavior 0 re-renders the current frame each interval without stepping.
        if (icAnimBehavior == 0)
            renderFrame();

        // Sleep out the rest of icAnimInterval, but at least 50ms.
        try {
            // With a 1000 ms interval and 300 ms spent, the sleep is 700 ms; if 980 ms were spent,
            // it is 50 ms.
            Thread.sleep(Math.max(50, startTime + icAnimInterval - System.currentTimeMillis()));
        } catch (InterruptedException ignored) {
        }
    }

    @Override
    public boolean mouseEnter(Event evt, int x, int y) {
        // Recorded before the event so later hotlink checks use the entry point.
        icMouseX = x;
        icMouseY = y;
        bcOutside = false;
        dispatchHotlinkEvent((byte) 4, x, y, 0, 0);
        this.repaint();
        return true;
    }

    /**
     * The position is stored even before the first frame so hotlink checks have it later; event
     * 100 is sent only once a frame exists.
     */
    @Override
    public boolean mouseMove(Event evt, int x, int y) {

        icMouseX = x;
        icMouseY = y;
        if (icFrameNum == -1)
            return true;

        dispatchHotlinkEvent((byte) 100, x, y, 0, 0);

        bcOutside = false;
        repaint();
        return true;
    }

    @Override
    public boolean mouseExit(Event evt, int x, int y) {
        // While outside, the next update-time evaluation clears the hotlink and paint stops
        // drawing the outline.
        bcOutside = true;
        dispatchHotlinkEvent((byte) 5, 0, 0, 0, 0);

        repaint();
        return true;
    }

    @Override
    public boolean mouseDown(Event evt, int x, int y) {
        // The second press of a double click is only flagged; mouseUp then ignores that release.
        if (evt.clickCount == 2) {
            doubleClicked = true;
            return true;
        } else
            doubleClicked = false;

        // icLastX/Y track the drag step by step, while icMouseDownX/Y stay as the fixed press
        // point for click tests.
        icLastX = x;
        icLastY = y;
        icMouseDownX = x;
        icMouseDownY = y;

        icMouseDownActionIndex = icHotlinkIndex;
        bcMouseDownFrameNotDisturbed = true;

        // A press with control or meta held is not a left press, so its release cannot trigger a
        // hotlink click.
        bcLeftMouseWasDown = !(evt.controlDown() || evt.metaDown());
        dcLastZoom = dcZoom;

        if (icFrameNum == -1)
            return true; //not ready to show yet

        this.repaint();
        return true;
    }

    @Override
    public boolean mouseDrag(Event evt, int x, int y) {
        int steps, oldFrameNum, newFrameNum;
        boolean bEject = false;
        // Kept to decide after the mode handling whether anything changed and a re-render is
        // needed.
        oldFrameNum = this.icFrameNum;

        //already not dragging (for the rest of the session)
        if (Math.abs(x - icMouseDownX) + Math.abs(y - icMouseDownY) > 7) {
            // Moving more than 7 pixels (Manhattan) from the press point pauses playback.
            pauseAnimation();
        }

        icMouseX = x;
        icMouseY = y;

        if (icFrameNum == -1)
            return true; //not ready to show yet

        dispatchHotlinkEvent((byte) 100, x, y, 0, 0);

        // Shift pans by the raw mouse delta since the last drag event, and a re-render is forced.
        if (evt.shiftDown()) {
            bcPanning = true;
            icXPan += x - icLastX;
            icYPan += y - icLastY;
            icLastX = x;
            icLastY = y;
            newFrameNum = oldFrameNum;
            bEject = true;
        } else {
            // In applets under 400 pixels wide both sweep lengths become 350*width/400, so 200
            // gives 175.
            if (icAppWidth < 400)
                icMouseMotion.y=icMouseMotion.x=350*icAppWidth/400;
            else {
                icMouseMotion.x = 300;
                icMouseMotion.y = 150;
            }

            // Control or meta drag zooms by how much one axis of motion outweighs the other,
            // rebasing the anchor only when that difference is nonzero.
            if (evt.controlDown() || evt.metaDown()) {
                bcZooming = true;
                int newXY = Math.abs(x - icLastX);
                newXY = Math.abs(newXY - Math.abs(y - icLastY));
                if (newXY > 0) {
                    int increment = newXY;
                    // Motion mostly leftward or mostly downward zooms out.
                    if (Math.abs(x - icLastX) > Math.abs(y - icLastY)
                            && x < icLastX ||
                            Math.abs(x - icLastX) < Math.abs(y - icLastY)
                                    && y > icLastY)
                        increment *= -1;

                    // A difference of 15 multiplies the zoom by 165/150 = 1.1, and the result is
                    // kept between 1 and dcZoomMax.
                    dcZoom = dcZoom * ((double) (increment + 150) / 150.0);

                    //Adjust zoom, in case it went beserk
                    if (dcZoom < 1) dcZoom = 1;
                    if (dcZoom > dcZoomMax) dcZoom = dcZoomMax;
                    icLastX = x;
                    icLastY = y;
                }
                newFrameNum = oldFrameNum;

            } else {
                bcPanning = false;
                int frameNum = oldFrameNum;

                // In a single strip the frame steps by the net distance divided by icMouseMotion.x
                // / icNumImages; with 300 and 10 images the step is 30, so a 65-pixel drag right
                // moves 2 frames forward.
                if (icNumRows == 1) {
                    int newXY = Math.abs(Math.abs(x - icLastX) - Math.abs(y - icLastY));
                    // A step below one pixel is raised to 1, so many images over a short sweep
                    // still divide safely.
                    int step = icMouseMotion.x / icNumImages;
                    if (step == 0)
                        step = 1;
                    if (newXY > step) {
                        steps = newXY / step;
                        if (Math.abs(x - icLastX) > Math.abs(y - icLastY)) {
                            if (x > icLastX)
                                frameNum += steps;
                            if (x < icLastX)
                                frameNum -= steps;
                        } else {
                            if (y > icLastY)
                                frameNum -= steps;
                            if (y < icLastY)
                                frameNum += steps;
                        }

                        // Wrapping applies once, then the clamps below keep the frame in range
                        // even after a large jump.
                        if (bcWrapCols) {
                            if (frameNum < 0)
                                frameNum += icNumImages;
                            if (frameNum > icNumImages - 1)
                                frameNum -= icNumImages;
                        }

                        if (frameNum < 0)
                            frameNum = 0;
                        if (frameNum > icNumImages - 1)
                            frameNum = icNumImages - 1;

                        icLastX = x;
                        icLastY = y;
                    }
                }
                // In a grid a horizontal move past one column width steps within the row and a
                // vertical move past one row height jumps a whole row, one step per event whatever
                // the distance.
                if (icNumRows > 1) {
                    int icImagesPerRow;
                    // Fewer images than rows still gives one image per row, so the divisions below
                    // cannot divide by zero.
                    if ((icImagesPerRow = icNumImages / icNumRows) == 0)
                        icImagesPerRow = 1;
                    int icDeltaWide = icMouseMotion.x / icImagesPerRow,
                            icDeltaTall = icMouseMotion.y / icNumRows;

                    // These are not "if elses" because both may happen in a diagnonal drag.
                    if (Math.abs(x - icLastX) > icDeltaWide) {
                        // With column wrap, stepping past a row's last column returns to its first
                        // and the reverse.
                        if (bcWrapCols) {
                            if (x > icLastX) {
                                if (frameNum % icImagesPerRow
                                        != icImagesPerRow - 1)
                                    frameNum++;
                                else
                                    frameNum -= icImagesPerRow - 1;
                            }
                            if (x < icLastX) {
                                if (frameNum % icImagesPerRow == 0)
                                    frameNum += icImagesPerRow - 1;
                                else
                                    frameNum--;
                            }
                        } else {
                            if (x > icLastX
                                    && frameNum % icImagesPerRow
                                    != (icImagesPerRow - 1))
                                frameNum++;
                            if (x < icLastX
                                    && frameNum % icImagesPerRow != 0)
                                frameNum--;
                        }
                        icLastX = x;
                    }
                    // Each axis rebases its own anchor, so a diagonal drag can move both column
                    // and row in one event.
                    if (Math.abs(y - icLastY) > icDeltaTall) {
                        // With row wrap, stepping down from the last row returns to the first row
                        // in the same column and the reverse.
                        if (bcWrapRows) {
                            if (y > icLastY) {
                                if (frameNum / icImagesPerRow != icNumRows - 1)
                                    frameNum += icImagesPerRow;
                                else
                                    frameNum -= (icNumImages - icImagesPerRow);

                            }
                            if (y < icLastY) {
                                if (frameNum / icImagesPerRow == 0)
                                    frameNum += icNumImages - icImagesPerRow;
                                else
                                    frameNum -= icImagesPerRow;
                            }
                        } else {
                            if (y > icLastY
                                    && frameNum / icImagesPerRow != icNumRows - 1)
                                frameNum += icImagesPerRow;
                            if (y < icLastY
                                    && frameNum / icImagesPerRow != 0)
                                frameNum -= icImagesPerRow;
                        }
                        icLastY = y;
                    }
                }

                bcZooming = false;

                // Brings a negative frame back into range by adding icNumImages before the modulo.
                newFrameNum = (frameNum < 0 ? frameNum + icNumImages : frameNum) % icNumImages;
            }
        }

        // A re-render also clears the click flag, so releasing after such a drag does not count as
        // a click.
        if (bEject ||
                oldFrameNum != newFrameNum ||
                dcLastZoom != dcZoom ||
                this.icFrameNum != icFrameNumLoaded ||
                icHotlinkIndex != icUpdateOldHotlinkIndex) {
            bcMouseDownFrameNotDisturbed = false;

            this.icFrameNum = newFrameNum > -1 ? newFrameNum : -1;
            renderFrame();
        }

        return true;
    }

    /**
     * A click is a release within 7 pixels (Manhattan) of the press, with no re-render during the
     * drag.
     */
    @Override
    public boolean mouseUp(Event evt, int x, int y) {
        if (doubleClicked)
            return true; // double click
        if (icFrameNum == -1)
            return true; //not ready to show yet

        // A left click that started over a hotlink pauses playback and reports event 0 at the
        // release point.
        if (bcLeftMouseWasDown && !evt.shiftDown() && icMouseDownActionIndex != -1
                && Math.abs(x - icMouseDownX) + Math.abs(y - icMouseDownY) < 7
                && bcMouseDownFrameNotDisturbed) {
            // click on a hotlink
            pauseAnimation();
            // The press state is cleared so a later release cannot fire the same click twice.
            icMouseDownActionIndex = -1;
            bcMouseDownFrameNotDisturbed = false;
            dispatchHotlinkEvent((byte) 0, x, y, 0, 0);
        } else if (bcMouseDownFrameNotDisturbed && !evt.shiftDown()
                && Math.abs(x - icMouseDownX) + Math.abs(y - icMouseDownY) < 7) {
            // plain click toggles the animation
            if (!bcAnimPaused) {
                // A plain click toggles playback: it pauses a running animation or resumes a
                // paused one.
                pauseAnimation();
            } else {
                // Resuming a play-once animation sets the restart flag, so it continues from frame
                // 0 if it stopped on the last frame.
                bcAnimPaused = false;
                setThreadState(THREAD_ACTIVE);
                if (icAnimBehavior == kCAnimOnce)
                    bcAnimOnceJustRestarted = true;
            }
        }

        this.repaint();
        return true;
    }

    /**
     * Restores playback and interaction defaults and replaces the frame cache; thread state, the
     * offscreen image and bShowALink are left unchanged.
     */
    public void resetState() {
        vcMvrImage = new Vector();
        bcOutside = true;
        bcEndOfData = false;
        bcForcePaint = false;
        bcWrapRows = false;
        bcWrapCols = false;
        bcAnimOnceJustRestarted = false;
        bcAnimPaused = false;
        icNumRows = 1;
        icAnimBehavior = kCAnimLoop;
        icAnimInterval = 1000;
        dcZoomMax = 2.0;

        icNumImages = 0;
        icFrameNum = -1;
        icFrameNumLoaded = -1;
        icFrameNumPainted = -1;
        dcZoom = 1.0;

        icXPan = icYPan = 0;

        icLastX = icLastY = icMouseDownX = icMouseDownY = icMouseX = icMouseY = 0;
        icMouseDownActionIndex = icHotlinkIndex = icUpdateOldHotlinkIndex
                = icTentativeHotlinkIndex = -1;
        bcLeftMouseWasDown = bcMouseDownFrameNotDisturbed = bcZooming = bcPanning = false;

        dcLastZoom = 1.0;

        doubleClicked = false;
    }
}
