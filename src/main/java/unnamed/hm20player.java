package unnamed;

import java.applet.Applet;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.io.DataInputStream;
import java.util.Vector;

/**
 * Base of every track player, of the action handler and of the control bar. The master calls the
 * lifecycle methods; the players reach the master, the control bar and the action handler through
 * the relays and forwarders here, which the control bar and the action handler override.
 */
public class hm20player extends java.awt.Panel
{
	public hm20masterorig masterObject;
	public byte trackID;
	public int mediaSubType;

	/*** called by the master *************************************************/

	public void setMaster(hm20masterorig master)
	{
		this.masterObject = master;
	}

	// Below 0 fails; 0 has the master add the player, 1 leaves it to the player (playerReady).
	// The host lays out nothing, so the player takes the whole applet.
	public int init(hm20master m)
	{
		Dimension size = this.masterObject.mainApplet.size();
		reshape(0, 0, size.width, size.height);
		return 0;
	}

	public void startOfData(byte track, byte instance, byte type, byte subType, int a, int b, int c)
	{
		this.trackID = track;
		this.mediaSubType = subType;
	}

	// Returns the bytes taken from in; the master skips the rest of the data, and below 0 aborts.
	public int consumeFrame(byte track, int label, byte subType, short info, int length, int time, DataInputStream in)
	{
		return 0;
	}

	// True when the player holds all of its data, so the file need not be read again.
	public boolean endOfData(byte track)
	{
		return true;
	}

	public void start()
	{}

	public void stop()
	{}

	public void destroy()
	{}

	// 0 stop, 1 start, 2 restart
	public int control(int command)
	{
		return 0;
	}

	/*** control bar: called by the master, overridden by hm20gui ************/

	public void onPlayerChanged(hm20player p, int flags, int count)
	{}

	public void onStatesChanged(hm20player p, int change, int states)
	{}

	public void onSelectionChanged(hm20player p, int id)
	{}

	/*** control bar: called by hm20gui ***************************************/

	public int play(int direction)
	{
		return 0;
	}

	public int pause()
	{
		return 0;
	}

	public int zoom(boolean start, int direction)
	{
		return 0;
	}

	public void setRow(int row)
	{}

	public boolean isGsmCached()
	{
		return false;
	}

	public int pauseAnimation()
	{
		return 0;
	}

	public int checkPlayback()
	{
		return 0;
	}

	/*** relays to the master and the control bar *****************************/

	// the buttons a player needs
	public void setControls(hm20player p, int flags, int rows)
	{
		this.masterObject.forwardStatus(p, flags, rows);
	}

	public void notifyStatus(hm20player p, int flags, int rows)
	{
		this.masterObject.forwardStatus(p, flags, rows);
	}

	// which buttons are enabled: the bits of change take their value from states
	public void setControlState(hm20player p, int change, int states)
	{
		this.masterObject.onAudioStatus(p, change, states);
	}

	public void updateStatus(hm20player p, int change, int states)
	{
		this.masterObject.onAudioStatus(p, change, states);
	}

	public void setRowSelected(hm20player p, int row)
	{
		if (this.masterObject.gui != null)
			this.masterObject.gui.onSelectionChanged(p, row);
	}

	// The master keeps no activity per player, so there is nothing to record.
	public void setActive(int active)
	{}

	// A player whose init returned 1 is added once it has a frame, before it draws into an
	// offscreen image, which needs the peer it gets here.
	public void playerReady()
	{
		this.masterObject.addPlayer(this);
	}

	public Image createImage(int kind, byte[] data)
	{
		return this.masterObject.createImage(kind, data);
	}

	public Applet getMainApplet()
	{
		return this.masterObject.mainApplet;
	}

	public int getCursorType()
	{
		return getCursor().getType();
	}

	public void setCursorType(int type)
	{
		setCursor(Cursor.getPredefinedCursor(type));
	}

	/*** forwarded to the action handler, overridden by hm20action ************/

	// null when the file has no actions
	public Vector handleMediaEvent(hm20player p, byte track, byte event, int pos, int n, Vector xs, Vector ys)
	{
		hm20player handler = this.masterObject.actionHandler;
		return handler == null ? null : handler.handleMediaEvent(p, track, event, pos, n, xs, ys);
	}

	public int handleAction(int action)
	{
		return this.masterObject.actionHandler.handleAction(action);
	}

	public int getActionType(int action)
	{
		return this.masterObject.actionHandler.getActionType(action);
	}

	public int getActionSubType(int action)
	{
		return this.masterObject.actionHandler.getActionSubType(action);
	}

	public int getActionDataLength(int action)
	{
		return this.masterObject.actionHandler.getActionDataLength(action);
	}

	public Vector getSpatialVector(int action, int dim)
	{
		return this.masterObject.actionHandler.getSpatialVector(action, dim);
	}

	public int getSpatialNumNodes(int action)
	{
		return this.masterObject.actionHandler.getSpatialNumNodes(action);
	}
}
