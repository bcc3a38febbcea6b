package unnamed;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * Panorama display that draws the outlines of pending media actions in red, shows a compass image
 * below the splash image while no panorama is loaded, and passes mouse events to the player as
 * media events.
 *
 * <p>With the "Navigation" parameter set to "traditional", actions are triggered by a double click;
 * otherwise a short click that keeps the same pending actions triggers them.</p>
 */
public class PanoramaViewer extends PanoramaBase {
	public static long clickDelay = slowClient ? 350 : 150; // in milliseconds
	public hm20ipix controller = null;
	public Image compassImage; 			// 206x26
	public Rectangle hitBounds; 			// area in which outline points count as visible
	public Vector lastX = null;
	public Vector lastY = null;
	public Vector pendingActions = null; 	// collection of pending media events
	public Vector previousActions = null;
	public boolean mouseInside = false;
	public boolean traditionalNav = false;

	public PanoramaViewer(hm20ipix player, Applet applet, String caption) {
		super(applet, caption);
		String nav = applet.getParameter("Navigation");
		traditionalNav = nav != null && nav.equalsIgnoreCase("traditional");
		controller = player;
		// lastX and lastY always hold one element at index 0, replaced in place on each event.
		lastX = new Vector(1);
		lastY = new Vector(1);
		lastY.addElement(new Integer(0));
		lastX.addElement(new Integer(0));
		pendingActions = new Vector();
	}

	/**
	 * Returns true if both arrays have all the same elements, in any order. No repeat checking.
	 */
	private boolean sameContents(Vector a, Vector b) {
		if (a.size() != b.size())
			return false;
		outer:
		for (int i = 0; i < a.size(); i++) {
			for (int j = 0; j < b.size(); j++)
				if (((Integer) a.elementAt(i)).intValue() == ((Integer) b.elementAt(j)).intValue()) {
					continue outer;
				}
			return false;
		}
		return true;
	}

	// Steps along the straight line from A towards B and stores the first point that lies
	// inside hitBounds in Result. Returns false if no such point exists.
	private boolean seekVisiblePoint(float A[], float B[], float Result[]) {
		// Difference from A to B
		float deltaTheta = B[0] - A[0];
		float deltaGamma = B[1] - A[1];

		// Wrap the longitude difference into [-pi, pi]
		if (deltaTheta > 3.1415927f)
			deltaTheta -= 6.2831855f;
		if (deltaTheta < -3.1415927f)
			deltaTheta += 6.2831855f;
		// The number of steps follows from the larger of the two angles
		int steps = (int) (10 * Math.max(Math.abs(deltaTheta),
				Math.abs(deltaGamma)) + 0.5f);
		deltaTheta /= steps;
		deltaGamma /= steps;
		float intermediate[] = {A[0], A[1]};
		// Only the points before B are tested; B itself never is.
		for (int i = 0; i < steps; i++) {
			if (isVisibleAt(intermediate, Result))
				return true;
			intermediate[0] += deltaTheta;
			intermediate[1] += deltaGamma;
		}
		return false;
	}

	// Draw the straight line between the visible ends of the segment from A to B on the panorama image
	private boolean drawSightLine(float A[], float B[]) {
		float C1[] = new float[2];
		// Searching from each end gives the two visible ends; if neither direction finds a visible
		// point, nothing is drawn.
		if (!seekVisiblePoint(A, B, C1))
			return false;
		float C2[] = new float[2];
		if (!seekVisiblePoint(B, A, C2))
			return false;

		// Lines go onto the panorama image, which paint draws afterwards.
		Graphics graphics = panoramaImage.getGraphics();
		graphics.setColor(Color.red);
		graphics.drawLine((int) C1[0], (int) C1[1], (int) C2[0], (int) C2[1]);
		graphics.dispose();
		return true;
	}

	// Draw the outlines based on what the "controller" provides for each pending action
	private synchronized boolean drawOutlines() {
		for (int actionIndex = 0; actionIndex < pendingActions.size(); actionIndex++) {
			// Get and draw all the lines on the panorama image related to this mediaEvent
			int actionID = ((Integer) pendingActions.elementAt(actionIndex)).intValue();
			Vector spatialsX = controller.getSpatialVector(actionID, 0);
			Vector spatialsY = controller.getSpatialVector(actionID, 1);
			// A missing or short vector stops the loop, so later actions draw no outline.
			if (spatialsX == null) return false;
			if (spatialsX.size() >= 4 && spatialsY != null && spatialsY.size() >= 4) {
				// Exactly four entries are all used as corners; with more, the last four are left
				// out, so 10 entries give 6 corners.
				int n = spatialsX.size() == 4 ? 4 : spatialsX.size() - 4;
				float[][] p = new float[n][2];
				// Convert the stored coordinates to radians
				for (int i = 0; i < p.length; i++) {
					// x runs over 0..10000 for 0..2pi and y over 0..10000 for -pi/2..pi/2, so y
					// 2500 maps to -pi/4.
					p[i][0] = ((Integer) spatialsX.elementAt(i)).intValue() / 5000f * 3.1415927f;
					p[i][1] = (((Integer) spatialsY.elementAt(i)).intValue() / 10000f - 0.5f) * 3.1415927f;
				}
				for (int i = 0; i < p.length; i++)
					drawSightLine(p[i], p[(i + 1) % p.length]);
			} else return false;
		}
		return true;
	}

	private synchronized void dispatchEvent(byte action, int x, int y) {
		Vector oldActions = pendingActions;
		Point angles = screenToAngles(x, y);
		lastY.setElementAt(new Integer(angles.y), 0);
		updateLastX(angles.x);
		pendingActions = controller.handleMediaEvent(controller, controller.trackID, action, 0, 1, lastX, lastY);

		if (action != 4 && action != 5 && (pendingActions == null || pendingActions.size() == 0)) {
			// pendingActions is now null or empty, so updateLastX swaps x to its other form: x if
			// x + 10000 was just sent, otherwise x + 10000.
			updateLastX(angles.x);
			pendingActions = controller.handleMediaEvent(controller, controller.trackID, action, 0, 1, lastX, lastY);
		}
		if (pendingActions == null) {
			// Keeps pendingActions non-null, so the size checks here and in paint never see null.
			pendingActions = new Vector();
		}
		// Run every action except type 6 / subtype 0 at once; those stay pending
		for (int i = 0; i < pendingActions.size(); i++) {
			int actionID = ((Integer) pendingActions.elementAt(i)).intValue();
			int actionType = controller.getActionType(actionID);
			int actionSubType = controller.getActionSubType(actionID);
			// Actions other than type 6 with subtype 0 run now and leave the list; i-- keeps the
			// next element from being skipped.
			if (actionType != 0x6 || actionSubType != 0) {
				controller.handleAction(actionID);
				pendingActions.removeElementAt(i--);
			}
		}
		int oldActionCount = oldActions.size();
		// Going from no actions to some needs a full repaint to draw the outlines.
		if (oldActionCount == 0 && pendingActions.size() != 0) {
			repaint();
			return;
		}
		if (!sameContents(pendingActions, oldActions)) {
			// This calls the base onIdle on purpose, because the override here dispatches another
			// move event and would re-enter this method.
			super.onIdle();
		}
	}

	private boolean isVisibleAt(float V[], float W[]) {
		// V is in radians, W is set to the image position
		W[0] = V[0];
		W[1] = V[1];
		if (!projectPoint(W)) return false;
		toScreen(W);
		return hitBounds.inside((int) W[0], (int) W[1]);
	}

	private boolean projectPoint(float V[]) {
		// V holds the angles in radians and is passed on to the projection
		ViewProjection displayer = new ViewProjection();
		displayer.setScale(projection.zoom);
		displayer.computeBasis(viewState.getRotation());
		displayer.setOrientation(new float[] {V[0], -V[1], 1});
		float zero[] = {0, 0};
		float angles[] = new float[2];
		float scale = displayer.toAngles(zero, angles);
		return projection.project(scale, angles, V);
	}

	/**
	 * With nothing pending, a repeated x alternates between x and x + 10000, so two calls in a row
	 * never send the same value.
	 */
	private void updateLastX(int usr_x) {
		// While actions are pending, take x one full turn further when that is closer to the previous value
		if (pendingActions != null && pendingActions.size() > 0) {
			int prevX = ((Integer) lastX.firstElement()).intValue();
			int greaterDist = usr_x + 10000;
			// For example, with prevX 12000 and usr_x 2500, 12500 is 500 away against 9500, so
			// 12500 is sent.
			if (Math.abs(greaterDist - prevX) < Math.abs(usr_x - prevX)) {
				usr_x = greaterDist;
			}
		} else if ((((Integer) lastX.firstElement()).intValue()) == usr_x) {
			// Shift a repeated x value by a full turn
			usr_x += 10000;
		}
		lastX.setElementAt(new Integer(usr_x), 0);
	}

	private Point screenToAngles(int active_x, int active_y) {
		if (pixelData == null) {
			return new Point(-10001, -10001); // Even outside of the allowed range of values
		} else {
			active_x -= (int) imageOrigin[0];
			active_y -= (int) imageOrigin[1];
			// Conversion is based on the basis vectors of the projection
			float vx[] = projection.axisX;
			float vy[] = projection.axisY;
			float vz[] = projection.axisZ;

			float t = projection.zoom * projection.viewVector[2];
			float sx = vx[0] * active_x + vy[0] * active_y + vz[0] * t;
			float sy = vx[1] * active_x + vy[1] * active_y + vz[1] * t;
			float sz = vx[2] * active_x + vy[2] * active_y + vz[2] * t;

			float magnitude = (float) Math.sqrt(sx * sx + sy * sy + sz * sz);
			Point p = new Point(
					(int) ((float) Math.atan2(sx, sz) * 5000 / Math.PI),
					(int) ((float) Math.asin(sy / magnitude) * 10000 / Math.PI + 5000));
			// 	Note that the + 5000 is to correct for the range
			// 	of the arc sine.
			if (p.x < 0) p.x += (int) (31415.928f / Math.PI);
			return p;
		}
	}

	@Override
	public final Image decodeImage(byte data[]) {
		return controller.createImage(1, data);
	}

	@Override
	public final boolean canAcceptInput() {
		// In click navigation, input is refused until clickDelay has passed since the press,
		// leaving time for mouseUp to detect a click.
		if (pressState == 1 && !traditionalNav && System.currentTimeMillis() - pressTime < clickDelay) {
			return false;
		}
		return super.canAcceptInput();
	}

	@Override
	public final void initImages(int width[]) {
		int data[] = {383846113, 232851169, 283247334, 65209315, 115475426, 249758691, 232915682, 249891810,
				887162593, 232851169, 283247330, 65143523, 65210082, 65145825, 48432099, 232915682, 232850913,
				165741281, 870385377, 232851169, 283247330, 65143524, 31721186, 65145570, 48497124, 232919521, 98634209,
				48307939, 65077730, 81986785, 31589345, 65209570, 31524577, 31589345, 65078754, 48366562, 48497124,
				115475426, 65274596, 31719908, 65274850, 31589090, 65275617, 149095398, 31523809, 65077987, 81854945,
				48431585, 65077986, 48300769, 65078242, 48300769, 48301025, 48300770, 115475169, 48301025, 98697958,
				65143265, 31523298, 115802850, 48366306, 48366049, 31523298, 48366306, 31588835, 48366305, 65144547,
				81855457, 65077985, 48301025, 65077729, 65078242, 48301026, 65077985, 65079009, 65078241, 48300769,
				65077985, 65079009, 65078241, 31524578, 48366562, 48366049, 31523298, 115475426, 48366306, 48366306,
				31523297, 31589090, 48366050, 48366306, 82053602, 48301025, 65077985, 65077729, 31523297, 115409889,
				65078246, 48301025, 65274849, 65077985, 48562913, 65079009, 65078241, 31524578, 48366562, 48366049,
				31523298, 115475426, 48366306, 48366306, 31523297, 31589094, 31589090, 48366562, 31591393, 31523809,
				65077985, 65077729, 31523297, 65274849, 65406689, 65077985, 65078241, 65077985, 48301793, 65079009,
				65078241, 31524578, 48366562, 48366051, 31590114, 65143522, 48366306, 48366051, 31589090, 98697954,
				48366306, 48367073, 98632161, 65078241, 48301025, 31523297, 31523553, 65078241, 65078497, 65077985,
				65077985, 48366561, 65077985, 48301025, 48301025, 115409889, 81856482, 48366562, 48366051, 31590114,
				65143522, 48366306, 48366051, 31589090, 48366050, 31654626, 48366306, 98633185, 31523809, 65077985,
				81855457, 65077986, 65078241, 65077731, 65078241, 65143265, 65274849, 65209572, 115607009, 132252390,
				65143521, 48367330, 65143780, 81920482, 48300770, 65274850, 31589090, 65341157, 65209569, 48366561,
				65078498, 31523809, 82001121, 2135875967, 1289912191, 2139062143, 618796001, 350297319, 266432481,
				316736225, 350297313, 1155612897, 316736225, 350297313, 1155612643, 65209313, 31524067, 31523298,
				98765281, 81986273, 65078499, 132188129, 31589089, 65078241, 48300513, 48432097, 31589601, 31589090,
				65209569, 31589091, 1071711201, 65077986, 115409634, 48301025, 65079521, 65078241, 31523809, 65078241,
				115802594, 48300513, 65078241, 48366305, 65077986, 48301026, 48366305, 31523809, 65143521, 48316641,
				65078241, 48302049, 48301025, 65078241, 148965345, 48300513, 148965089, 132187105, 48300513, 81855201,
				65078241, 48301025, 65078241, 65077729, 65078241, 65077985, 1088488417, 65077985, 132186849, 65078245,
				148964580, 48300513, 98830049, 132187105, 48300513, 81855201, 65078241, 48301025, 65078241, 65077733,
				65078241, 48316641, 65078241, 48302049, 48301025, 65079521, 65078241, 65077985, 31524065, 65079009,
				132187105, 48300513, 81855201, 65078241, 48301025, 65078241, 65077729, 132187105, 48316641, 65078241,
				48302049, 48301025, 65078241, 81855457, 65077986, 65078753, 48367329, 132187105, 65078753, 48301025,
				65077985, 65078241, 65078241, 31523809, 65078241, 48316641, 81986529, 132252129, 65078499, 115541474,
				31523809, 115474913, 115802593, 65078241, 98632417, 81986529, 65078241, 65078241, 48432353, 65077986,
				31};
		// The compass is decoded at 206 by 26 before the base images are set up.
		compassImage = super.decodePackedImage(width, 206, 26, data);
		super.initImages(width);
	}

	@Override
	public final synchronized void onIdle() {
		super.onIdle();
		// Redispatches a move at the last pointer position, so pending actions are recomputed even
		// when the pointer stays still.
		if (mouseInside) dispatchEvent((byte) 100, lastMouse.x, lastMouse.y);
	}

	@Override
	public final boolean mouseDown(Event e, int x, int y) {
		if (traditionalNav && super.interactive && e.clickCount == 2 && (e.modifiers & Event.META_MASK) != Event.META_MASK) {
			dispatchEvent((byte) 10, x, y);
		}
		// Recorded after any double click dispatch, so mouseUp compares against the actions
		// present at the press.
		previousActions = pendingActions;
		return super.mouseDown(e, x, y);
	}

	@Override
	public final boolean mouseEnter(Event e, int x, int y) {
		mouseInside = true;
		dispatchEvent((byte) 4, x, y);
		return super.mouseEnter(e, x, y);
	}

	@Override
	public final boolean mouseExit(Event e, int x, int y) {
		mouseInside = false;
		dispatchEvent((byte) 5, x, y);
		return super.mouseExit(e, x, y);
	}

	@Override
	public final boolean mouseMove(Event e, int x, int y) {
		if (super.interactive) {
			dispatchEvent((byte) 100, x, y);
		}
		return super.mouseMove(e, x, y);
	}

	@Override
	public final boolean mouseUp(Event e, int x, int y) {
		if (!traditionalNav && super.interactive && (e.modifiers & Event.META_MASK) != Event.META_MASK) {
			if (pendingActions != null && pendingActions.size() != 0 && sameContents(pendingActions, previousActions)) {
				// A click moves less than 6 pixels in x plus y, ends within clickDelay, and sees
				// the same pending actions as at the press.
				if (Math.abs(pressPoint.x - x) + Math.abs(pressPoint.y - y) < 6) {
					if (System.currentTimeMillis() - pressTime < clickDelay) {
						// The base release is handled before the click is dispatched.
						super.mouseUp(e, x, y);
						dispatchEvent((byte) 10, x, y);
						return true;
					}
				}
			}
		}
		return super.mouseUp(e, x, y);
	}

	@Override
	public final void paint(Graphics g) {
		if (pixelData != null && pendingActions.size() != 0) {
			Rectangle bodyRectangle = bounds();
			// Points up to 100 pixels outside the component still count as visible, so outlines
			// run past the edges.
			hitBounds = new Rectangle(bodyRectangle.x - 100, bodyRectangle.y - 100, bodyRectangle.width + 200, bodyRectangle.height + 200);
			drawOutlines();
		}
		Dimension size = size();
		int height = size.height;
		int width = size.width;
		FontMetrics fm = g.getFontMetrics();
		int lineHeight = fm.getHeight() + 4;
		int compassWidth = compassImage.getWidth(null);
		int compassHeight = compassImage.getHeight(null);
		// Height left for the splash after two text lines, 16 pixels and the compass, never below
		// 0.
		int splashRoom = Math.max(height - lineHeight * 2 - 16 - compassHeight, 0);
		int imageHeight = splashImage.getHeight(null);
		int imageWidth = splashImage.getWidth(null);
		// The scale is capped at 1 so the splash is never enlarged; a 200x100 splash with width
		// 400 and splashRoom 50 draws at 100x50.
		float splashScale = Math.min(width / (float) imageWidth, splashRoom / (float) imageHeight);
		splashScale = Math.min(splashScale, 1);
		int splashWidth = (int) (imageWidth * splashScale);
		int splashHeight = (int) (imageHeight * splashScale);
		try {
			if (pixelData != null) {
				// Draw the rendered panorama
				g.drawImage(panoramaImage, 0, 0, null);
			} else {
				int descent = fm.getDescent();
				String caption = captionText;
				int captionWidth = g.getFontMetrics().stringWidth(caption);
				if (captionWidth > width) {
					// Caption too wide: drop its first 10 characters
					caption = caption.substring(10);
					captionWidth = g.getFontMetrics().stringWidth(caption);
				}
				g.drawString(caption, (width - captionWidth) / 2, height - (descent)
						- 16 - compassHeight);
				g.drawImage(splashImage, (width - splashWidth) / 2, lineHeight + 4
						+ (splashRoom - splashHeight) / 2, splashWidth, splashHeight, this);
				g.drawImage(compassImage, (width - compassWidth) / 2, height
						- compassHeight - 4, compassWidth, compassHeight, null);
			}
		} catch (ArithmeticException arithmeticException) {
		}
		String statusLine = statusText();
		int statusWidth = g.getFontMetrics().stringWidth(loadState == 0 ? "Loading IPIX" : statusLine);
		int ascent = fm.getAscent();
		int statusOffset = (splashRoom + splashHeight) / 2;
		int statusX = (width - statusWidth) / 2;
		// The statusLine line goes below the splash when there is room, otherwise at the top.
		if (compassHeight + lineHeight * 3 + statusOffset + 16 <= height) {
			g.drawString(statusLine, statusX, lineHeight + 8 + statusOffset + ascent);
		} else {
			g.drawString(statusLine, statusX, ascent + 4);
		}
	}

	@Override
	public final Dimension preferredSize() {
		return displayArea.preferredSize();
	}
}
