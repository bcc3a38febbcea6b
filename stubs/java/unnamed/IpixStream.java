// Stands in for the panorama viewer's stream reader, whose track data format is described nowhere.
package unnamed;

import java.io.InputStream;

/**
 * Reader of a panorama track's data for PanoramaViewer, holding only what hm20ipix uses. The layout
 * of that data is described nowhere, so this reads nothing and is never busy (state 1 or 2).
 */
public class IpixStream
{
	public static int sleepFlag;
	public int state;

	public IpixStream(PanoramaViewer viewer, Object owner, InputStream in)
	{}

	public void close()
	{}
}
