package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.io.DataInputStream;
import java.net.URL;

public class hm20gui extends hm20player
{
	private final static int AUDIO   = 6;
	private final static int PAUSE   = 7;
	private final static int PLAY    = 8;
	private final static int STOP    = 9;
	private final static int NEXT    = 10;
	private final static int NEXTSEL = 11;
	private final static int PREV    = 12;
	private final static int ZOOMBAR = 13;

	private final static int IMAGE_WIDTH  = 12;
	private final static int IMAGE_HEIGHT = 12;
	private final static int BUTTON_WIDTH = 14;

	public Image    iconsImage;

	public int      buttonsCount;
	public int    [] buttons;

	public int [] allButtons;

	public int [] enabledImagePos  = {
		0, 2, 4, 6, 8, 10, 16, 17, 19, 21, 12, 14, 16, 23, 24};
	public int [] disabledImagePos  = {
		1, 3, 5, 7, 9, 11, 16, 18, 20, 22, 13, 15, 16, 23, 24};

	public Image [] images;

	public int radioButtonsCount;                      // number of radio buttons
	public int rBegin, rEnd;                           // range of the radio buttons
	public boolean   [] isEnabled;

	public int      mouseDownIn = 99;
	public boolean  audioCached;

	public boolean  hasHor;
	public boolean  hasZoom;
	public Color    bgcolor = getBackground();

	public int         prevCursorType;
	public boolean     mouseIn;               // don't handle pressed button from prev. subcomponent

	public hm20player player;             // connected player for radiobuttons and position

	public boolean     isExpandedView = true; // radiobuttons
	public boolean     audioExpanded = true;  // audio stop,pause,play
	public boolean     singleAudio;           // single audio button
	public hm20player        audioPlayer;           // audio stop,pause,play

	// The 25 icons of 12x12 side by side, a PNG whose bytes go two to a char, low byte first, as
	// toUtf16Bytes unpacks them. Plain placeholder shapes; the gray ones are disabled buttons.
	public String      iconsString =
		"\u5089\u474e\u0a0d\u0a1a\u0000\u0d00\u4849\u5244\u0000\u2c01\u0000\u0c00\u0302\u0000" +
		"\ua500\u68c8\u0064\u0000\u500c\u544c\u0045\u0000\u0000\u9900\u9999\u0000\ufe80\u1866" +
		"\u0072\u0000\u7401\u4e52\u0053\ue640\u66d8\u0000\u1a01\u4449\u5441\u5e78\u92b5\u6e3d" +
		"\u3102\u8510\udadf\u8a58\u9156\u05b2\u94f4\u3411\u4039\u730a\u6d83\u38e0\u8ad1\u5093" +
		"\u21c3\u2832\u0039\u4455\u3e99\ua414\u148b\u327e\u19fe\uef16\ud122\ud790\uf3d8\u9bcd" +
		"\ud8f1\uf032\ucaaf\ud500\u1764\u5ba4\u0e36\u502d\u2365\ua6ab\u4195\ua391\u81ef\ubbe4" +
		"\ue3c0\uecc9\u49a5\u11bf\u419b\ucdb5\u4b8c\u2dd3\u3a55\u7586\u02f9\u30dc\ud8d1\u5e62" +
		"\ufdc5\uc0b3\u6727\u47d3\u9252\u24ea\u1b27\u7720\u770c\ubc42\u1432\uda4a\ud03f\ud232" +
		"\udafb\ubbf6\ua570\ub92a\u9851\u4fc8\u63ca\uf3e7\u1999\uf995\u1674\u3db3\u2060\u244e" +
		"\uc60f\ub466\u2f9e\u9ec8\u77b5\u838a\u3136\u6cb5\u4434\u8935\u16d1\ue4f8\u1485\u169b" +
		"\ue300\u0dd7\ud65e\ue83c\uc38f\u5a8d\u36cb\u77ed\uc772\uef58\uf3b5\u4745\u20e0\u5ce4" +
		"\uc05f\ube07\u84ad\udafb\uee16\u89d8\u41f5\ucba1\u5806\u890b\u7b78\u1d38\u12b8\ueefa" +
		"\ufb6c\u8dcc\u846f\uc6d9\u5fe3\uabfb\u9614\u5ff6\ua5bd\u00fe\u0013\u8743\ub2ff\ud044" +
		"\u0000\u0000\u4549\u444e\u42ae\u8260";

	public byte []     icons;
	public int         selected = 99;
	public int         previousMouseDownIn = 99;
	public int         hPos, vPos;

	public URL         dummyURL;
	public int         state;

	@Override
	public int consumeFrame(byte track, int label,
			byte subType, short info,
			int length,
			int time,
			DataInputStream in)
	{
		return -1;
	}

	private void initButtons()
	{
		if (isEnabled == null)
		{
			isEnabled = new boolean[15];
			for (int n=0; n<15; n++)
			{
				isEnabled[n] = true;
			}
		}

		// room for the fixed buttons plus one per radio button
		buttons     = new int[radioButtonsCount + 15];

		// audio enable/disable
		if (audioPlayer != null)
		{
			audioCached =
					audioPlayer.isGsmCached();
		}

		layoutButtons();
	}

	private void resetMouseDown()
	{
		int old = mouseDownIn;
		mouseDownIn = 99;
		if (old<buttonsCount)
		{
			repaint();
		}
	}

	public int layoutButtons()
	{
		int n=0;
		boolean lay = true;

		if (player != null)
		{
			buttons[n++] = ZOOMBAR;
		}

		if (isExpandedView)
		{
			if (player != null)
			{
				if (hasHor)
				{
					buttons[n++] = 0;
					buttons[n++] = 1;
					buttons[n++] = 3;
				}
				if (hasZoom)
				{
					buttons[n++] = 5;
					buttons[n++] = 4;
				}

				rBegin = n;
				for (int i = 0; i<radioButtonsCount; i++)
				{
					buttons[n++] = NEXT;
				}
				rEnd = n;
			}
		}
		else lay = player == null;

		if (lay && audioPlayer != null)
		{
			if (singleAudio)
			{
				buttons[n++] = PREV;
			}
			else
			{
				buttons[n++] = AUDIO;
				if (audioExpanded)
				{
					buttons[n++] = PLAY;
					buttons[n++] = PAUSE;
					buttons[n++] = STOP;
				}
			}
		}

		buttonsCount = n;

		return n * BUTTON_WIDTH;
	}

	public byte[] toUtf16Bytes(String s)
	{
		if (s == null) return null;
		byte[] b = new byte[s.length() * 2];

		for (int i = s.length()-1; i >= 0; i--)
		{
			b[i*2]   = (byte)(s.charAt(i) & 0xff);
			b[i*2+1] = (byte)((s.charAt(i) >> 8) & 0xff);
		}
		return b;
	}

	@Override
	public int init(hm20master m)
	{
		super.init(m);

		icons = toUtf16Bytes(iconsString);
		iconsImage = createImage(-1, icons);

		images = new Image[24 + 1];

		for (int i=0; i<images.length; i++)
		{
			images[i] = createImage(
					new FilteredImageSource(
							iconsImage.getSource(),
							new CropImageFilter(
									i * IMAGE_WIDTH,
									0,
									IMAGE_WIDTH,
									IMAGE_HEIGHT
							)));
		}

		return 0;
	}

	@Override
	public boolean mouseDown(Event evt, int x, int y)
	{
		int cluster = x/BUTTON_WIDTH;
		int b = buttons[cluster];

		if (isEnabled[b])
		{
			mouseDownIn = x /BUTTON_WIDTH;
			repaint();

			if (b == 4)
			{
				player.zoom(true, -1);
			}
			else if (b == 5)
			{
				player.zoom(true,  1);
			}
		}

		return true;
	}


	@Override
	public boolean mouseDrag(Event evt, int x, int y)
	{
		if (!mouseIn)
		{
			return true;
		}

		int newMouseDownIn = x / BUTTON_WIDTH;
		int button;

		// check if the mouse was pushed
		if (mouseDownIn == 99)
		{
			if (previousMouseDownIn == newMouseDownIn)
			{
				mouseDownIn = previousMouseDownIn;
				previousMouseDownIn = 99;
				repaint();

				button = buttons[mouseDownIn];
				if (isEnabled[button])
				{
					if (button == 5)
					{
						player.zoom(true,  1);
					}
					else if (button == 4)
					{
						player.zoom(true, -1);
					}
				}
			}
		}

		else if (newMouseDownIn == mouseDownIn)
		{
			// mouse button is down and is dragging still within the button
		}

		else
		{
			// mouse button is dragging out of the button's boundary
			previousMouseDownIn = mouseDownIn;
			button = buttons[mouseDownIn];
			if (isEnabled[button] && (button == 5 || button == 4))
			{
				player.zoom(true,  0);
			}

			resetMouseDown();
		}

		return true;
	}

	@Override
	public boolean mouseEnter(Event evt, int x, int y)
	{
		prevCursorType = getCursorType();
		setCursorType(Cursor.DEFAULT_CURSOR);

		mouseIn = true;
		int cluster = x / BUTTON_WIDTH;

		// check if button is pushed out but now dragged back in
		if (previousMouseDownIn == cluster)
		{
			if (isEnabled[buttons[cluster]])
			{
				mouseDownIn = previousMouseDownIn;
				previousMouseDownIn = 99;
				repaint();

				int b = buttons[mouseDownIn];
				if (b == 5)
				{
					player.zoom(true,  1);
				}
				else if (b == 4)
				{
					player.zoom(true, -1);
				}
			}
		}

		return true;
	}

	@Override
	public boolean mouseExit(Event evt, int x, int y)
	{
		setCursorType(prevCursorType);

		mouseIn = false;

		if (mouseDownIn != 99)
		{
			previousMouseDownIn = mouseDownIn;
			int b = buttons[mouseDownIn];
			if ((b == 5 || b == 4) && isEnabled[b])
			{
				player.zoom(true,  0);
			}
			resetMouseDown();
		}

		return true;
	}

	@Override
	public boolean mouseUp(Event evt, int x, int y)
	{
		boolean doMouseUp = false;

		// check if the mouse down and up were in the approximate button
		if (!mouseIn)
		{
			// don't do anything for mouse up outside the button
			// just reset previous mouse down
			if (previousMouseDownIn != 99)
			{
				previousMouseDownIn = 99;
			}
			return true;
		}


		// if the mouse down/up were in the same cluster
		// or roughly within the button boundary
		if (mouseDownIn == 99) return true;

		int cluster = x / BUTTON_WIDTH;
		if (cluster == mouseDownIn)
		{
			doMouseUp = true;
		}
		if (doMouseUp)
		{
			int b;
			b = buttons[mouseDownIn];

			if(b == ZOOMBAR)
			{
				if (isExpandedView)
				{
					isExpandedView = false;
				}
				else
				{
					isExpandedView = true;
				}

				setBounds(hPos, vPos, layoutButtons(), BUTTON_WIDTH);

				repaint();
			}

			else if (b == 3)
			{
				player.play(1);
			}

			else if (b == 1)
			{
				player.pause();
			}

			else if (b == 2)
			{
				player.play(0);
			}

			else if (b == 5)
			{
				player.zoom(false,  1);
			}

			else if (b == 4)
			{
				player.zoom(false, -1);
			}
			else if (b == 0)
			{
				player.play(-1);
			}
			else if (b == AUDIO)
			{
				audioExpanded = !audioExpanded;

				setBounds(hPos, vPos, layoutButtons(), BUTTON_WIDTH);
			}
			else if (b == PREV)
			{
				if (isEnabled[STOP])
				{
					audioPlayer.play(1);
				}
				else if (audioCached)
				{
					audioPlayer.pause();
				}
				else
				{
					audioPlayer.play(0);
				}
			}
			else if (b == PAUSE)
			{
				audioPlayer.pause();
			}
			else if (b == PLAY)
			{
				audioPlayer.play(0);
			}
			else if (b == STOP)
			{
				audioPlayer.play(1);
			}
			else
			{
				player.setRow(cluster - rBegin);
			}
		}

		resetMouseDown();

		return true;
	}

	@Override
	public void paint(Graphics graphics)
	{
		if ((audioPlayer == null) && (player == null))
			return;

		if (images == null) return;

		graphics.setColor(Color.lightGray);
		int button_X_pos = 0;
		for(int i=0; i<buttonsCount; i++)
		{
			int b = buttons[i];
			int mouseDown = 0;
			button_X_pos = i*BUTTON_WIDTH;

			if (mouseDownIn == i)
			{
				mouseDown = 1;
				graphics.fill3DRect(button_X_pos, 0, BUTTON_WIDTH, BUTTON_WIDTH, false);
				button_X_pos++;
			}
			else
			{
				graphics.fill3DRect(button_X_pos, 0, BUTTON_WIDTH, BUTTON_WIDTH, true);
			}

			if (player != null)
			{
				if (isExpandedView)
				{
					if (i >= rBegin && i < rEnd)
					{
						if (i == selected)
						{
							graphics.fill3DRect(button_X_pos, 0, BUTTON_WIDTH, BUTTON_WIDTH, false);
							button_X_pos++;
							// the selected radio button is always drawn pressed
							mouseDown = 1;
						}
						else
						{
							graphics.fill3DRect(button_X_pos, 0, BUTTON_WIDTH, BUTTON_WIDTH, true);
							b++;
						}
					}
					if (b == ZOOMBAR)
					{
						b++;
					}
				}
			}

			int pos = isEnabled[b] ? enabledImagePos  [b] :
					disabledImagePos [b];
			graphics.drawImage(images[pos], button_X_pos+1, mouseDown+1, bgcolor, this);
		}
	}

	@Override
	public void onSelectionChanged(hm20player p, int id)
	{
		if (p == player)
		{
			if (id < radioButtonsCount)
			{
				selected = id + rBegin;
			}

			repaint();
		}
	}

	@Override
	public void onStatesChanged(hm20player p, int change, int states)
	{
		if (audioPlayer == null && player == null) return;

		if (p == audioPlayer || p == player)
		{
			boolean changed = false;
			int bit;

			for (bit = 0; bit<10; bit++)
			{
				int mask = 1<<bit;

				if ((change&mask) == mask)
				{
					if((states&mask) == mask)
					{
						isEnabled[bit] = true;
					}
					else
					{
						isEnabled[bit] = false;
					}
					changed = true;
				}
			}

			// adjust nextsel
			if (radioButtonsCount != 0)
			{
				isEnabled[NEXTSEL] = isEnabled[NEXT];
			}

			if (changed)
			{
				repaint();
			}
		}
	}

	@Override
	public void update(Graphics graphics)
	{
		paint(graphics);
	}

	@Override
	public void onPlayerChanged(hm20player p, int playerFlags, int numRadioBtns)
	{
		if (playerFlags == 0 && numRadioBtns == 0)
		{
			if (p == audioPlayer)
			{
				audioPlayer = null;
			}
			if (p == player)
			{
				player = null;
			}
			if (audioPlayer == null && player == null)
			{
				reshape(0, 0, 0, 0);
			}
		}
		else
		{
			boolean audio        = (playerFlags & 4) != 0;
			boolean single_audio = (playerFlags & 8) != 0;
			boolean hor          = (playerFlags & 1) != 0;
			boolean zoom         = (playerFlags & 2) != 0;

			hPos = 0;
			vPos = getMainApplet().size().height - BUTTON_WIDTH;

			if (hor || zoom || numRadioBtns > 0)
			{
				player = p;
				hasHor = hor;
				hasZoom = zoom;
				radioButtonsCount = numRadioBtns;
			}

			if (audio || single_audio)
			{
				audioPlayer = p;
				singleAudio = single_audio;
			}
			initButtons();
			setBounds(hPos, vPos, layoutButtons(), BUTTON_WIDTH);

		}
	}
}
