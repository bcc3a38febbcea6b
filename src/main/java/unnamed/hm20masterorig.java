/*
 * Reads a framed binary stream from a URL on a background thread and routes each frame to player
 * components that it loads by name. The host applet's equals method is used as a request channel:
 * an Object[] whose first element is an Integer code is passed in, and the result is read back
 * from slot 1 (a class, a stream, an image or a length). controlThread opens the stream and starts
 * run, which calls readLoop; readLoop reads each frame header and hands the rest to readHeaders,
 * handleMediaFrame, handleActionFrame or endStream. bytesRead tracks how much of the current frame
 * has been consumed so every handler can skip to the exact frame end. Players are cached in
 * playerInstances by name plus instance and in tdPlayer by track id, and forkMaster can run a
 * second master that copies this one's settings.
 */
package unnamed;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Image;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

public class hm20masterorig extends java.applet.Applet implements Runnable
{
	/**
	 * Static, so shared by every master; when true, frame data is skipped and track headers create
	 * no players.
	 */
	public static boolean suppressed = false;
	public Applet mainApplet;
	public URL mvrURL;
	public String mvrPrefix, t2str;
	public char t2mode = 114;
	public String t2target = "_default";
	public boolean forked, dontTrack, mayRun;
	/**
	 * Set to 1 for GUI=Y and -1 for GUI=N; it is added to a 0 or 1 from the file, so N cancels a
	 * file request (-1 + 1 = 0, no GUI) while Y forces one.
	 */
	public int showGUI;
	public long startTime;

	public DataInputStream mvrDataStream;
	/**
	 * Bytes of the current frame already consumed; reset to 0 at each frame start, while the
	 * header readers overwrite it with their own size.
	 */
	public int bytesRead;
	public Thread masterThread;
	public boolean stopThread;
	public short fhVersionNum;
	public int giFileSize = 100;
	public boolean giHasMediaFrames, giAllowTracking;
	/**
	 * Indexed by track id, which is always masked to 0..255, so any id from the stream fits.
	 */
	public hm20player[] tdPlayer = new hm20player[256];
	public int giGUIControl;
	public hm20player actionHandler, gui, audioPlayer;

	public Hashtable playerInstances = new Hashtable(4);
	public boolean guiAdded, hasVisual; 
	/**
	 * After the end frame, cached stays true only if every endOfData call returned true; with
	 * eosMVR also true, controlThread(1) does not reread the stream.
	 */
	public boolean eosMVR, cached = true, hasLabels, audioPlaying, allowForking;
	public URL forkedURL;
	public hm20masterorig forkedMaster;
	public boolean genInfoProcessed;

	public hm20masterorig()
	{}

	/**
	 * Marks the copy as forked, which blocks further forking, GUI creation and tracking URLs in
	 * stop.
	 */
	public hm20masterorig(URL url, hm20masterorig parent)
	{
		this.mainApplet = parent.mainApplet;
		this.mvrURL = url;
		this.mvrPrefix = parent.mvrPrefix;
		this.t2str = parent.t2str;
		this.t2mode = parent.t2mode;
		this.t2target = parent.t2target;
		this.forked = true;
		this.dontTrack = true;
	}

	/**
	 * frameEnd counts from the frame start, so subtracting bytesRead leaves the bytes still unread
	 * in the end frame; these are skipped and the skipped count is returned.
	 */
	private final int endStream(int frameEnd)
		throws IOException
	{
		frameEnd -= this.bytesRead;
                int i;
		if (!suppressed)
		{
			for (i = 0; i < this.tdPlayer.length; i++)
			{
				if (this.tdPlayer[i] == null)
					continue;
				// Uses & instead of && so endOfData runs for every player even after cached
				// becomes false.
				this.cached = this.tdPlayer[i].endOfData((byte)i) & this.cached;
				this.tdPlayer[i] = null;
			}
			if (this.actionHandler != null)
				this.cached &= this.actionHandler.endOfData((byte)0);
		}
		this.eosMVR = true;
		this.allowForking = true;
		if (frameEnd > 0)
			frameEnd = this.mvrDataStream.skipBytes(frameEnd);
		return frameEnd;
	}

	/**
	 * frameLength is the payload after the frame header, and dataLength is that minus the 8 bytes
	 * for time and marker; e.g. frameEnd 40 with bytesRead 12 gives frameLength 28 and dataLength
	 * 20.
	 */
	private final int handleMediaFrame(int label, byte subType, int frameEnd, short frameInfo, int track) 
		throws IOException
	{ 
		int frameLength = frameEnd - this.bytesRead;
		if (frameLength == 0)
			throw new IOException("Master; Media frame has no data");
		hm20player player = this.tdPlayer[track];
		int frameTime = this.mvrDataStream.readInt();
		int frameMarker = this.mvrDataStream.readInt();
		int dataLength = frameLength - 8;
		// A subtype 0 frame on the audio track enables forking and tells the action handler its
		// data has ended.
		if ((player != null) && (player == this.audioPlayer) && (subType == 0))
		{
			this.allowForking = true;
			if (this.actionHandler != null)
				this.actionHandler.endOfData((byte)0);
		}
		switch (subType)
		{
		case 1:
		case 2:
		case 0:
			// Subtypes 0 to 2 are consumed only when the track has a player or data is suppressed;
			// every other case falls through to the skip after the switch.
			if ((player != null) || (suppressed))
			{
				int consumed = 0;
				if (suppressed)
				{
					consumed = this.mvrDataStream.skipBytes(dataLength);
				}
				else
					consumed = player.consumeFrame((byte)track, label, subType, frameInfo, dataLength, frameTime, this.mvrDataStream);
				if (consumed < 0)
				{
					throw new IOException();
				}
				// A player may read less than dataLength; the rest is skipped so the next read
				// starts on a frame header, unless a stop was requested.
				if (consumed < dataLength)
				{
					if (this.stopThread)
						throw new IOException();
					this.mvrDataStream.skipBytes(dataLength - consumed);
				}
				// A marker of -1 ends the track
				if ((frameMarker == -1) && (!suppressed))
				{
					// Clearing the slot makes later frames for this track fall through to the
					// skip.
					this.cached = player.endOfData((byte)track) & this.cached;
					this.tdPlayer[track] = null;
				}
				return frameLength;
			}
			break;
		case 3:
			if (suppressed);
		}
		this.mvrDataStream.skipBytes(dataLength);
		return frameLength;
	}
 
	/**
	 * The action handler is created on the first action frame with instance 99, which keeps
	 * getPlayer from adding it to the applet; all remaining frame bytes go to it, and the count of
	 * those bytes is returned.
	 */
	private final int handleActionFrame(int label, byte subType, int frameEnd, short frameInfo, int track)
		throws IOException
	{
		frameEnd -= this.bytesRead;
		if (frameEnd > 0)
		{
			if (suppressed)
			{
				this.mvrDataStream.skipBytes(frameEnd);
			}
			else
			{
				if (this.actionHandler == null)
				{
					this.actionHandler = getPlayer(99, playerName(-2));
					if (this.actionHandler == null)
						throw new IOException("Master; No action handler");
					this.actionHandler.startOfData((byte)0, (byte)0, (byte)0, (byte)0, 0, 0, 0);
				}
				int consumed = this.actionHandler.consumeFrame((byte)track, label, subType, frameInfo, frameEnd, 0, this.mvrDataStream);
				if (consumed < 0)
				{
					throw new IOException();
				}
				if (consumed < frameEnd)
				{
					if (this.stopThread)
						throw new IOException();
					this.mvrDataStream.skipBytes(frameEnd - consumed);
				}
			}
		}
		return frameEnd;
	}

	private final void readTrackHeader()
		throws IOException
	{
		byte trackSubType = 0;
		byte trackType = 0;
		boolean isVersion10 = this.fhVersionNum == 10;
		// Version 10 layout: length 4, packed type 1, track 1, instance 1, pad 1, four ints 16,
		// giving 24; the other layout has a 2-byte options short and separate type bytes, giving
		// 26.
		int headerSize = isVersion10 ? 24 : 26;
		int headerLength = this.mvrDataStream.readInt();
		switch (this.fhVersionNum)
		{
		case 10:
			int packed = this.mvrDataStream.readByte();
			// The high nibble is the type and the low nibble the subtype; e.g. 0x31 gives type 3,
			// subtype 1.
			trackType = (byte)(packed >> 4);
			trackSubType = (byte)(packed & 0xF);
			break;
		}
		int trackId = ((short)this.mvrDataStream.readByte()) & 0xFF;
		int instance = ((short)this.mvrDataStream.readByte()) & 0xFF;
		int hasName;
		if (isVersion10)
		{
			this.mvrDataStream.readByte();
			instance = 0;
			hasName = 0;
		}
		else
		{
			short trackOptions = this.mvrDataStream.readShort();
			// Options bit 0 says a length-prefixed name follows the fixed header.
			hasName = (trackOptions & 0x1) != 0 ? 1 : 0;
		}
		if (!isVersion10)
		{
			trackSubType = this.mvrDataStream.readByte();
			trackType = this.mvrDataStream.readByte();
		}
		int firstInt = this.mvrDataStream.readInt();
		int secondInt = this.mvrDataStream.readInt();
		this.mvrDataStream.readInt();
		int fourthInt = this.mvrDataStream.readInt();
		this.bytesRead = headerSize;
		String name = null;
		if (isVersion10)
		{
			// In version 10 only type 3 with subtype 0 or 1 gets a player name; every other track
			// is left without a player.
			switch (trackType)
			{
			case 3:
				if ((trackSubType == 0) || (trackSubType == 1))
					name = playerName(trackType);
			default:
			}
		}
		else
		{
			if (hasName != 0)
			{
				// The length counts a trailing byte that is read separately, so bytesRead grows by
				// 2 plus the length; a length of 0 reads nothing more.
				short nameLength = this.mvrDataStream.readShort();
				if (nameLength < 0)
					throw new IOException("Master; Track name has invalid length");
				if (nameLength != 0)
				{
					byte[] nameBytes = new byte[nameLength - 1];
					this.mvrDataStream.readFully(nameBytes);
					new String(nameBytes, 0);
					 
					this.mvrDataStream.readByte();
				}
				this.bytesRead += 2 + nameLength;
			}
			// The player is chosen by track type; e.g. type 7 maps to hm20slide and type 200 to
			// hm20_200.
			name = playerName(255 & trackType);
		}
		if ((name != null) && (!suppressed))
		{
			hm20player player = getPlayer(instance, name);
			if (player != null)
			{
				// Type 4 tracks become the audio player; notifyState(100) is sent when no visual
				// track has been seen yet.
				if (trackType == 4)
				{
					if (!this.hasVisual)
						notifyState(100);
					this.audioPlayer = player;
				}
				else
				{
					this.hasVisual = true;
				}
				this.tdPlayer[trackId] = player;
				player.startOfData((byte)trackId, (byte)instance, trackType, trackSubType, firstInt, secondInt, fourthInt);
			}
		}
		// Skips any header bytes beyond those parsed so the next track header starts aligned;
		// bytesRead then counts what was actually skipped.
		if (headerLength > this.bytesRead)
			this.bytesRead += this.mvrDataStream.skipBytes(headerLength - this.bytesRead);
	}

	private final void readFileHeader()
		throws IOException
	{
		int flags = this.mvrDataStream.readInt();
		int flagBit0 = flags & 0x1;
		int flagBit1 = flags & 0x2;
		int flagBit2 = flags & 0x4;
		int flagBit3 = flags & 0x8;
		int flagBit4 = flags & 0x10;
		this.giHasMediaFrames = ((flags & 0x20) != 0);
		boolean noLabels = (flags & 0x40) != 0; 
		this.giAllowTracking = (flags & 0x400) == 0;
		// Bits 11 to 13 give a value 0..7 whose bits forwardStatus tests as 0x1, 0x2 and 0x4.
		this.giGUIControl = (flags & 0x3800) >>> 11;
		boolean showsGui = this.showGUI + (this.giGUIControl > 0 ? 1 : 0) > 0;
		if ((showsGui) && (!this.forked) && (!suppressed))
			this.gui = getPlayer(99, playerName(-3));
		int headerLength = this.mvrDataStream.readInt();
		// In version 10 the stored length is 4 less than the bytes counted in bytesRead, so 4 is
		// added before comparing.
		if (this.fhVersionNum == 10)
			headerLength += 4;
		short width = this.mvrDataStream.readShort();
		short height = this.mvrDataStream.readShort();
		setDimensions(width, height);
		this.mvrDataStream.readByte();
		int part1Length = 0xFF & this.mvrDataStream.readByte();
		int part2Length = this.mvrDataStream.readShort();
		int part3Length = this.mvrDataStream.readShort();
		int part4Length = this.mvrDataStream.readShort();
		this.giFileSize = this.mvrDataStream.readInt();
		// Fixed fields take 24 bytes and a further 4 are skipped after the parts, hence 28 plus
		// skipLength below.
		int skipLength = part1Length + part2Length + part3Length + part4Length;
		this.mvrDataStream.skipBytes(skipLength + 4);
		int headerBytes = 28 + skipLength;
		this.bytesRead = headerBytes;
		this.hasLabels = (!noLabels);
		if (headerLength > this.bytesRead)
			this.bytesRead += this.mvrDataStream.skipBytes(headerLength - this.bytesRead);
	}

	/**
	 * The payload of a header frame is an optional file header (subtype 0) followed by track
	 * headers until it is used up; each reader sets bytesRead to its own size, and the sum is
	 * returned. Each track header is at least 24 bytes, so the loop always ends.
	 */
	private final int readHeaders(byte subType, int frameEnd)
		throws IOException
	{
		int total = 0;
		frameEnd -= this.bytesRead;
		if (subType == 0)
		{
			readFileHeader();
			total += this.bytesRead;
			frameEnd -= this.bytesRead;
			this.genInfoProcessed = true;
		}
		while (frameEnd > 0)
		{
			readTrackHeader();
			total += this.bytesRead;
			frameEnd -= this.bytesRead;
		}

		return total;
	}

	/**
	 * Frames are read until a stop is requested or an end frame (type 7) returns; a read failure
	 * surfaces as IOException to run.
	 */
	private final void readLoop()
		throws IOException 
	{
		int frameCount = 0;
		this.genInfoProcessed = false;
		 
		while (!this.stopThread)
		{
			this.bytesRead = 0;
			int label;
			int typeWord;
			// On the first frame a zero first word is a label and turns labels on; a nonzero first
			// word is taken as the type word itself, and later frames carry labels only if
			// hasLabels was set here or by the file header.
			if ((frameCount == 0) || (this.hasLabels))
			{
				typeWord = this.mvrDataStream.readInt();
				this.bytesRead += 4;
				label = typeWord;
				// The first word is a label when labels are in use or it is zero
				if ((frameCount != 0) || (typeWord == 0))
				{
					typeWord = this.mvrDataStream.readInt();
					this.bytesRead += 4;
					this.hasLabels = true;
				}
			}
			else
			{
				label = -1;
				typeWord = this.mvrDataStream.readInt();
				this.bytesRead += 4;
			}
			// The type word holds the frame type in bits 0-3, the subtype in bits 4-7, the track
			// in bits 8-15 and the version or frame info in bits 16-31.
			byte frameType = (byte)(typeWord & 0xF);
			byte subType = (byte)(typeWord >>> 4 & 0xF);
			int frameEnd = this.mvrDataStream.readInt();
			this.bytesRead += 4;
			// Version 10 files use other frame type numbers
			if (this.fhVersionNum == 10)
				switch (frameType)
				{
				case 1:
					// Version 10 media frames keep their subtype in bits 8-15, truncated to a
					// byte.
					subType = (byte)(typeWord >>> 8);
					break;
				case 2:
					frameType = 4;
					subType = -1;
					break;
				case 3:
					frameType = 4;
					subType = 1;
					break;
				case 4:
					frameType = 4;
					subType = 0;
					break;
				case 5:
					frameType = 4;
					subType = -1;
				}
			switch (frameType)
			{
			case 0:
				// The version comes from the top 16 bits and is stored before readHeaders so both
				// header readers pick the matching layout.
				this.fhVersionNum = (short)(typeWord >>> 16);
				readHeaders(subType, frameEnd);
				break;
			case 1:
			{
				int trackInfo = typeWord >>> 16;
				int track;
				short frameInfo;
				// Version 10 media frames keep the track in bits 16-23 and carry no frame info.
				if (this.fhVersionNum == 10)
				{
					frameInfo = 0;
					track = trackInfo & 255;
				}
				else
				{
					frameInfo = (short)trackInfo;
					track = typeWord >>> 8 & 255;
				}
				handleMediaFrame(label, subType, frameEnd, frameInfo, track);
				break;
			}
			case 4:
			{
				short frameInfo = (short)(typeWord >>> 16);
				int track = typeWord >>> 8 & 255;
				handleActionFrame(label, (byte)(subType != 0 ? 3 : 4), frameEnd, frameInfo, track);
				break;
			}
			case 7:
				// Returning ends the loop; run then closes the stream.
				endStream(frameEnd);
				return;
			default:
				// frameEnd is the frame's total size from its first byte, so subtracting the
				// header bytes skips exactly the payload; e.g. 40 minus 12 skips 28.
				this.mvrDataStream.skipBytes(frameEnd - this.bytesRead);
			}

			frameCount++;
		}
	}

	/**
	 * Only allowed once forking has been enabled by an audio subtype 0 frame or the end frame;
	 * this master's audio is stopped first.
	 */
	private synchronized void forkMaster(URL url)
	{
		if (!this.allowForking)
			return;
		if (this.audioPlayer != null)
			this.audioPlayer.control(0);
		this.audioPlaying = false;
		if (this.forkedMaster != null) {
			// The same URL reuses the running fork and sends control(2) to its players; a
			// different URL replaces it.
			if (this.forkedURL.toString().equals(url.toString())) {
				this.forkedMaster.dispatchCommand(3);
			}
			else
			{
				this.forkedMaster.stop();
				this.forkedMaster.destroy();
				this.forkedMaster = null;
			}
		}
		if (this.forkedMaster == null)
		{
			this.forkedURL = url;
			this.forkedMaster = new hm20masterorig(url, this);
			this.forkedMaster.start();
		}
	}

	/**
	 * Codes: 0 re-initialises, 1 starts, 2 stops, 3 sends control(2), and any other code destroys
	 * each player and removes it from the applet; codes of 99 and above also reset the player
	 * state.
	 */
	private final void dispatchCommand(int command)
	{
		Enumeration players = this.playerInstances.elements();
		while (players.hasMoreElements())
		{
			hm20player player = (hm20player)players.nextElement();
			switch (command)
			{
			case 0:
				player.setMaster(this);
				player.init(new hm20master());
				break;
			case 1:
				player.start();
				break;
			case 2:
				player.stop();
				break;
			case 3:
				player.control(2);
				break;
			default:
				player.destroy();
				this.mainApplet.remove(player);
			}

		}

		if (command >= 99)
		{
			this.playerInstances.clear();
			this.actionHandler = null;
			this.gui = null;
			this.guiAdded = false;
			this.audioPlayer = null;
			this.eosMVR = false;
			this.cached = true;
			this.mainApplet.validate();
		}
	}

	/**
	 * Request code 5 carries a class name in slot 1; afterwards slot 1 must hold a Class, and null
	 * or any other object raises an exception.
	 */
	private final Class loadPlayerClass(String name)
		throws Exception
	{
		Object[] request = { new Integer(5), name };
		this.mainApplet.equals(request);
		Class playerClass = (Class)request[1];
		if (playerClass == null)
			throw new Exception();

		return playerClass;
	}

	/**
	 * Players are cached under name plus instance, e.g. "hm20animator0"; a new player is only
	 * cached after a non-negative init and a successful start, so a failed one is retried on the
	 * next call. Any exception yields null.
	 */
	private final hm20player getPlayer(int instance, String name)
	{
		hm20player player = null;
		if (name == null)
			return player;
		String key = name + String.valueOf(instance);
		player = (hm20player)this.playerInstances.get(key);
		if (player == null)
		{
			try
			{
				player = (hm20player)loadPlayerClass(name).newInstance();
			}
			catch (Exception e)
			{
				return null;
			}
			try
			{
				player.setMaster(this);
				int initResult = player.init(new hm20master());
				if (initResult < 0)
				{
					return null;
				}

				// The GUI is added once, at index 0, as a 1x1 component at the applet's bottom
				// edge.
				if ((this.gui != null) && (this.guiAdded == false))
				{
					int height = this.mainApplet.size().height;
					this.mainApplet.add(this.gui, 0);
					this.gui.reshape(0, height - 1, 1, 1);
					this.guiAdded = true;
				}
				// Only an init result of 0 adds a visible player, and instance 99 (action handler
				// and GUI) is never added this way.
				if ((initResult == 0) && (instance != 99))
					addPlayer(player);
				player.start();
				this.playerInstances.put(key, player);
			}
			catch (Exception e)
			{
				return null;
			}
		}

		return player;
	}

	private final String playerName(int id)
	{
		switch (id)
		{
		case 3:
			return "hm20animator";
		case 7:
			return "hm20slide";
		case 8:
			return "hm20pan";
		case 100:
			return "hm20ipix";
		case -1:
			return "hm20player";
		case -2:
			return "hm20action";
		case -3:
			return "hm20gui";
		case 4:
			return "hm20gsm";
		}

		// Unknown ids use their low 8 bits; e.g. -5 gives "hm20_251".
		return "hm20_" + String.valueOf(id & 0xFF);
	}

	public void init()
	{}

	public void destroy()
	{
		dispatchCommand(99);
		 
	}

	// Commands from the host applet arrive as an Object[] passed to equals
	public boolean equals(Object object)
	{
		// Components are compared normally; anything else must be an Object[] with applet, URL,
		// path String, Long start time and a byte array of at least 12 attribute bytes.
		if ((object instanceof Component))
		{
			return super.equals(object);
		}

		try
		{
			Object[] args = (Object[])object;
			this.mainApplet = ((Applet)args[0]);
			this.mvrURL = ((URL)args[1]);
			String path = (String)args[2];
			this.startTime = ((Long)args[3]).longValue();
			// Trace for "d/a.mvr%%%m$$$txt###_top***z": t2str becomes "m$$$txt###_top***z", then
			// "m$$$txt###_top" after "***", target "_top" and t2str "m$$$txt" after "###", then
			// t2mode 'm' and t2str "txt"; the path becomes "d/a.mvr" and the prefix "d/".
			int index = path.lastIndexOf("%%%");
			if (index != -1)
			{
				this.t2str = path.substring(index + 3);
				path = path.substring(0, index);
				int separator = this.t2str.indexOf("***");
				if (separator != -1)
					this.t2str = this.t2str.substring(0, separator);
				separator = this.t2str.lastIndexOf("###");
				if (separator != -1) {
					this.t2target = this.t2str.substring(separator + 3);
					this.t2str = this.t2str.substring(0, separator);
				}
				separator = this.t2str.lastIndexOf("$$$");
				if (separator != -1)
				{
					this.t2mode = this.t2str.charAt(0);
					this.t2str = this.t2str.substring(separator + 3);
				}
			}
			this.mvrPrefix = path.substring(0, path.lastIndexOf("/") + 1);
			String guiParam = this.mainApplet.getParameter("GUI");
			if (guiParam != null)
			{
				if (guiParam.equalsIgnoreCase("Y"))
					this.showGUI = 1;
				if (guiParam.equalsIgnoreCase("N"))
					this.showGUI = -1;
			}
			// Preloads the base player, the action handler when attribute bit 0x02 is set, the GUI
			// when requested, and the player named by attributes[11] or id 3.
			String className = playerName(-1);
			loadPlayerClass(className);

			byte[] attributes = (byte[])args[4];
			if ((attributes[0] & 0x2) != 0)
			{
				className = playerName(-2);
				loadPlayerClass(className);
			}
			if (this.showGUI + ((attributes[1] & 0x38) != 0 ? 1 : 0) > 0)
			{
				className = playerName(-3);
				loadPlayerClass(className);
			}

			if ((attributes[0] & 0x80) != 0)
			{
				index = attributes[11] & 0xFF;
				className = playerName(index);
				if (className == null)
					return false;
			}
			else
			{
				className = playerName(3);
			}

			loadPlayerClass(className);
		}
		catch (Exception e)
		{
		}

		// Failures are swallowed, and the result is false for every non-Component argument.
		return false;
	}

	public void start()
	{
		this.mayRun = true;
		dispatchCommand(1);
		 
		controlThread(1);
	}

	public synchronized void stop()
	{
		this.mayRun = false;
		controlThread(3);
		dispatchCommand(2);
		 
		if (this.forkedMaster != null)
		{
			this.forkedMaster.stop();
			this.forkedMaster.destroy();
			this.forkedMaster = null;
		}

		// Tracking URLs are opened only for an unforked master whose file did not set flag 0x400;
		// e.g. 95,000 ms after startTime appends "=95" to TOTALTIME.
		if ((this.giAllowTracking) && (!this.dontTrack))
		{
			String totalTimeParam = this.mainApplet.getParameter("TOTALTIME");
			if (totalTimeParam != null)
			{
				long seconds = (System.currentTimeMillis() - this.startTime) / 1000L;
				String totalTimeUrl = totalTimeParam + "=" + String.valueOf(seconds);
				openUrl(totalTimeUrl);
			}
			String richMediaParam = this.mainApplet.getParameter("RICHMEDIA");
			if (richMediaParam != null)
			{
				openUrl(richMediaParam);
			}
		}
	}

	/**
	 * Codes: 0 closes the stream and flags a stop, 2 waits for a flagged thread to finish, 1
	 * starts reading, and 3 runs 0 then 2; synchronized so starts and stops do not overlap.
	 */
	public final synchronized void controlThread(int command)
	{
		switch (command)
		{
		case 2:

			if (this.stopThread)
			{
				while ((this.masterThread != null) && (this.masterThread.isAlive())) {
					try {
						this.masterThread.join(50L);
					}
					catch (Exception e) {
					}
				}
				this.masterThread = null;
				this.mvrDataStream = null;
			}
			break;
		case 1:

			// Not restarted after a finished stream whose players all reported cached data.
			if ((!this.mayRun) || ((this.eosMVR) && (this.cached)))
				return;
			// Waits for any stopped thread before a new one is made, so two readers never share
			// the track table.
			controlThread(2);
			if (this.masterThread == null)
			{
				for (int i = 0; i < this.tdPlayer.length; i++)
					this.tdPlayer[i] = null;

				this.stopThread = false;
				// Request code 4 asks the host for an InputStream for the URL in slot 1.
				Object[] request = { new Integer(4), this.mvrURL };
				this.mainApplet.equals(request);
				InputStream stream = (InputStream)request[1];
				if (stream != null)
				{
					this.mvrDataStream = new DataInputStream(new BufferedInputStream(stream, 5000));
					this.masterThread = new Thread(this); 
					this.masterThread.start();
				}
				else
				{
					// A missing stream reports state 100, the same state run reports on a read
					// error.
					notifyState(100);
				}
			}
			break;
		case 3:
			controlThread(0);
			controlThread(2);
			break;
		case 0:
			if (this.masterThread != null)
			{
				if (this.mvrDataStream != null)
					try
					{
						// Closing the stream makes a blocked read in the reading thread fail, so
						// it exits through the IOException path.
						this.mvrDataStream.close();
					}
					catch (Exception e)
					{
					}
				this.stopThread = true;
			}
		}
	}

	public void run()
	{
		// Reports 99 on start and 100 when reading fails or the stream ends early.
		notifyState(99);
		 
		try
		{
			readLoop();
		}
		catch (IOException e)
		{
			notifyState(100);
		}
		finally {
			try {
				this.mvrDataStream.close();
			} catch (Exception e) {
			}
		}
	}
	 
	/**
	 * Action 2 opens the URL in a browser window (default "_self"); action 0, for an unforked
	 * master, stops tracking, removes the GUI and passes itself and the URL to the host with code
	 * 1; action 1 forks.
	 */
	public void processAction(int action, URL url, String target)
	{
		switch (action)
		{
		case 2:
			if (target == null)
				target = "_self";
			this.mainApplet.getAppletContext().showDocument(url, target);
			break;
		case 0:
			if (!this.forked) {
				this.dontTrack = true;
				if (this.gui != null)
					this.mainApplet.remove(this.gui);
				Object[] request = { new Integer(1), this, url };
				this.mainApplet.equals(request);
			}
			break;
		case 1:
			if (!this.forked)
				forkMaster(url);
			break;
		default:
		}
	}

	public void forwardStatus(hm20player player, int status, int value)
	{
		if (this.gui != null)
		{
			// Visibility starts from GUI=Y; e.g. giGUIControl 4 with status 1 shows the GUI, and
			// status bit 4 with giGUIControl 1 shows it and changes the status to 8.
			int visible = this.showGUI > 0 ? 1 : 0;
			if (((status & 0x3) != 0) || (value != 0))
				if ((this.giGUIControl & 0x4) != 0)
					visible |= 1;
			if ((status & 0x4) != 0)
			{
				if ((this.giGUIControl & 0x3) != 0)
					visible |= 1;
				if ((this.giGUIControl & 0x1) != 0)
					status = 8;
			}
			if (visible != 0)
			{
				this.gui.onPlayerChanged(player, status, value);
			}
		}
	}

	public void onAudioStatus(hm20player player, int status, int value)
	{
		// Status bit 0x200 reports audio state, and a clear 0x200 in value means playing; the
		// forked master's audio is then stopped.
		if ((status & 0x200) != 0)
		{
			this.audioPlaying = ((value & 0x200) == 0);
			if (this.audioPlaying == true)
			{
				if ((this.forkedMaster != null) && (this.forkedMaster.audioPlayer != null))
				{
					this.forkedMaster.audioPlayer.control(0);
				}
			}
		}
		if (this.gui != null)
			this.gui.onStatesChanged(player, status, value);
	}

	public void openUrl(String url)
	{
		try
		{
			// Uses request code 4 to fetch the URL and closes the stream at once; all failures are
			// ignored.
			URL target = new URL(url);
			Object[] request = { new Integer(4), target };
			this.mainApplet.equals(request);
			((InputStream)request[1]).close();
		} catch (Exception e) {
		}
	}

	public void notifyState(int state)
	{
		// Request code 2 passes the state number to the host.
		Object[] request = { new Integer(2), new Integer(state) };
		this.mainApplet.equals(request);
	}

	public int queryLength()
	{
		Object[] request = new Object[2];
		request[0] = new Integer(3);
		this.mainApplet.equals(request);
		// Request code 3; the host must put an Integer in slot 1.
		return ((Integer)request[1]).intValue();
	}

	public void setDimensions(short width, short height)
	{
	}

	public Image createImage(int imageId, byte[] data)
	{
		// Request code 0; the host replaces slot 1 with the Image.
		Object[] request = new Object[3];
		request[0] = new Integer(0);
		request[1] = new Integer(imageId);
		request[2] = data;
		this.mainApplet.equals(request);
		return (Image)request[1];
	}

	public final void addPlayer(hm20player player)
	{
		String javaVersion = System.getProperty("java.version");
		System.out.println("java version = " + javaVersion);
		if (javaVersion.startsWith("JDK"))
		{
			// Drops the first 4 characters, i.e. "JDK" and the character after it.
			javaVersion = new String(javaVersion.substring(4));
		}

		String vendor = System.getProperty("java.vendor");
		boolean isNetscape = vendor.indexOf("Netscape") != -1;
		vendor.indexOf("Microsoft");
		String osName = System.getProperty("os.name");
		boolean isWindows = osName.startsWith("Win");
		boolean isMac = osName.startsWith("Mac");
		System.getProperty("os.version");
		int height = this.mainApplet.size().height;
		int width = this.mainApplet.size().width;
		// When os.name starts with the tested prefix, an unforked master clears the applet and
		// re-adds the GUI at the front.
		if ((isMac) && (!this.forked))
		{
			this.mainApplet.removeAll();
			if (this.guiAdded == true) {
				this.mainApplet.add(this.gui, 0);
			}
		}
		this.mainApplet.add(player);
		notifyState(101);
		// Old Netscape VMs on Windows need the GUI moved back to the front
		if ((javaVersion.compareTo("1.1.2") <= 0) && (isNetscape == true) && (isWindows == true))
		{
			// Re-adds the GUI at index 0 when the component found at (1, height) is not the GUI.
			if ((this.gui != null) && (this.gui != this.mainApplet.locate(1, height)))
			{
				this.mainApplet.remove(this.gui);
				this.mainApplet.add(this.gui, 0);
			}
		}
		this.mainApplet.validate();
		 
	}
}
