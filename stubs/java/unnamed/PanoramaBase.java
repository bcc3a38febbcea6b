// Stands in for the panorama viewer's base class, whose image and projection formats are described nowhere.
package unnamed;

import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.Point;
import java.awt.image.BufferedImage;

/**
 * Base of the panorama viewer, holding only what PanoramaViewer and hm20ipix use. The panorama
 * data (IpixStream) and the packed images are in formats described nowhere, so nothing is decoded
 * or rendered here: pixelData stays null and the splash and compass images are blank.
 */
public abstract class PanoramaBase extends java.awt.Panel implements Runnable
{
	public static boolean slowClient;

	public Image panoramaImage, splashImage;
	public int[] pixelData;                    // the rendered view, null until a panorama is loaded
	public float[] imageOrigin = new float[2]; // screen position of the view centre
	public Projection projection = new Projection();
	public ViewState viewState = new ViewState();
	public Point lastMouse = new Point(), pressPoint = new Point();
	public int pressState, loadState;
	public long pressTime;
	public boolean interactive;
	public String captionText;
	public Component displayArea = new Canvas();
	public IpixStream ipixStream;
	public int status;

	// The projection of the current view: its basis vectors and zoom
	public static class Projection
	{
		public float[] axisX = {1, 0, 0}, axisY = {0, 1, 0}, axisZ = {0, 0, 1}, viewVector = {0, 0, 1};
		public float zoom = 255.0f;

		// Projects angles to image coordinates; false when the point is not in view
		public boolean project(float scale, float[] angles, float[] point)
		{
			return false;
		}
	}

	// The view direction as pan, tilt and zoom
	public static class ViewState
	{
		public float[] rotation = {0, 0, 1};

		public float[] getRotation()
		{
			return this.rotation;
		}
	}

	public PanoramaBase(Applet applet, String caption)
	{
		this.captionText = caption;
	}

	public abstract Image decodeImage(byte[] data);

	public void initImages(int[] width)
	{
		this.splashImage = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
	}

	public Image decodePackedImage(int[] width, int w, int h, int[] data)
	{
		return new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
	}

	public void setColors(Color foreground, Color background)
	{
		setForeground(foreground);
		setBackground(background);
	}

	// Image coordinates to screen coordinates, the reverse of the origin shift in screenToAngles
	public void toScreen(float[] point)
	{
		point[0] += this.imageOrigin[0];
		point[1] += this.imageOrigin[1];
	}

	public boolean canAcceptInput()
	{
		return this.interactive;
	}

	public void onIdle()
	{
		repaint();
	}

	public void restart()
	{
		repaint();
	}

	public String statusText()
	{
		return "";
	}

	public void run()
	{}
}
