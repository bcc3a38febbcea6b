/*
 * Shows a panorama through a PanoramaViewer child that fills the main applet's bounds and is fed
 * from the media stream. init builds and sizes the viewer, and start creates the thread that runs
 * it. A subType 0 frame wraps the input in an IpixStream, starts that thread and waits for it.
 * stop closes the stream and drops the thread, so start must run again before the next subType 0
 * frame, or playbackThread is null.
 */
package unnamed;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class hm20ipix extends hm20player
{
	public Thread   playbackThread;  // thread to work on image data

	static
	{ System.out.println("Examplesoft HotMedia component - " +
			"Copyright \u00A9 1999 Examplesoft - v2.2"); }
	
	public PanoramaViewer ipixPanel;

	/*** hm20 specific methods start here *************************************/

	@Override
	public final int consumeFrame(byte track, int label,
			byte subType, short info,
			int length, int time,
			DataInputStream in)
	{
		int slow = IpixStream.sleepFlag;
		try  {
			if (subType == 0) {
				// A second subType 0 frame restarts the existing stream instead of starting the
				// thread again, since a Thread can be started only once.
				if ( ipixPanel.ipixStream != null ) {  // Already a stream? Restart
					ipixPanel.restart();
					return 0;
				}
				else  {
					// Plain string comparison, so "1.0.2" sorts below "1.1" and takes this branch.
					if (System.getProperty("java.version").compareTo("1.1") < 0) {
						// older Java versions: hand off to component all at once
						byte data[] = new byte[length];
						in.readFully(data);
						ipixPanel.ipixStream = 
							new IpixStream(ipixPanel,null,new ByteArrayInputStream(data));
						if (slow != 0) {
							ipixPanel.ipixStream = new IpixStream(ipixPanel,null,in);
						}
					}
					else {  // read directly from the stream
						ipixPanel.ipixStream = new IpixStream(ipixPanel,null,in);
					}
				}

				ipixPanel.status = 0;
				playbackThread.start();
				repaint();
				if (slow != 0 ) Thread.sleep(100);

				// Blocks the caller while the stream state is 1 or 2, so the frame counts as
				// consumed only when the viewer is done with it.
				while ( (ipixPanel.ipixStream.state == 1 ) || ( ipixPanel.ipixStream.state == 2 ) )
					Thread.sleep(100);
				return length;
			}

			// Other subtypes are read and discarded so the input stays aligned on the next frame.
			byte [] data = new byte[length];  // other data
			in.readFully(data);
			return length;
		}
		catch(Exception e)  {
			// Any failure marks the viewer's status -1.
			ipixPanel.status = -1;
			return -1;
		}
	}

	@Override
	public final boolean endOfData(byte track)
	{
		handleMediaEvent(this, track,
				(byte) 21, 0, 0, null, null);
		return true;
	}

	@Override
	public final int init(hm20master m)
	{
		super.init(m);
		setBackground (Color.white);
		repaint();

		ipixPanel = new PanoramaViewer( this, super.getMainApplet(),
				"Copyright \u00A9 1999 Examplesoft - v2.2");

		ipixPanel.initImages( new int[]{} );
		ipixPanel.setColors( Color.black, Color.white );
		add(ipixPanel);
		validate();     // Let container see new component

		// Check for initial component size.
		Rectangle r = super.getMainApplet().bounds();
		// Matches the viewer to the applet's bounds at init.
		ipixPanel.reshape(r.x, r.y, r.width, r.height);
		return 0;
	}

	@Override
	public final void start()
	{
		if (playbackThread == null)
		{
			playbackThread = new Thread(ipixPanel);
		}
	}

	@Override
	public final void stop()
	{
		if ( ipixPanel.ipixStream != null ) ipixPanel.ipixStream.close();
		if (playbackThread != null) {
			playbackThread.stop();   playbackThread = null;
		}
	}
}
