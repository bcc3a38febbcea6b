package unnamed;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Cursor;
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
 * Runnable supplies the engine thread body in run, and ImageProducer lets renderFrame call
 * createImage(this), so that addConsumer receives the freshly projected pixels and pushes them
 * straight away.
 */
public class hm20slide extends hm20player
    implements Runnable, ImageProducer {

  /**
   * The single image consumer; a later addConsumer replaces it, and removeConsumer clears it only
   * when given this same consumer.
   */
  public ImageConsumer consumer;

  // 0: stopped, 1: paused, 2: playing
  public byte bycThreadState = 1;

  /**
   * Play direction, 1 forward or -1 backward; set by setDirection, flipped at the ends in
   * back-and-forth mode, and read by playEffect to mirror transitions.
   */
  public int iDirection = 1;
  /**
   * Row-major ARGB buffer of icAppWidth * icAppHeight pixels, allocated in init, written by
   * projectEffect and pushed by deliverPixels; -1 is 0xFFFFFFFF, opaque white in the default RGB
   * model.
   */
  public int[] projectedImageArrayInt;

  // --------- state ---------

  public boolean bcMustZoom = false;
  /**
   * Ends the zoom loop in advanceFrame after its current step; zoom sets it when the button is
   * released or the direction is 0.
   */
  public boolean bcMustPauseZoom = false;
  /**
   * Sign selects zooming in (> 0) or out (< 0); clampZoom sets it to 0 at either limit, which also
   * ends the zoom loop.
   */
  public int icZoomDir;
  /**
   * True while the mouse is outside the applet; a hotlink lookup then leaves icHotlinkIndex at -1.
   */
  public boolean bcOutside = true;

  /**
   * Whether paint outlines the hotlink under the mouse in red; init reads it from the applet
   * parameter ShowALink (Y or N).
   */
  public boolean bShowALink = true;

  // -- block 1 (read in consumeFrame())

  public int icNumImagesFile;
  /**
   * Rows of the frame grid; each row holds icNumImages / icNumRows frames, by integer division, so
   * a row is a run of consecutive frame numbers.
   */
  public int icNumRows = 1;

  /**
   * When set, dragging past the first or last row wraps to the other end.
   */
  public boolean bcWrapRows = false;
  /**
   * When set, dragging past a row's first or last column wraps within the row, or around the whole
   * sequence when there is one row.
   */
  public boolean bcWrapCols = false;

  // -- block 2 (read in consumeFrame())

  // 0: no animation
  // 1: plays once
  // 2: loops
  // 3: back and forth
  public int icAnimBehavior = 2;

  /**
   * Zoom factor range, read from setting type 3 in percent divided by 100; with min not below max
   * the zoom controls are never reported.
   */
  public double dcZoomMin = 1.0;
  public double dcZoomMax = 1.5;
  public double dcPlayZoomVel = 1.3;

  /**
   * Display time in milliseconds of the current frame, overwritten from element 1 of the frame's
   * property array on each advanceFrame.
   */
  public int icAnimInterval = 1000;

  // the animation was paused by the user; zooming can still occur
  public boolean bcAnimPaused = false;

  // the frame last rendered into the offscreen image
  public int icFrameNumLoaded = -1;
  /**
   * Frame last drawn to the screen by paint; update skips painting while it equals
   * icFrameNumLoaded and nothing else changed.
   */
  public int icFrameNumPainted = -1;

  // all the data has been received
  public boolean bcEndOfData = false;
  public boolean bcLoaded = false;

  // the play-once animation was restarted by the user
  public boolean bcAnimOnceJustRestarted = false;

  // -- block 0 (read in consumeFrame())

  public Vector vbycAEffect;
  /**
   * Per-frame Object[2] of {int[] ARGB pixels, Point(width, height)} as returned by
   * grabImagePixels, indexed like vbycAEffect and vicImgProperty.
   */
  public Vector vcMvrImage;
  /**
   * Per-frame int[7]; element 0 is the transition duration used by playEffect and element 1 the
   * display interval used by advanceFrame.
   */
  public Vector vicImgProperty;
  /**
   * Frames decoded so far; grows with each image in a type 0 block and bounds every frame index
   * used for playing and dragging.
   */
  public int icNumImages;

  // the current image frame number.
  public int icFrameNum = -1;

  // the frame shown before the current one
  public int icFrameNumPrev = -1;

  // whether to re-paint the frame
  public boolean bcForcePaint = false;

  // -- transition effect

  public int icAEffect = 0;
  /**
   * Horizontal transition direction, -1, 0 or 1, taken as effect byte 3 minus 1; playEffect
   * negates it when playing backwards.
   */
  public int icAEffectLR = 1;
  /**
   * Vertical transition direction, -1, 0 or 1, taken as effect byte 4 minus 1.
   */
  public int icAEffectHL;
  public int icAEffectIn;
  public int icAEffectSteps = 10;
  /**
   * From effect byte 5 being 0; handed to projectEffect as its bcReverse argument, where true
   * makes the first pass use the previous frame and the second the current one.
   */
  public boolean bcAEffectForward = true;
  /**
   * Transition progress from 0.0 to 1.0; 1.0 means the current frame is fully shown, and pause
   * falls back to the previous frame below 0.5.
   */
  public double dcEffectTime;

  /**
   * Length of the random table, set in init from the applet width; positions wrap at this length.
   */
  public int icRandomLength;
  /**
   * One random value in [0, 1) per table position; in the random effect a pixel is drawn once
   * dcEffectTime exceeds the value at its position.
   */
  public double[] dvcSavedRandomOut;

  /**
   * Row last passed to setRowSelected, kept so the row is reported only when it changes.
   */
  public int icRowSelected = -1;
  /**
   * Zoom mask last passed to setControlState; starting at -1 makes the first clampZoom report it.
   */
  public int icZoomMask = -1;

  // the current zoom factor
  public double dcZoom = 1.0;

  /**
   * Applet size captured in init; it fixes the projection buffer size and is the reference for
   * fitting, panning and clamping.
   */
  public int icAppWidth;
  public int icAppHeight;

  // the displayed size of the image
  public int icW = 1;
  /**
   * Displayed image size, computed in renderFrame as the fit-to-applet size times dcZoom.
   */
  public int icH = 1;

  // the pan offset of the current image
  public int icXPan;
  /**
   * Pan offset in applet pixels; renderFrame scales it by the displayed size over the applet size
   * before adding it to the position.
   */
  public int icYPan;

  // the graphics area where the image is shown right now
  public int icX;
  /**
   * Top-left of the displayed image inside the applet; negative when zoomed in past the applet
   * edge.
   */
  public int icY;

    // -- user input

    // last and current mouse position
    public int icLastX;
    /**
     * Previous mouse position, the origin of the next drag step; updated only when a drag step is
     * applied.
     */
    public int icLastY;
    /**
     * Latest mouse position; dispatchAction compares it with hotlink rectangles.
     */
    public int icMouseX;
    public int icMouseY;

    public int icMouseDownX;   // where the mouse was clicked.
    public int icMouseDownY;   // where the mouse was clicked.
    /**
     * Hotlink under the mouse at press time; mouseUp sends a click only while it is not -1.
     */
    public int icMouseDownActionIndex = -1;

    // true while nothing has changed the frame since the mouse went down.
    public boolean bcMouseDownFrameNotDisturbed = false;

    /**
     * True when the press had neither Ctrl nor Meta held; only such presses can trigger a hotlink
     * click.
     */
    public boolean bcLeftMouseWasDown = false;

    // drag distances that step through all the frames
    public Point icMouseMotion = new Point(300, 300);

    // zooming and panning states
    public boolean bcPanning = false;
    public boolean bcZooming = false;
    /**
     * Zoom value at the last press or paint; compared with dcZoom to detect a zoom change.
     */
    public double dcLastZoom = 1.0;

  // the tentative and current hotlink action found and highlighted
  public int icTentativeHotlinkIndex = -1;
  /**
   * Hotlink currently highlighted, -1 for none; set by the lookup in dispatchAction and read by
   * paint and mouseDown.
   */
  public int icHotlinkIndex = -1;

  /**
   * Gate for dispatchAction: set after each consumeFrame that is not rejected, set from
   * bcEndOfData by start and cleared by stop.
   */
  public boolean bAhReady = false;

    // the last displayed bounding rectangle for the action
    public Rectangle rToDraw = bounds();

    /**
     * Hotlink highlighted at the last paint; a difference forces update to repaint.
     */
    public int icUpdateOldHotlinkIndex = -1;

    // the last frame and location drawn on the screen
    public int icUpdateOldFrameNum;
    /**
     * Image position at the last paint; a change triggers the full-view event 101 in update.
     */
    public Point icUpdateOld = new Point(0, 0);

    /**
     * Set when a press is the second click of a double click; mouseDown and mouseUp then do
     * nothing else.
     */
    public boolean doubleClicked = false;

    /**
     * Created on the first render at applet size; paint draws nothing until it exists.
     */
    public Image imcOffScrImage;
    /**
     * Makes renderFrame return at once while another render, from the engine or the event thread,
     * is in progress.
     */
    public boolean bcPaintImageBusy = false;
    /**
     * Engine thread running run(); playEffect stops early once it is null or dead, and destroy
     * waits for it to end.
     */
    public Thread tcThreadEngine;

    /**
     * State 0 is final: once stopped, no call changes it again, so run and advanceFrame can rely
     * on it to exit.
     */
    private void setThreadState(byte newState) {
        if (bycThreadState != 0)
            bycThreadState = newState;
    }

    /**
     * Keeps dcZoom within [dcZoomMin, dcZoomMax], stops any zoom direction at a limit and reports
     * which zoom directions remain possible.
     */
    private void clampZoom() {

        if (dcZoom < dcZoomMin) {

            dcZoom = dcZoomMin;
            icZoomDir = 0;
        }

        if (dcZoom > dcZoomMax) {

            dcZoom = dcZoomMax;
            icZoomDir = 0;
        }

        // With an empty or inverted range no mask is reported at all.
        if (dcZoomMin < dcZoomMax) {

            // Bit 4 is set when zooming out is still possible and bit 5 when zooming in is; for
            // example range 1.0 to 1.5 at zoom 1.0 gives 1 << 5 = 32.
            int zoomMask = 0;

            if (dcZoom != dcZoomMin) zoomMask |= 1 << 4;
            if (dcZoom != dcZoomMax) zoomMask |= 1 << 5;

            if (icZoomMask != zoomMask) {

                // 48 covers both mask bits (16 | 32); the report is sent only when the mask
                // differs from the last one.
                setControlState(this, 48, zoomMask);
                icZoomMask = zoomMask;
            }
        }
    }

  // -- video delivery

  private void setDirection(int iNewDirection) {

    // broadcast that it's back playing
    iDirection = iNewDirection;
    // Clearing the paused flag lets advanceFrame step frames again.
    bcAnimPaused = false;

    // Ignored once the engine is stopped.
    setThreadState((byte) 2);

    // Only directions 1 and -1 send a report; any other value changes only the fields above.
    if (iDirection == 1) setControlState(this, 11, 3);
    if (iDirection == -1) setControlState(this, 11, 10);
  }

  /**
   * Returns {int[] ARGB pixels, Point(width, height)} for an image, or null when the grab fails or
   * is interrupted; it polls every 50 ms until the image reports its size.
   */
  private Object[] grabImagePixels(Image image) {

    while (true) {

      Object[] rgbAndPoint = null;
      int icImageWidth = image.getWidth(null);

      // A negative width or height means the size is not known yet, which leads to the sleep and
      // retry below.
      if (icImageWidth >= 0) {

        int icImageHeight = image.getHeight(null);

        if (icImageHeight >= 0) {

          // One int per pixel in row-major order, scan size equal to the width, matching the
          // indexing in projectEffect.
          int[] rgbArray = new int[icImageWidth * icImageHeight];

          PixelGrabber pixelGrabber = new PixelGrabber(image,
              0,
              0,
              icImageWidth,
              icImageHeight,
              rgbArray,
              0,
              icImageWidth);

          try {
            // grabPixels blocks until the pixels are delivered and returns false when the grab
            // fails, leaving the result null.
            if (pixelGrabber.grabPixels() == true) {
              rgbAndPoint = new Object[2];
              rgbAndPoint[0] = rgbArray;
              rgbAndPoint[1] = new Point(icImageWidth, icImageHeight);
            }
          } catch (InterruptedException exception) {

            // interrupted; no pixels are returned.
          }

          return rgbAndPoint;
        }
      }

      try {                 // suspend, and then try to grab them again.

        Thread.sleep(50);
      } catch (InterruptedException exception) {
        exception.printStackTrace();
      }
    }
  }

  /**
   * Composites two frames into projectedImageArrayInt in two passes over the whole applet area,
   * pass 0 drawing iaFirstPass and pass 1 iaSecondPass. Each destination pixel maps to a source
   * pixel by (dest - position) * imageSize / containerSize, where the container is the image's
   * on-screen rectangle; each effect moves the position, shrinks the container or limits the
   * written area as dcEffectTime runs from 0 to 1. Pixels with no source become -1 in the clearing
   * loop and are left as they were in the overlay loops, after which the buffer goes to the
   * consumer.
   */
  final private void projectEffect(
      int[] iaMvrImageArrayOld,
      int[] iaMvrImageArrayCur,
      int icImageWidth,
      int icImageHeight,
      int icXOfContainer,
      int icYOfContainer,
      int icWidthOfContainer,
      int icHeightOfContainer,
      int icAEffect,
      int icAEffectLR,
      int icAEffectHL,
      boolean bcReverse,
      double dcEffectTime) {

    int icDestPickelOffset, icSrcX, icSrcY, icSrcPosition;
    int icXPos, icYPos;
    int[] iaMvrImageArrayToGetFrom, iaX;
    int icSrcLength, icXRenderPos, icYRenderPos;
    int icDer, icRandomPos;
    boolean[] revealed = null;

    int icAppMainWidth = icAppWidth;
    int icAppMainHeight = icAppHeight;

    int[] iaMvrImageArrayToProjectTo = projectedImageArrayInt;

    // Effects 0, 1 and 4 always run reversed: the first pass draws the old frame and the second
    // the current one. Unreversed, time is flipped and the passes swap images.
    if (bcReverse == false && (icAEffect == 0 || icAEffect == 1 || icAEffect == 4))
      bcReverse = true;

    // the images drawn in the first and in the second pass
    int[] iaFirstPass = iaMvrImageArrayCur;
    int[] iaSecondPass;

    // Unreversed, pass 0 draws the current frame in full and pass 1 draws the previous one over an
    // area that shrinks as the flipped time falls, so the old frame gives way to the new.
    if (bcReverse == false) {

      dcEffectTime = 1.0 - dcEffectTime;
      iaSecondPass = iaMvrImageArrayOld;

    } else {

      iaSecondPass = iaMvrImageArrayCur;
      iaFirstPass = iaMvrImageArrayOld;
    }

    // Random effect: threshold every table position once for this time, so the row loops only test
    // a flag.
    if (icAEffect == 1) {

      revealed = new boolean[icRandomLength];

      for (icDer = 0; icDer < icRandomLength; icDer++) {

        revealed[icDer] = (dcEffectTime > dvcSavedRandomOut[icDer]);
      }
    }

    // the position in the random table runs on over rows and passes
    icRandomPos = 0;

    for (icDer = 0; icDer < 2; icDer++) {

        // Push effect, pass 0: the old image moves off by t * size along the direction; with width
        // 400 at x 0, t 0.25 and direction 1 it moves 100 pixels right.
        if (icDer == 0 && icAEffect == 4) {

            icXPos = (int) (icWidthOfContainer * dcEffectTime) * icAEffectLR + icXOfContainer;
            icYPos = (int) (icHeightOfContainer * dcEffectTime) * icAEffectHL + icYOfContainer;

        } else if (
                icDer == 1 && icAEffect == 3 ||
                icDer == 1 && icAEffect == 4) {

            icXPos = icXOfContainer - (int) (icWidthOfContainer * (1.0 - dcEffectTime)) * icAEffectLR;
            icYPos = icYOfContainer - (int) (icHeightOfContainer * (1.0 - dcEffectTime)) * icAEffectHL;

        } else if (

                icDer == 1 &&
                        icAEffect == 6) {

            icXPos = (int) ((1.0 - dcEffectTime) * (double) icWidthOfContainer / 2.0) + icXOfContainer;
            icYPos = (int) ((1.0 - dcEffectTime) * (double) icHeightOfContainer / 2.0) + icYOfContainer;

            icWidthOfContainer = Math.max(1, (int) (icWidthOfContainer * dcEffectTime));
            icHeightOfContainer = Math.max(1, (int) (icHeightOfContainer * dcEffectTime));

        } else {

            icXPos = icXOfContainer;
            icYPos = icYOfContainer;
        }

        if (icDer == 0) {

            iaMvrImageArrayToGetFrom = iaFirstPass;

        } else {

            iaMvrImageArrayToGetFrom = iaSecondPass;
        }

        icSrcLength = iaMvrImageArrayToGetFrom.length;

        // Source column for each destination column, computed once per pass; for example a
        // container at x 50, width 200, over a 400-wide image maps column 150 to (150 - 50) * 400
        // / 200 = 200.
        iaX = new int[icAppMainWidth];

        for (icXRenderPos = 0; icXRenderPos < icAppMainWidth; icXRenderPos++) {

            // Columns outside the container get -1 for slide and push so they are blanked or
            // skipped; other effects extrapolate and rely on the range checks later. The column at
            // x + width counts as inside.
            if (icXRenderPos < icXOfContainer ||
                    icXOfContainer + icWidthOfContainer < icXRenderPos) {

                if (icAEffect == 3 || icAEffect == 4)
                    iaX[icXRenderPos] = -1;
                else
                    iaX[icXRenderPos] =
                            (icXRenderPos - icXPos) *
                                    icImageWidth /
                                    icWidthOfContainer;
            } else

                iaX[icXRenderPos] =
                        (icXRenderPos - icXPos) *
                                icImageWidth /
                                icWidthOfContainer;
        }

        // projection

        for (icYRenderPos = 0; icYRenderPos < icAppMainHeight; icYRenderPos++) {

            // Index of this row's first pixel in the destination buffer; each branch below
            // advances it across the row.
            icDestPickelOffset = icAppMainWidth * icYRenderPos;

            icSrcY =
                    (icYRenderPos - icYPos) *
                            icImageHeight /
                            icHeightOfContainer;

            // Turns the source row into the index of its first pixel.
            icSrcY *= icImageWidth;

            // Slide and push blank whole rows outside the container in both passes.
            if ((icYRenderPos < icYOfContainer ||
                    icYOfContainer + icHeightOfContainer < icYRenderPos) &&
                    (icAEffect == 3 || icAEffect == 4)) {

                for (icXRenderPos = 0; icXRenderPos < icAppMainWidth; icXRenderPos++)
                    iaMvrImageArrayToProjectTo[icDestPickelOffset++] = -1;

                continue;
            }

            // Clearing copy: every column is written, -1 where there is no source. Used for pass 0
            // of slide and push and for pass 1 of effect 0, which therefore shows the current
            // frame on white.
            if (
                    icDer == 0 && (icAEffect == 4 || icAEffect == 3) ||
                            icDer == 1 && icAEffect == 0) {

                for (icXRenderPos = 0; icXRenderPos < icAppMainWidth; icXRenderPos++) {

                    icSrcX = iaX[icXRenderPos];

                    // Column outside the image.
                    if (
                            icSrcX < 0 ||
                                    icSrcX > icImageWidth - 1) {

                        iaMvrImageArrayToProjectTo[icDestPickelOffset++] = -1;
                        continue;
                    }

                    icSrcPosition = icSrcY + icSrcX;

                    // Row outside the image shows up as a flat index outside the array.
                    if (
                            icSrcPosition < 0 ||
                                    icSrcPosition >= icSrcLength) {

                        iaMvrImageArrayToProjectTo[icDestPickelOffset++] = -1;
                        continue;
                    }

                    iaMvrImageArrayToProjectTo[icDestPickelOffset++] =
                            iaMvrImageArrayToGetFrom[icSrcPosition];
                }
            }

            // Random reveal: only positions whose flag is set overwrite the buffer, so the rest
            // keep what the buffer already held from earlier renders. The table index moves only
            // for pixels that have a source.
            if (icDer == 1 && icAEffect == 1) {

                for (icXRenderPos = 0; icXRenderPos < icAppMainWidth; icXRenderPos++) {

                    icSrcX = iaX[icXRenderPos];

                    if (
                            icSrcX < 0 ||
                                    icSrcX > icImageWidth - 1) {

                        iaMvrImageArrayToProjectTo[icDestPickelOffset++] = -1;
                        continue;
                    }

                    icSrcPosition = icSrcY + icSrcX;

                    if (
                            icSrcPosition < 0 ||
                                    icSrcPosition >= icSrcLength) {

                        iaMvrImageArrayToProjectTo[icDestPickelOffset++] = -1;
                        continue;
                    }

                    int icPos = icRandomPos + 1;

                    if (revealed[icRandomPos])
                        iaMvrImageArrayToProjectTo[icDestPickelOffset] =
                                iaMvrImageArrayToGetFrom[icSrcPosition];

                    // wrap around the random table.
                    if (icPos >= icRandomLength)
                        icPos = 0;

                    icDestPickelOffset++;

                    icRandomPos = icPos;
                }
            }

            // Wipe: rows are limited from the top (icAEffectHL 1) or the bottom (-1), or not at
            // all (0), and columns from the left (icAEffectLR 1) or the right (-1), each to a
            // share of the container set by the effect time.
            if (icDer == 1 && icAEffect == 2) {

                // wipe: only the part uncovered so far is drawn.

                if ((icAEffectHL == 1 && icYRenderPos < (int) (icHeightOfContainer * dcEffectTime) + icYPos) ||
                        (icAEffectHL == -1 && icYRenderPos > icYPos + icHeightOfContainer - (int) (icHeightOfContainer * dcEffectTime)) ||
                        icAEffectHL == 0) {

                    int icXMax = 0;

                    // For example a 400-wide container at x 0 with t 0.25 draws columns 0 to 99
                    // for direction 1, and 300 to the applet edge for direction -1.
                    if (icAEffectLR == -1)
                        icXRenderPos = icXPos + icWidthOfContainer - (int) (icWidthOfContainer * dcEffectTime);
                    else
                        icXRenderPos = 0;

                    if (icAEffectLR == 1)
                        icXMax = (int) (icWidthOfContainer * dcEffectTime) + icXPos;
                    else
                        icXMax = icAppMainWidth;

                    // Clamp to the buffer so the column indexes stay in range.
                    if (icXRenderPos < 0) icXRenderPos = 0;
                    if (icXMax > icAppMainWidth) icXMax = icAppMainWidth;

                    // Skip to the starting column, leaving earlier pixels of the row untouched.
                    icDestPickelOffset += icXRenderPos;

                    for (; icXRenderPos < icXMax; icXRenderPos++) {

                        icSrcX = iaX[icXRenderPos];

                        if (
                                icSrcX < 0 ||
                                        icSrcX > icImageWidth - 1) {

                            icDestPickelOffset++;
                            continue;
                        }

                        icSrcPosition = icSrcY + icSrcX;

                        if (
                                icSrcPosition < 0 ||
                                        icSrcPosition >= icSrcLength) {

                            icDestPickelOffset++;
                            continue;
                        }

                        iaMvrImageArrayToProjectTo[icDestPickelOffset++] =
                                iaMvrImageArrayToGetFrom[icSrcPosition];

                    }
                }
            }

            // Overlay copy: pixels without a source are skipped, so what lies beneath stays. Used
            // for the incoming image of slide and push and for the full first image when an
            // unforced effect runs unreversed.
            if (
                    icDer == 1 && (icAEffect == 3 || icAEffect == 4) ||
                            icDer == 0 && icAEffect != 3 && bcReverse == false) {

                for (icXRenderPos = 0; icXRenderPos < icAppMainWidth; icXRenderPos++) {

                    icSrcX = iaX[icXRenderPos];

                    if (
                            icSrcX < 0 ||
                                    icSrcX > icImageWidth - 1) {

                        icDestPickelOffset++;
                        continue;
                    }

                    icSrcPosition = icSrcY + icSrcX;

                    if (
                            icSrcPosition < 0 ||
                                    icSrcPosition >= icSrcLength) {

                        icDestPickelOffset++;
                        continue;
                    }

                    iaMvrImageArrayToProjectTo[icDestPickelOffset++] =
                            iaMvrImageArrayToGetFrom[icSrcPosition];
                }
            }

            // Box effect 5 grows a window centred on the container; zoom effect 6 grows one
            // centred on the applet over the already shrunk container. Only rows inside the window
            // are drawn when icAEffectHL is 1, every row when it is 0.
            if (icDer == 1 &&
                    (icAEffect == 5 ||
                            icAEffect == 6)) {

                int icDifX, icDifY;

                // The 1.05 factor makes the window reach full size when the time reaches about
                // 0.952, before the end of the transition.
                double dcScaledTime = dcEffectTime * 1.05;

                icDifY = (int) (((icAEffect == 5) ? icHeightOfContainer / 2 : icAppMainHeight / 2) * dcScaledTime);

                if ((icAEffectHL == 1 &&
                        icYRenderPos > ((icAEffect == 5) ? icYPos + icHeightOfContainer / 2 :
                                icAppMainHeight / 2) - icDifY &&
                        icYRenderPos < ((icAEffect == 5) ? icYPos + icHeightOfContainer / 2 :
                                icAppMainHeight / 2) + icDifY) ||
                        icAEffectHL == 0) {

                    int icXMax = 0;

                    icDifX = (int) (((icAEffect == 5) ? icWidthOfContainer / 2 : icAppMainWidth / 2) * dcScaledTime);

                    // Horizontal limits apply only for icAEffectLR 1; otherwise the whole row
                    // width is drawn.
                    if (icAEffectLR == 1) {

                        icXRenderPos = ((icAEffect == 5) ? icXPos + icWidthOfContainer / 2 :
                                icAppMainWidth / 2) - icDifX;

                        icXMax = ((icAEffect == 5) ? icWidthOfContainer / 2 + icXPos :
                                icAppMainWidth / 2) + icDifX;
                    } else {

                        icXRenderPos = 0;
                        icXMax = icAppMainWidth;
                    }

                    if (icXRenderPos < 0) icXRenderPos = 0;
                    if (icXMax > icAppMainWidth) icXMax = icAppMainWidth;

                    icDestPickelOffset += icXRenderPos;

                    for (; icXRenderPos < icXMax; icXRenderPos++) {

                        icSrcX = iaX[icXRenderPos];

                        if (
                                icSrcX < 0 ||
                                        icSrcX > icImageWidth - 1) {

                            icDestPickelOffset++;
                            continue;
                        }

                        icSrcPosition = icSrcY + icSrcX;

                        if (
                                icSrcPosition < 0 ||
                                        icSrcPosition >= icSrcLength) {

                            icDestPickelOffset++;
                            continue;
                        }

                        iaMvrImageArrayToProjectTo[icDestPickelOffset++] =
                                iaMvrImageArrayToGetFrom[icSrcPosition];
                    }
                }
            }
        }
    }

    // Hands the finished buffer to the current consumer, if one is attached.
    deliverPixels();
  }

    /**
     * Pushes the whole buffer as one finished frame in the default RGB model; without a consumer
     * it does nothing, and exceptions thrown by the consumer are ignored.
     */
    private void deliverPixels() {
        try {
            if (consumer != null) {
                consumer.setPixels(0, 0,
                        icAppWidth, icAppHeight,
                        ColorModel.getRGBdefault(),
                        projectedImageArrayInt, 0, icAppWidth);

                consumer.imageComplete(ImageConsumer.SINGLEFRAMEDONE);
            }
        } catch (Exception exception) {
        }
    }

    // Projects the current frame (with its transition) into the offscreen image
    // and repaints it.
    private final void renderFrame() {

        // already being processed or no frame to show
        if (icFrameNum == -1 || bcPaintImageBusy) return;
        // Cleared again at the end of the method; an exception in between would leave it set.
        bcPaintImageBusy = true;

        Object[] rgbAndPoint = (Object[]) vcMvrImage.elementAt(icFrameNum);
        // With no previous frame yet, frame 0 is the transition's old image.
        Object[] prevRgbAndPoint = (Object[]) vcMvrImage.elementAt((icFrameNumPrev > -1) ? icFrameNumPrev : 0);

        Point point = (Point) rgbAndPoint[1];

        // Fit scale: dcDer = 1 / max(imageWidth / appWidth, imageHeight / appHeight) keeps the
        // aspect ratio; an 800x400 image in a 400x400 applet gives 0.5, so 400x200 at zoom 1 and
        // 600x300 at zoom 1.5.
        double dcXZoom = (double) point.x;
        double dcYZoom = (double) point.y;
        double dcDer = 1.0;

        dcXZoom /= (double) icAppWidth;
        dcYZoom /= (double) icAppHeight;

        if (dcXZoom > dcYZoom) dcDer = 1.0 / dcXZoom;
        else
            dcDer = 1.0 / dcYZoom;

        // Adding 0.5 rounds to the nearest pixel.
        icW = (int) (dcZoom * dcDer * point.x + 0.5);
        icH = (int) (dcZoom * dcDer * point.y + 0.5);

        // aim for the middle

        icX = (icAppWidth - icW) / 2;
        icY = (icAppHeight - icH) / 2;

        // convenient 'snapping' when zooming near 100%.

        if (icX >= -1 && icX <= 1 &&
                icY >= -1 && icY <= 1 &&
                icW - icAppWidth >= -1 && icW - icAppWidth <= 1 &&
                icH - icAppHeight >= -1 && icH - icAppHeight <= 1) {

            icX = icY = 0;
            icW = icAppWidth;
            icH = icAppHeight;
        }

        // shift the image by the pan offset.

        icX += (icXPan * icW / icAppWidth);
        icY += (icYPan * icH / icAppHeight);

        // if the user has moved the image too far, keep part of it in view.

        int icHalfAppWidth = icAppWidth / 2, icHalfAppHeight = icAppHeight / 2;
        // The image may move only until the applet centre is a zoomed half size inside its edge;
        // with icW 600, max zoom 1.5 and a 400-wide applet, x stays between -200 and 0.
        int icZoomedHalfWidth = (int) (icW / 2 / dcZoomMax);
        int icZoomedHalfHeight = (int) (icH / 2 / dcZoomMax);

        int icX2 = 0, icY2 = 0;

        // Inverts the centring and pan scaling above to express the position as a pan value,
        // stored into the pan only when a bound applies.
        icX2 = icAppWidth - icW;
        icX2 = (icX - icX2 / 2) * icAppWidth / icW;

        icY2 = icAppHeight - icH;
        icY2 = (icY - icY2 / 2) * icAppHeight / icH;

        if (icX > icHalfAppWidth - icZoomedHalfWidth) {

            icX = icHalfAppWidth - icZoomedHalfWidth;
            icXPan = icX2;
        }

        if (icY > icHalfAppHeight - icZoomedHalfHeight) {

            icY = icHalfAppHeight - icZoomedHalfHeight;
            icYPan = icY2;
        }

        if (icX < icHalfAppWidth - icW + icZoomedHalfWidth) {

            icX = icHalfAppWidth - icW + icZoomedHalfWidth;
            icXPan = icX2;
        }

        if (icY < icHalfAppHeight - icH + icZoomedHalfHeight) {

            icY = icHalfAppHeight - icH + icZoomedHalfHeight;
            icYPan = icY2;
        }

        projectEffect(
                (int[]) prevRgbAndPoint[0],
                (int[]) rgbAndPoint[0],
                point.x,
                point.y,
                icX,
                icY,
                icW,
                icH,
                icAEffect,
                icAEffectLR,
                icAEffectHL,
                bcAEffectForward,
                dcEffectTime);

        // The first render also calls playerReady.
        if (imcOffScrImage == null) {
            playerReady();
            imcOffScrImage = this.createImage(icAppWidth, icAppHeight);
        }

        // update the offscreen image to be repainted immediately
        Image immAltImage = this.createImage(this);
        Graphics g = imcOffScrImage.getGraphics();

        g.drawImage(immAltImage,
                0, 0,
                null);

        // Frame now held by the offscreen image; paint copies this into icFrameNumPainted.
        icFrameNumLoaded = icFrameNum;

        // Only once every frame in the file is decoded and there are several rows: report the
        // loaded frame's row on change. With 36 frames in 3 rows, frame 25 is in row 25 / 12 = 2.
        if (icNumImages == icNumImagesFile && icNumRows > 1) {

            int icBookMarkOffset = icNumImages / icNumRows;
            int icBookMarkOffsetImage = icFrameNumLoaded / icBookMarkOffset;

            if (icRowSelected != icBookMarkOffsetImage) {

                icRowSelected = icBookMarkOffsetImage;

                setRowSelected(this, icBookMarkOffsetImage);
            }
        }

        // Asks for an update right away.
        repaint(0);

        bcPaintImageBusy = false;
    }

  /**
   * Runs the transition into the current frame: picks whose effect bytes apply, sets direction and
   * timing, then advances dcEffectTime to 1.0, rendering a step every 50 ms, and ends with one
   * render at 1.0.
   */
  private void playEffect() {

    int icAEffectFrame = icFrameNum;

    // when playing backwards, the transition of the previous frame is played
    if (icFrameNumPrev > -1) {

      byte[] bycAEffectLastFrame = (byte[]) vbycAEffect.elementAt(icFrameNumPrev);

      // When moving backwards and either frame has a nonzero effect type, the previous frame's
      // entry is used; when both are zero the choice makes no difference.
      if (iDirection == -1 &&
          (bycAEffectLastFrame[2] != 0 ||
          bycAEffectLastFrame[2] == 0 &&
          ((byte[]) vbycAEffect.elementAt(icFrameNum))[2] != 0)) {

        icAEffectFrame = icFrameNumPrev;
      }
    }

    byte[] bycAEffectToRun = (byte[]) vbycAEffect.elementAt(icAEffectFrame);

    // Effect bytes: [2] effect type, [3] and [4] horizontal and vertical direction plus 1, [5]
    // zero for the forward order, bit 0 of [0] for step-based timing.
    icAEffect = bycAEffectToRun[2];

    int icImageInfo[] = (int[]) vicImgProperty.elementAt(icAEffectFrame);

    int icDuration = icImageInfo[0];

    // No effect or zero duration goes straight to the final render, which also keeps the step
    // division below from dividing by zero.
    if (icAEffect != 0 && icDuration != 0) {

      dcEffectTime = 0.0;

      icAEffectLR = bycAEffectToRun[3] - 1;
      icAEffectHL = bycAEffectToRun[4] - 1;
      bcAEffectForward = (bycAEffectToRun[5] == 0);

      // Backwards, wipe, slide and push run in the mirrored direction and box and zoom in the
      // other order.
      if (iDirection == -1) {

        if (icAEffect == 2 || icAEffect == 3 || icAEffect == 4) {

          icAEffectLR = -icAEffectLR;
          icAEffectHL = -icAEffectHL;
        }

        if (icAEffect == 5 || icAEffect == 6)
          bcAEffectForward = !bcAEffectForward;
      }

      long startTime = System.currentTimeMillis();

      while (true) {

        // Stops without the final render, leaving dcEffectTime below 1.0.
        if (tcThreadEngine == null || !tcThreadEngine.isAlive())
          return;

        if (dcEffectTime < 1.0) {

          // With bit 0 set the duration counts render steps of 1 / duration each; otherwise it is
          // milliseconds of wall time since startTime.
          if ((bycAEffectToRun[0] & 1) == 1) dcEffectTime += 1.0 / icDuration;
          else
            dcEffectTime = (double) (System.currentTimeMillis() - startTime) / (double) icDuration;
        }

        bcForcePaint = true;

        // Leaving before rendering means the final frame is drawn once, by the render at time 1.0
        // below.
        if (dcEffectTime >= 1.0)
            break;

        renderFrame();

        try {

          Thread.sleep(50);

        } catch (InterruptedException exception) {

          // An interrupt ends the transition without the final render.
          return;
        }
      }
    }

    dcEffectTime = 1.0;

    renderFrame();
  }

  /* --------------- action handling --------------- */

    private final Rectangle getHotlinkRect(int icHotlinkId) {

        // Records the id so dispatchAction can tell which hotlink the returned rectangle belongs
        // to.
        icTentativeHotlinkIndex = icHotlinkId;

        Rectangle rHitZone = new Rectangle();

        // Elements 0 and 2 of each vector serve as the low and high bound in 0 to 9999 units of
        // the displayed image; with icW 400, icX 0 and x bounds 2500 and 5000 the rectangle is x
        // 100, width 100.
        Vector xAsVector = getSpatialVector(icHotlinkId, 0);
        Vector yAsVector = getSpatialVector(icHotlinkId, 1);

        // bounding box: apply the offset and the scale factor

        rHitZone.x = (icW * ((Integer) xAsVector.elementAt(0)).intValue() / 9999) + icX;
        rHitZone.y = (icH * ((Integer) yAsVector.elementAt(0)).intValue() / 9999) + icY;
        rHitZone.width = (icW * (((Integer) xAsVector.elementAt(2)).intValue() - ((Integer) xAsVector.elementAt(0)).intValue()) / 9999);
        rHitZone.height = (icH * (((Integer) yAsVector.elementAt(2)).intValue() - ((Integer) yAsVector.elementAt(0)).intValue()) / 9999);

        return rHitZone;
    }

  // input: the event type and some coordinates
  // output: whether the event was dispatched

  private int dispatchAction(byte bycAction, int icX1, int icY1, int icX2, int icY2) {

    // Hotlinks are looked up for this frame unless a lookup during a transition chooses the
    // previous one.
    int icFrameNumCur = icFrameNum;

    // Nothing is dispatched before data has arrived or while stopped; the result 0 means not
    // dispatched.
    if (bAhReady == false) return 0;

    if (masterObject == null ||
        masterObject.actionHandler == null) {

      // ensure that no hotlinked action is looked at or left active.

      icHotlinkIndex = -1;

      return 0;
    }

      int icActionId;
      int icTranslatedAction;
      byte bycEvent;

      // -1 looks up the hotlink under the mouse and is sent as event 0
      if (bycAction == -1) {
          // Below half a transition the previous frame is searched, matching pause, which falls
          // back to it under 0.5.
          icFrameNumCur = (icAEffect != 0 && dcEffectTime < 0.5) ? icFrameNumPrev : icFrameNumCur;
          bycEvent = 0;
      } else
          bycEvent = bycAction;

    // convert mouse coordinates to relative coordinates

    if (bycEvent == 4 ||
        bycEvent == 5 ||
        bycEvent == 0 ||
        bycEvent == 100 ||
        bycEvent == 101) {

      icX1 = 9999 * (icX1 - icX) / icW;
      icY1 = 9999 * (icY1 - icY) / icH;

      if (bycEvent == 101) {

        icX2 = 9999 * (icX2 - icX) / icW;
        icY2 = 9999 * (icY2 - icY) / icH;
      }
    }

    // The four corners (x1,y1), (x2,y1), (x2,y2), (x1,y2); handleMediaEvent is told 4 points for
    // event 101 and 2 for the others.
    Vector iaXPt = new Vector();
    Vector iaYPt = new Vector();

    iaXPt.addElement(new Integer(icX1));
    iaYPt.addElement(new Integer(icY1));
    iaXPt.addElement(new Integer(icX2));
    iaYPt.addElement(new Integer(icY1));
    iaXPt.addElement(new Integer(icX2));
    iaYPt.addElement(new Integer(icY2));
    iaXPt.addElement(new Integer(icX1));
    iaYPt.addElement(new Integer(icY2));

    Vector iaId = handleMediaEvent(
        this,
        trackID,
        bycEvent,
        icFrameNumCur,
        (bycEvent == 101) ? 4 : 2,
        iaXPt,
        iaYPt);

      icActionId = -1;
      // Sentinel meaning no hotlink matched yet; the lookup result at the end tests it.
      int icHotlinkFoundSquaredRadius = 100000000;

    for (int iCursor = 0; iCursor < iaId.size(); iCursor++) {

      icTranslatedAction = ((Integer) iaId.elementAt(iCursor)).intValue();

      int icActionType = getActionType(icTranslatedAction);
      int icActionSubType = getActionSubType(icTranslatedAction);

      // A lookup treats every returned id as hotlink type 6, subtype 2.
      if (bycAction == -1) {

          icActionType = 6;
          icActionSubType = 2;
      }

      // Hotlinks of subtype 2 count only when the mouse is within their rectangle plus one pixel;
      // the score is width + height + distance from the centre, so the smallest, best-centred one
      // wins, e.g. a 20x20 box centred on the mouse scores 40 against at least 200 for a 100x100
      // box.
      if (icActionType == 6) {

        if (icActionSubType != 2)
          continue;

          Rectangle r = getHotlinkRect(icTranslatedAction);

        if (r.x - 1 <= icMouseX &&
            icMouseX <= r.x + r.width + 1 &&
            r.y - 1 <= icMouseY &&
            icMouseY <= r.y + r.height + 1) {

          int iSquaredRadius =
              (int) Math.sqrt(r.width * r.width) +
                  (int) Math.sqrt(r.height * r.height) +
                  Math.abs(r.x + r.width / 2 - icMouseX) +
                  Math.abs(r.y + r.height / 2 - icMouseY);

          if (iSquaredRadius < icHotlinkFoundSquaredRadius) {

            icHotlinkFoundSquaredRadius = iSquaredRadius;
            icActionId = icTentativeHotlinkIndex;
              rToDraw = r;
          }
        }

        // A lookup only scores; other events pass the currently highlighted hotlink to
        // handleAction instead of the id found.
        if (bycAction == -1)
          continue;
        icTranslatedAction = icHotlinkIndex;
      }

      handleAction(icTranslatedAction);
    }

    // The lookup result is kept only while the mouse is inside the applet.
    if (bycAction == -1) {

      // keep the hotlink closest to the mouse, if any.

      icHotlinkIndex =
          (bcOutside == false && icHotlinkFoundSquaredRadius != 100000000) ?
              icActionId : -1;
    }

    // 1 means dispatched, even when no id matched.
    return 1;
  }

  // ----------------- parsing functions for parameters ------------------

    private byte[] readByteArray(DataInputStream in) throws IOException {

        // Reads an int length and then that many bytes; read errors propagate, while allocation
        // failure or a negative length gives null.
        try {

            byte value[] = new byte[in.readInt()];
            in.readFully(value);

            return value;

        } catch (IOException exception) {
            throw exception;
        } catch (OutOfMemoryError exception) {
            return null;
        } catch (Exception exception) {
            return null;
        }
    }

    /**
     * Checks the declared length against [0, maxLength] before allocating, so a corrupt length
     * gives null instead of a huge array.
     */
    private byte[] readByteArray(DataInputStream in, int maxLength) throws IOException {

        int length = in.readInt();

        if (length < 0 || length > maxLength)
            return null;

        try {

            byte value[] = new byte[length];
            in.readFully(value);

            return value;

        } catch (OutOfMemoryError exception) {
            return null;
        }
    }

    /**
     * Case-insensitive Y or N override the default; a missing or other value keeps it.
     */
    private boolean readBooleanParam(Applet applet, String parameter, boolean defaultValue) {

        String value = applet.getParameter(parameter);

        if (value != null) {

            if (value.equalsIgnoreCase("Y"))
                defaultValue = true;

            if (value.equalsIgnoreCase("N"))
                defaultValue = false;
        }

        return defaultValue;
    }

    // ------------ producer interface's methods

    public int hints = ImageConsumer.TOPDOWNLEFTRIGHT | ImageConsumer.COMPLETESCANLINES
            | ImageConsumer.SINGLEPASS | ImageConsumer.SINGLEFRAME;

    /**
     * Keeps a single consumer and sends it the size, default RGB model, hints and then the current
     * pixels, so the whole image is produced during this call; a failed delivery reports
     * IMAGEERROR.
     */
    @Override
    synchronized public void addConsumer(ImageConsumer ic) {

        this.consumer = ic;

        ic.setDimensions(icAppWidth, icAppHeight);

        consumer.setColorModel(ColorModel.getRGBdefault());

        consumer.setHints(hints);

        try {

            deliverPixels();

        } catch (Exception exception) {

            if (consumer != null) consumer.imageComplete(ImageConsumer.IMAGEERROR);
        }
    }

    @Override
    public synchronized boolean isConsumer(ImageConsumer ic) {

        return (ic == consumer);
    }

    @Override
    public synchronized void removeConsumer(ImageConsumer ic) {

        // Only the attached consumer can be removed.
        if (consumer == ic)
            consumer = null;
    }

    /**
     * Nothing to resend in order: every delivery already sends the full buffer top-down.
     */
    @Override
    public void requestTopDownLeftRightResend(ImageConsumer ic) { }

    @Override
    public void startProduction(ImageConsumer ic) {

        addConsumer(ic);
    }

    /**
     * Parses one data block by bycSpecialIndex: 0 holds frame records, 1 counts, 2 typed settings;
     * other values are ignored. Returns iDataLength when consumed, -1 on a read or decode error
     * and 0 after end of data.
     */
    @Override
    public final int consumeFrame(byte track,
        int label,
        byte bycSpecialIndex,
        short info,
        int iDataLength,
        int time,
        DataInputStream dis) {

        // Blocks arriving after end of data are refused.
        if (bcEndOfData == true) return 0;

        try {

            switch (bycSpecialIndex) {

                case 0:
                    try {
                        MediaTracker tracker;
                        int icPosInImage = 0, icId = 0;

                        try {

                            tracker = new MediaTracker(this);

                        } catch (OutOfMemoryError exception) {

                            throw new Exception("Unable to create Media Tracer.");
                        }

                        // Each record is 6 effect bytes, 3 ints and 4 shorts (26 bytes) plus a
                        // 4-byte image length, 30 bytes of overhead; for example a 1030-byte block
                        // with one 1000-byte image ends at position 1030.
                        while (icPosInImage < iDataLength - 20) {

                            byte immediateActionIndex[] = new byte[6];
                            int[] icImgProperty = new int[7];

                            dis.readFully(immediateActionIndex);

                            vbycAEffect.insertElementAt(immediateActionIndex, icId);

                            icImgProperty[0] = dis.readInt();
                            icImgProperty[1] = dis.readInt();
                            icImgProperty[2] = dis.readInt();

                            icImgProperty[3] = dis.readShort();
                            icImgProperty[4] = dis.readShort();
                            icImgProperty[5] = dis.readShort();
                            icImgProperty[6] = dis.readShort();

                            vicImgProperty.insertElementAt(icImgProperty, icId);

                            // The image may not claim more than what remains after the record
                            // overhead; null ends this block's loop.
                            byte image[] = readByteArray(dis, iDataLength - icPosInImage - 30);
                            if (image == null) break;

                            icPosInImage += image.length + 30;

                            Image frameImage = this.createImage(mediaSubType, image);

                            tracker.addImage(frameImage, icId);

                            // Blocks until the image is decoded, so its size is known for
                            // grabImagePixels.
                            tracker.waitForID(icId);
                            if (tracker.isErrorID(icId))
                                throw new Exception("Unable to decode image.");

                            vcMvrImage.insertElementAt(grabImagePixels(frameImage), icId);

                            // Counted only after the pixels are stored, so the engine thread,
                            // which waits for icNumImages >= 1, finds a stored frame.
                            icNumImages = ++icId;

                            dispatchAction((byte) 20, 0, 0, 0, 0);
                        }

                        break;

                    } catch (IOException exception) {

                        // Read errors go to the outer handler, which returns -1; other failures
                        // are printed and also return -1.
                        throw exception;

                    } catch (Exception exception) {

                        exception.printStackTrace();
                        return -1;
                    }

                // Fixed 19-byte layout: 1 skipped byte, int frame count of the file, 4 skipped
                // bytes, short row count, 8 reserved bytes.
                case 1:
                    try {

                        dis.readByte();
                        icNumImagesFile = dis.readInt();
                        dis.skipBytes(4);
                        icNumRows = dis.readShort();

                        // skip the reserved.
                        dis.skipBytes(4 + 4);

                        break;

                    } catch (IOException exception) {
                        throw exception;
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        return -1;
                    }

                case 2:
                    try {

                        int iCurrentByte = 0;

                        int iLength, iType;

                        // Entries of short type and short length, where the length includes the
                        // 4-byte header; known types read a fixed size and others skip length - 4
                        // bytes.
                        while (iCurrentByte < iDataLength - 4) {

                            iType = dis.readShort();
                            iLength = dis.readShort();

                            iCurrentByte += 4;

                            // block types
                            // 0: wrapping of columns and rows
                            // 1: animation behavior
                            // 3: zoom limits
                            // others are skipped

                            switch (iType) {

                                case 0:

                                    // wrap left-right
                                    bcWrapCols = ((dis.readByte() & 1) == 1); // 0th bit

                                    // wrap top-down
                                    bcWrapRows = ((dis.readByte() & 1) == 1); // 0th bit

                                    dis.readByte();
                                    dis.readByte();

                                    iCurrentByte += 4;
                                    break;

                                case 1:

                                    icAnimBehavior = dis.readShort();
                                    iCurrentByte += 2;

                                    break;

                                case 3:

                                    int icMinZoom = dis.readShort();
                                    int icMaxZoom = dis.readShort();

                                    iCurrentByte += 2 + 2;

                                    // Percent to factor: 150 becomes 1.5.
                                    dcZoomMin = ((double) icMinZoom) / 100.0;
                                    dcZoomMax = ((double) icMaxZoom) / 100.0;

                                    break;

                                default:

                                    dis.skipBytes(iLength - 4);
                                    iCurrentByte += iLength - 4;

                                    break;
                            }
                        }

                        break;

                    } catch (IOException exception) {
                        throw exception;
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        return -1;
                    }

                default:

                    break;
            }

        } catch (IOException exception) {
            return -1;
        }

        // Also reached for unknown block indexes.
        bAhReady = true;
        return iDataLength;
    }

  /**
   * Moves to another row at the same column; with 36 frames in 3 rows, frame 14 (column 2) and row
   * 2 give 2 * 12 + 2 = 26, which pause then renders.
   */
  @Override
  public void setRow(int row) {

    icFrameNum = row * (icNumImages / icNumRows) + (icFrameNum % (icNumImages / icNumRows));
    pause();
  }

    /**
     * Stops the engine for good, waits until its thread has ended, then drops the frame data and
     * the offscreen image.
     */
    @Override
    public void destroy() {

        setThreadState((byte) 0);

        while (tcThreadEngine.isAlive()) {
            try {

                // The engine notices state 0 between frames, so this may take up to a frame's
                // display time.
                tcThreadEngine.join(50);

                // can't leave as long as tcThreadEngine isn't dead.

            } catch (InterruptedException exception) {
            }
        }

        tcThreadEngine = null;

        icFrameNum = -1;

        vbycAEffect = null;
        vcMvrImage = null;
        vicImgProperty = null;

        imcOffScrImage = null;

        System.gc();
    }

  /**
   * Starts or ends a zoom carried out by the engine thread; the animation is paused first, since
   * advanceFrame runs the zoom loop and then stops without advancing while paused.
   */
  @Override
  public int zoom(boolean bcStart, int icNewZoomDir) {

    if (bcStart) {

      icZoomDir = icNewZoomDir;
      bcMustZoom = true;
      bcMustPauseZoom = false;
    }

    // Releasing the button or giving direction 0 ends the loop after its current step.
    if (!bcStart || icNewZoomDir == 0)
      bcMustPauseZoom = true;

    if (!bcAnimPaused)
      pause();

    return 0;
  }

  /**
   * Runs once: marks all data received, reports the controls and row for a grid and sends event
   * 21; later calls just return true.
   */
  @Override
  public boolean endOfData(byte track) {

    if (bcEndOfData) return true;

    bcEndOfData = true;

        if (icNumRows > 1) {

            // Bit 0 is always set; bit 1 only when a zoom range exists.
            int flags = ((dcZoomMin < dcZoomMax) ? (1 << 1) : 0) | (1 << 0);

            setControls(this, flags, icNumRows);

            clampZoom();

            setRowSelected(this, (icRowSelected = (icFrameNum / (icNumImages / icNumRows))));
        }

    dispatchAction((byte) 21, 0, 0, 0, 0);

    return true;
  }

  /**
   * Settles on one frame: ends any transition, keeping the previous frame if it was less than half
   * done, renders it if needed, reports the paused state once and lets the engine idle.
   */
  @Override
  public int pause() {

    icAEffect = 0;

    double dcTime = dcEffectTime;

    // a transition less than half way through falls back to the previous frame
    if (dcTime < 0.5)
      icFrameNum = icFrameNumPrev;

    // Renders only if a transition was under way or the frames differ.
    if (icFrameNumPrev != icFrameNum || dcTime != 1.0) {

      icFrameNumPrev = icFrameNum;
      dcEffectTime = 1.0;
      renderFrame();
    }

    // Reported only on the change into the paused state.
    if (!bcAnimPaused)
      setControlState(this, 11, 9);

    bcAnimPaused = true;
    setThreadState((byte) 1);

    return 0;
  }

  /**
   * 0 rewinds to frame 0 and reports the paused code without rendering; 1 or -1 settles the
   * current frame and plays in that direction; any other value returns unchanged and does nothing.
   */
  @Override
  public int play(int icNewDirection) {

    if (icNewDirection != -1) {

      if (icNewDirection == 0) {

        icFrameNum = 0;
        setControlState(this, 11, 9);
        return icNewDirection;
      }

      if (icNewDirection != 1)
        return icNewDirection;
    }

    pause();
    setDirection(icNewDirection);

    return icNewDirection;
  }

  /* -------------- the begin-> abstract player interface  ---------------- */

    public void advanceFrame(int icBehavior) {

        // Stopped engine: nothing more to do.
        if (bycThreadState == 0) return;

        // Zoom loop: each step scales dcZoom, clamps and renders, until a new request sets
        // bcMustZoom again, the pause flag is set or a limit is hit.
        if (bcMustZoom) {

            double dcZoomVelocity = 1.01;

            bcMustZoom = false;

            while (!bcMustZoom) {

                long startTime = System.currentTimeMillis();

                if (icZoomDir > 0)
                    dcZoom *= dcZoomVelocity;

                if (icZoomDir < 0)
                    dcZoom /= dcZoomVelocity;

                clampZoom();
                renderFrame();

                try {
                    Thread.sleep(100);
                } catch (InterruptedException ex) {
                }

                // the zoom step grows with the time the last step took.

                dcZoomVelocity = (double) (System.currentTimeMillis() - startTime) / 5000.0 + 1.0;

                if (bcMustPauseZoom ||
                        icZoomDir == 0)
                    break;
            }

            bcMustPauseZoom = false;
        }

        // While paused only zooming happens, without advancing or waiting.
        if (bcAnimPaused) return;

        // advance this frame

        if (icBehavior > 0 &&

                bcAnimPaused == false) {

            int icFrameNumPlay = icFrameNum;

            // Play once: steps forward and pauses on the last frame once all data is in; right
            // after a user restart from the last frame it jumps to frame 0.
            if (icBehavior == 1) {

                boolean bcRestart = bcAnimOnceJustRestarted && icFrameNumPlay == icNumImages - 1;

                int icNextFrame = bcRestart ? 0 : icFrameNumPlay + 1;

                bcAnimOnceJustRestarted = false;

                if (!bcRestart && bcEndOfData && icFrameNumPlay == icNumImages - 1 && icBehavior == 1) {

                    pause();
                    icFrameNumPlay = icNumImages - 1;
                } else
                    icFrameNumPlay = icNextFrame;
            }

            // Loop: steps in the current direction and wraps, e.g. frame 9 of 10 forward becomes
            // 0; before all data arrives it steps only while not on the last loaded frame.
            if (icBehavior == 2)
                if (bcEndOfData ||
                        (bcEndOfData == false && icFrameNumPlay < icNumImages - 1)) {

                    icFrameNumPlay += iDirection;

                    if (icFrameNumPlay > icNumImages - 1)
                        icFrameNumPlay = 0;

                    if (icFrameNumPlay < 0)
                        icFrameNumPlay = icNumImages - 1;
                }

            // Back and forth: turns round at either end, e.g. frame 9 of 10 becomes 8 with
            // direction -1.
            if (icBehavior == 3)

                if (bcEndOfData ||
                        (bcEndOfData == false && icFrameNumPlay < icNumImages - 1)) {

                    if (icFrameNumPlay <= 0)

                        iDirection = 1;

                    if (icFrameNumPlay >= icNumImages - 1)

                        iDirection = -1;

                    icFrameNumPlay += iDirection;
                }

            // Keeps the frame in range for every behaviour, including before all data has arrived.
            if (icFrameNumPlay < 0) icFrameNumPlay = 0;
            if (icFrameNumPlay > icNumImages - 1) icFrameNumPlay = icNumImages - 1;

            icFrameNum = icFrameNumPlay;

            // A transition runs only when the frame actually changes.
            if (icFrameNum != icFrameNumPrev)
                playEffect();

            // make this frame the last frame so that we can move (and zoom)
            // on the frame just changed.

            icFrameNumPrev = icFrameNum;
        }

        // No animation: the current frame is shown with no transition.
        if (icBehavior == 0) {

            icAEffectIn = 0;
            dcEffectTime = 1.0;

            renderFrame();
        }

        // A zoom request made meanwhile is served at once, without waiting out the frame.
        if (bcMustZoom) return;

        // wait for the display time of the current frame

        long startTime = System.currentTimeMillis();

        icAEffect = 0;

        try {

            int icImgProperty[] = (int[]) (vicImgProperty.elementAt(icFrameNum));

            icAnimInterval = icImgProperty[1];

            // Sleeps at least 50 ms; since startTime is taken after the transition, the frame
            // stays on screen for its full interval after it.
            Thread.sleep(Math.max(50, startTime + icAnimInterval - System.currentTimeMillis()));

        } catch (InterruptedException exception) {
        }
    }

  /**
   * Records the press for mouseDrag and mouseUp: position, hotlink under the mouse, whether it is
   * a plain left press and the zoom at this moment.
   */
  @Override
  public boolean mouseDown(Event e, int icMouseDownX, int icMouseDownY) {
      doubleClicked = (e.clickCount == 2);
      if (doubleClicked)
          return true;

    icLastX = icMouseDownX;
    icLastY = icMouseDownY;

    this.icMouseDownX = icMouseDownX;
    this.icMouseDownY = icMouseDownY;

    icMouseDownActionIndex = icHotlinkIndex;

    bcMouseDownFrameNotDisturbed = true;

    bcLeftMouseWasDown = !(e.controlDown() || e.metaDown());

    dcLastZoom = dcZoom;

    if (icFrameNum == -1)
        return true;

    repaint();

    return true;
  }

    /**
     * Dragging with Shift pans, with Ctrl or Meta zooms, and otherwise steps through frames by
     * distance; any change is applied at the end.
     */
    @Override
    public boolean mouseDrag(Event pEvent, int pX, int pY) {
        int lStartFrame = icFrameNum;
        int lCursor;

        // Moving more than 7 pixels (horizontal plus vertical) from the press stops the animation.
        if (Math.abs(pX - icMouseDownX) +
                Math.abs(pY - icMouseDownY) > 7) {

            pause();
        }

        icMouseX = pX;
        icMouseY = pY;

        if (icFrameNum == -1)
            return true;

        dispatchAction((byte) 100, pX, pY, 0, 0);

        int lWidth;

        boolean bcZoomShiftPanning = false;
        boolean bcMustRedraw = false;

        bcZoomShiftPanning = pEvent.shiftDown();

        if (bcZoomShiftPanning) {

            bcPanning = true;

            icXPan += (pX - icLastX);
            icYPan += (pY - icLastY);

            icLastX = pX;
            icLastY = pY;

            lCursor = lStartFrame;

            bcMustRedraw = true;

        } else {

            // Writes into the shared icMouseMotion point; an applet narrower than 400 uses width *
            // 350 / 400 for both, e.g. 320 gives 280.
            Point lMotion = icMouseMotion;

            // drag distances that step through all the frames

            if (icAppWidth < 400)
                lMotion.y = lMotion.x = (icAppWidth * 350 / 400);
            else {

                lMotion.x = 300;
                lMotion.y = 150;
            }

            if (pEvent.controlDown() || pEvent.metaDown()) {

                int icDelta1;

                bcZooming = true;
                // The difference between horizontal and vertical movement sets the amount; mostly
                // left or mostly down zooms out. Moving 15 pixels right gives (15 + 150) / 150 =
                // 1.1.
                icDelta1 = Math.abs(Math.abs(pX - icLastX) - Math.abs(pY - icLastY));

                if (icDelta1 > 0) {

                    if (
                            ((Math.abs(pX - icLastX) > Math.abs(pY - icLastY)) &&
                                    pX < icLastX)

                                    ||
                                    ((Math.abs(pX - icLastX) < Math.abs(pY - icLastY)) &&
                                            pY > icLastY))

                        icDelta1 = -icDelta1;

                    double dcZoomFactor = ((double) icDelta1 + 150.0) / 150.0;

                    dcZoom *= dcZoomFactor;

                    clampZoom();

                    icLastX = pX;
                    icLastY = pY;
                }

                lCursor = lStartFrame;

            } else {

                bcPanning = false;

                int lTargetFrameNum = lStartFrame;

                // Single row: one frame per chunk of the drag width divided by the frame count,
                // e.g. 300 / 30 = 10 pixels, so a net 25 pixels moves 2 frames; right or up goes
                // forward, left or down back.
                if (icNumRows == 1) {

                    int iDer = Math.abs(pX - icLastX);
                    int icDelta2 = Math.abs(pY - icLastY);
                    int icDelta1 = Math.abs(iDer - icDelta2);

                    int icChunkSizeX = lMotion.x / icNumImages;

                    if (icChunkSizeX == 0)
                        icChunkSizeX = 1;

                    if (icDelta1 > icChunkSizeX) {

                        lWidth = icDelta1 / icChunkSizeX;

                        if (Math.abs(pX - icLastX) >

                                Math.abs(pY - icLastY)) {

                            // col
                            if (pX > icLastX) lTargetFrameNum += lWidth;

                            if (pX < icLastX) lTargetFrameNum -= lWidth;

                        } else {

                            if (pY > icLastY) {

                                lTargetFrameNum -= lWidth;
                            }

                            if (pY < icLastY) {

                                lTargetFrameNum += lWidth;
                            }
                        }

                        if (bcWrapCols) {

                            if (lTargetFrameNum < 0)
                                lTargetFrameNum += icNumImages;

                            if (lTargetFrameNum > icNumImages - 1)
                                lTargetFrameNum -= icNumImages;
                        }

                        // force out of bounds
                        if (lTargetFrameNum < 0)
                            lTargetFrameNum = 0;

                        if (lTargetFrameNum > icNumImages - 1)
                            lTargetFrameNum = icNumImages - 1;

                        icLastX = pX;
                        icLastY = pY;
                    }
                }

                // Grid: one column per horizontal chunk and one row per vertical chunk; with 36
                // frames in 3 rows these are 300 / 12 = 25 and 150 / 3 = 50 pixels.
                if (icNumRows > 1) {

                    lWidth = icNumImages / icNumRows;

                    if (lWidth == 0)
                        lWidth = 1;

                    int lChunkSizeX = lMotion.x / lWidth;
                    int icChunkSizeY = lMotion.y / icNumRows;

                    if (Math.abs(pX - icLastX) > lChunkSizeX) {

                        if (bcWrapCols) {

                            // Wrapping stays within the row: column 11 of a 12-wide row goes to
                            // column 0.
                            if (pX > icLastX)
                                if (lTargetFrameNum % lWidth != lWidth - 1)
                                    lTargetFrameNum += 1;

                                else
                                    lTargetFrameNum -= (lWidth - 1);

                            if (pX < icLastX)
                                if (lTargetFrameNum % lWidth == 0)
                                    lTargetFrameNum += (lWidth - 1);

                                else
                                    lTargetFrameNum -= 1;

                        } else {

                            if (pX > icLastX)
                                if (lTargetFrameNum % lWidth != lWidth - 1)
                                    lTargetFrameNum += 1;

                            if (pX < icLastX)
                                if (lTargetFrameNum % lWidth != 0)
                                    lTargetFrameNum -= 1;
                        }

                        icLastX = pX;
                    }

                    if (Math.abs(pY - icLastY) > icChunkSizeY) {

                        if (bcWrapRows) {

                            // Wrapping rows jumps between last and first row at the same column,
                            // e.g. frame 30 of 36 becomes 30 - 24 = 6.
                            if (pY > icLastY)
                                if (lTargetFrameNum / lWidth != icNumRows - 1)
                                    lTargetFrameNum += lWidth;

                                else
                                    lTargetFrameNum -= (icNumImages - lWidth);

                            if (pY < icLastY)
                                if (lTargetFrameNum / lWidth == 0)
                                    lTargetFrameNum += (icNumImages - lWidth);

                                else
                                    lTargetFrameNum -= lWidth;
                        } else {

                            if (pY > icLastY)
                                if (lTargetFrameNum / lWidth != icNumRows - 1)
                                    lTargetFrameNum += lWidth;

                            if (pY < icLastY)
                                if (lTargetFrameNum / lWidth != 0)
                                    lTargetFrameNum -= lWidth;
                        }

                        icLastY = pY;
                    }
                }

                bcZooming = false;

                if (lTargetFrameNum < 0)
                    lTargetFrameNum += icNumImages;

                lCursor = lTargetFrameNum % icNumImages;
            }
        }

        // Applies the drag only when something changed since the last render or paint.
        if (bcMustRedraw || lCursor != lStartFrame ||

                dcLastZoom != dcZoom ||
                icFrameNumLoaded != icFrameNum ||

                icUpdateOldHotlinkIndex != icHotlinkIndex) {

          bcMouseDownFrameNotDisturbed = false;

          // Setting the previous frame to the target makes pause keep the target even if a
          // transition was less than half done.
          if (icFrameNum != lCursor)
              icFrameNumPrev = lCursor;

          icFrameNum = (lCursor > -1) ? lCursor : -1;

          // pause may render already; the second render shows pan and zoom changes even when the
          // frame stayed the same.
          pause();

          renderFrame();
        }

        return true;
    }


    @Override
    public boolean mouseEnter(Event e, int pX, int pY) {
        icMouseX = pX;
        icMouseY = pY;

        bcOutside = false;

        // Event 4 with the entry point converted to image units.
        dispatchAction((byte) 4, pX, pY, 0, 0);

        repaint();

        return true;
    }

    @Override
    public boolean mouseExit(Event e, int pX, int pY) {
        bcOutside = true;

        // With bcOutside set, the next lookup in update clears the highlighted hotlink.
        dispatchAction((byte) 5, 0, 0, 0, 0);

        repaint();

        return true;
    }

    @Override
    public boolean mouseMove(Event e, int pX, int pY) {
        icMouseX = pX;
        icMouseY = pY;

        if (icFrameNum == -1)
            return true;

        // Event 100; the repaint's update then runs the hotlink lookup at the new position.
        dispatchAction((byte) 100, pX, pY, 0, 0);

        bcOutside = false;

        repaint();

        return true;
    }

    /**
     * A short plain left click on a hotlink pauses and sends event 0; another short click without
     * Shift toggles play and pause.
     */
    @Override
    public boolean mouseUp(Event e, int pX, int pY) {

        if (doubleClicked)
            return true;

        if (icFrameNum == -1)
            return true;

        if (bcLeftMouseWasDown && !e.shiftDown()) {

            // Same 7-pixel tolerance as mouseDrag; a larger move is a drag, not a click.
            if (icMouseDownActionIndex != -1 && Math.abs(pX - icMouseDownX) + Math.abs(pY - icMouseDownY) < 7) {

                if (bcMouseDownFrameNotDisturbed) {

                    pause();

                    icMouseDownActionIndex = -1;
                    bcMouseDownFrameNotDisturbed = false;

                    // Clearing the flag first keeps the play and pause toggle below from also
                    // running.
                    dispatchAction((byte) 0, pX, pY, 0, 0);
                }
            }
        }

        if (bcMouseDownFrameNotDisturbed) {

            if (!e.shiftDown() &&
                    Math.abs(pX - icMouseDownX) + Math.abs(pY - icMouseDownY) < 7) {

                if (bcAnimPaused == false) {

                    pause();

                } else {

                    // Resumes in the last direction; for play once, flags the restart so a stop on
                    // the last frame restarts at frame 0.
                    if (iDirection > 0) play(1);
                    else
                        play(-1);

                    if (icAnimBehavior == 1) bcAnimOnceJustRestarted = true;
                }
            }
        }

        repaint();

        return true;
    }

  /**
   * Copies the offscreen image, outlines the highlighted hotlink, sets the hand or default cursor
   * and records the frame shown; exceptions are ignored.
   */
  @Override
  public void paint(Graphics g) {

    if (imcOffScrImage == null) return;

    try {

      g.drawImage(imcOffScrImage, 0, 0, null);

      // display the bounding box for that hotlink area

        if (bShowALink && icHotlinkIndex != -1) {

            g.setColor(Color.red);

          g.drawRect(
              rToDraw.x,
              rToDraw.y,
              rToDraw.width,
              rToDraw.height);
        }

      // The hand cursor while over a hotlink, the default one otherwise, changed only when different.
      if (icHotlinkIndex != -1) {

          if (getCursorType() != Cursor.HAND_CURSOR)
              setCursorType(Cursor.HAND_CURSOR);

      } else if (getCursorType() != Cursor.DEFAULT_CURSOR) {

          setCursorType(Cursor.DEFAULT_CURSOR);
      }

        icFrameNumPainted = icFrameNumLoaded;

    } catch (Exception exception) {
    }
  }

  /* --------------- the end abstract player interface  ---------------- */

    public void resetState() {

        // Starts a fresh load with new empty frame vectors, then returns loading, playback, zoom,
        // pan, input and hotlink state to their starting values.
        vbycAEffect = new Vector();
        vcMvrImage = new Vector();
        vicImgProperty = new Vector();

        dcEffectTime = 0.0;

        icZoomDir = 0;
        bcMustZoom = false;
        bcMustPauseZoom = false;
        bcOutside = true;
        bcEndOfData = false;
        bcForcePaint = false;

        bcLoaded = false;

        icNumImagesFile = 0;

        icNumRows = 1;

        bcWrapRows = false;
        bcWrapCols = false;

        icAnimBehavior = 2;

        dcZoomMin = 1.0;
        dcZoomMax = 1.5;

        icAnimInterval = 1000;

        bcAnimOnceJustRestarted = false;
        bcAnimPaused = false;

        icRowSelected = -1;
        icZoomMask = -1;

        // frame loaded/animated
        icNumImages = 0;
        icFrameNum = -1;

        icFrameNumLoaded = -1;
        icFrameNumPainted = -1;

        dcZoom = 1.0;

        // panning
        icYPan = 0;
        icXPan = 0;

        // user input

        icLastY = 0;
        icLastX = 0;

        icMouseDownY = 0;
        icMouseDownX = 0;

        icMouseY = 0;
        icMouseX = 0;

        icMouseDownActionIndex = -1;
        bcLeftMouseWasDown = false;
        bcMouseDownFrameNotDisturbed = false;

        bcZooming = false;
        bcPanning = false;

        bcPaintImageBusy = false;

        dcLastZoom = 1.0;

        icTentativeHotlinkIndex = -1;
        icHotlinkIndex = -1;
        icUpdateOldHotlinkIndex = -1;
        doubleClicked = false;
    }

    /**
     * Sets up for the master: applet size, projection buffer, random table, parameters and state,
     * then starts the engine thread unless one exists.
     */
    @Override
    public int init(hm20master pMaster) {

        // Sets masterObject, which the size and parameter reads below use.
        super.init(pMaster);

        setBackground(Color.white);

        icAppWidth = masterObject.mainApplet.size().width;
        icAppHeight = masterObject.mainApplet.size().height;

        projectedImageArrayInt = new int[icAppHeight * icAppWidth];

        icRandomLength = 0;
        dvcSavedRandomOut = null;
        // The table length follows from the width; for example 400 gives 400 * 10.717 = 4286.
        dvcSavedRandomOut = new double[icRandomLength = (int) ((float) icAppWidth * 10.717)];

        // random values stored once, used by the random transition.
        int index;
        for (index = 0; index < icRandomLength; index++)
            dvcSavedRandomOut[index] = Math.random();

        bShowALink = readBooleanParam(masterObject.mainApplet, "ShowALink", bShowALink);

        resetState();

        // starts the animation engine thread.

        if (tcThreadEngine == null) {

            tcThreadEngine = new Thread(this);

            setThreadState((byte) 2);

            tcThreadEngine.start();
        }

        return 1;
    }

  /**
   * Waits for the first decoded frame, shows it without a transition, reports the controls, then
   * advances frames until the state becomes 0.
   */
  @Override
  public void run() {

    bcForcePaint = true;

    // wait for the first frame to be loaded.

    try {

      while (icNumImages < 1) {

        Thread.sleep(100);

        // Polled every 100 ms, so destroy can end the thread even if no frame ever arrives.
        if (bycThreadState == 0)
          return;
      }

    } catch (Exception exception) {
    }

    icFrameNum = 0;

    bcAnimPaused = false;

    icFrameNumPrev = 0;

    advanceFrame(0);

      int flags = 0;

      // Bit 0 is left out only when the file holds exactly one image; bit 1 is set when a zoom
      // range exists; rows are passed only once all data of a grid is in.
      flags |= (icNumImagesFile == 1) ? 0 : (1 << 0);
      flags |= (dcZoomMin < dcZoomMax) ? (1 << 1) : 0;

      setControls(this, flags, (bcEndOfData && icNumRows != 1) ? icNumRows : 0);

      clampZoom();

    // Reports the same codes pause (9) and forward play (3) send.
    setControlState(this, 11, (icAnimBehavior == 0) ? 9 : 3);

      while (true) {

          if (bycThreadState == 0)
              break;

          switch (bycThreadState) {
              // After the sleep this case falls through into case 2, so advanceFrame also runs
              // while idling and can serve zoom requests; it stops before advancing when the
              // animation is paused.
              case 1:

                  try {
                      Thread.sleep(200);
                  } catch (InterruptedException exception) {
                  }

              case 2:

                  advanceFrame(icAnimBehavior);

                  break;

              default:
                  break;
          }
      }
  }

    @Override
    public void start() {

        // Hotlinks are enabled only once all data has arrived; the engine resumes playing unless
        // the user had paused.
        bAhReady = bcEndOfData;
        setThreadState(bcAnimPaused ? (byte) 1 : (byte) 2);
    }

    @Override
    public void stop() {

        // Disables hotlinks; state 1 leaves a stopped engine stopped.
        bAhReady = false;

        setThreadState((byte) 1);
    }

    /**
     * Updates the hotlink highlight, skips painting when nothing changed since the last paint,
     * sends the full view as event 101 when frame, position or zoom changed, then paints.
     */
    @Override
    public void update(Graphics g) {

        if (bycThreadState == 0)
            return;

        try {
            // The hotlink lookup runs unless a slide, push or zoom effect (3, 4, 6) is set.
            if (icAEffect == 0 ||
                    icAEffect == 1 ||
                    icAEffect == 2 ||
                    icAEffect == 5)
                dispatchAction((byte) -1, icMouseX, icMouseY, 0, 0);

            if (bcForcePaint == false &&
                    icUpdateOldFrameNum == icFrameNum &&
                    icUpdateOld.x == icX &&
                    icUpdateOld.y == icY &&
                    dcLastZoom == dcZoom &&
                    icUpdateOldHotlinkIndex == icHotlinkIndex &&
                    icFrameNum == icFrameNumLoaded &&
                    icFrameNumLoaded == icFrameNumPainted) {

                return;
            }

            if (icUpdateOldFrameNum != icFrameNum ||
                    icUpdateOld.x != icX ||
                    icUpdateOld.y != icY ||
                    dcLastZoom != dcZoom)

                dispatchAction((byte) 101, 0, 0, icAppWidth - 1, icAppHeight - 1);

            bcForcePaint = false;

            icUpdateOldFrameNum = icFrameNum;
            icUpdateOld.x = icX;
            icUpdateOld.y = icY;
            // Also updates the zoom mouseDrag compares against, so a zoom already painted counts
            // as no change.
            dcLastZoom = dcZoom;

            icUpdateOldHotlinkIndex = icHotlinkIndex;

            paint(g);

        } catch (Exception exception) {
        }
    }
}
