package unnamed;

import java.applet.Applet;
import java.net.URL;

/**
 * The applet a page names, e.g. code="unnamed.hm20host" with the presentation in the parameter
 * MVR (relative to the page, optionally followed by the %%% link rewrite that hm20masterorig
 * reads). It starts an hm20masterorig and answers the master's requests, which arrive as an
 * Object[] passed to equals: the code in slot 0, the reply in slot 1.
 */
public class hm20host extends Applet
{
	public Applet master;
	public URL mvrURL;

	public void init()
	{
		setLayout(null);
		try
		{
			String path = getParameter("MVR");
			int end = path.indexOf("%%%");
			load(new URL(getDocumentBase(), end < 0 ? path : path.substring(0, end)), path);
		}
		catch (Exception e)
		{
			showStatus("hm20host: no presentation: " + e);
		}
	}

	private void load(URL url, String path)
	{
		this.mvrURL = url;
		this.master = new hm20masterorig();
		this.master.equals(new Object[] { this, url, path, new Long(System.currentTimeMillis()), new byte[12] });
	}

	public void start()
	{
		this.master.start();
	}

	public void stop()
	{
		this.master.stop();
	}

	public void destroy()
	{
		this.master.destroy();
	}

	public boolean equals(Object object)
	{
		if (!(object instanceof Object[]))
			return super.equals(object);
		final Object[] request = (Object[])object;
		try
		{
			switch (((Integer)request[0]).intValue())
			{
			case 0: // decode an image: { 0, Integer kind, byte[] data }
				request[1] = getToolkit().createImage((byte[])request[2]);
				break;
			case 1: // play another presentation in place of the master: { 1, master, URL }
				// A thread of its own, since the master may ask from its reading thread, which its
				// stop waits for.
				new Thread(() -> {
					Applet old = (Applet)request[1];
					old.stop();
					old.destroy();
					URL url = (URL)request[2];
					load(url, url.getPath());
					start();
				}).start();
				break;
			case 2: // a state notice: 99 reading, 100 failed, 101 a player added
				showStatus("hm20host: state " + request[1]);
				break;
			case 3: // the presentation's length
				request[1] = new Integer(this.mvrURL.openConnection().getContentLength());
				break;
			case 4: // open a URL: the presentation or a tracking request
				request[1] = ((URL)request[1]).openStream();
				break;
			case 5: // a player class by its short name
				request[1] = Class.forName("unnamed." + request[1]);
				break;
			}
		}
		catch (Exception e)
		{
			request[1] = null;
		}
		return false;
	}
}
