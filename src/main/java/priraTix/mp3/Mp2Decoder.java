package priraTix.mp3;

import java.util.Arrays;

/**
 * Decodes MPEG-1 and MPEG-2 low sampling rate Layer II audio (.mp2), one frame per call,
 * into 1152 float samples per channel at full scale 32768 (see priraTix.mpa.OutputConverter).
 */
public class Mp2Decoder
{
	private static final int[][] BITRATES = {
		{0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160},        // MPEG-2 LSF
		{0, 32, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384}};  // MPEG-1
	private static final int[][] SAMPLE_RATES = {{22050, 24000, 16000}, {44100, 48000, 32000}};

	static class Info
	{
		int flags;            // bits 0-1: ancillary data mode; 3 also skips the synthesis
		int ancillaryResult;
	}

	final Info info = new Info();
	private final DecoderState state = new DecoderState();
	private final Layer2Decoder layer2 = new Layer2Decoder(state, new ChannelInfo());
	private final byte[] frameBuffer = new byte[1729 + 4];  // largest frame, then the 4 bytes BitStream reads ahead
	private int sampleRate;

	public Mp2Decoder()
	{
		layer2.decoder = this;
		state.groupTables[1] = degroup(9, 10);
		state.groupTables[2] = degroup(3, 5);
		state.groupTables[3] = degroup(5, 7);
		state.outputBuffers = new float[2][1152];
		state.outputOffsets = new int[2];
		state.downsampleShift = 0;
	}

	/// Three samples per code of `bits` bits, first sample least significant; codes past n^3 are invalid but cannot throw.
	private static byte[] degroup(int n, int bits)
	{
		byte[] t = new byte[3 << bits];
		for (int c = 0; c < 1 << bits; c++)
		{
			t[3 * c] = (byte) (c % n);
			t[3 * c + 1] = (byte) (c / n % n);
			t[3 * c + 2] = (byte) (c / n / n % n);
		}
		return t;
	}

	/// Decodes the frame that starts at `data[offset]` and returns its length in bytes.
	public int decodeFrame(byte[] data, int offset) throws MPADException
	{
		if (offset < 0 || data.length - offset < 4) throw new MPADException(-3);
		int h = (data[offset] & 0xFF) << 24 | (data[offset + 1] & 0xFF) << 16 | (data[offset + 2] & 0xFF) << 8 | data[offset + 3] & 0xFF;
		int id = h >> 19 & 1, bitrateIndex = h >> 12 & 15, rateIndex = h >> 10 & 3;
		if (h >>> 20 != 0xFFF || (h >> 17 & 3) != 2 || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3)
			throw new MPADException(-1);
		SideInfo si = state.sideInfo;
		si.header = h;
		si.versionId = id;
		si.protectionBit = h >> 16 & 1;
		si.bitrate = BITRATES[id][bitrateIndex];
		si.sampleRateIndex = rateIndex;
		si.mode = h >> 6 & 3;
		si.modeExtension = h >> 4 & 3;
		si.channels = si.mode == 3 ? 1 : 2;
		sampleRate = SAMPLE_RATES[id][rateIndex];
		int length = 144000 * si.bitrate / sampleRate + (h >> 9 & 1);
		if (data.length - offset < length) throw new MPADException(-3);
		si.frameDataBits = length * 8 - 32 - (si.protectionBit == 0 ? 16 : 0);
		si.reservedBits = 0;

		System.arraycopy(data, offset, frameBuffer, 0, length);
		Arrays.fill(frameBuffer, length, length + 4, (byte) 0);
		state.bits.setBuffer(frameBuffer, 0, length);
		state.bits.skipBits(16);
		state.bits.skipBits(16);
		if (si.protectionBit == 0) si.crc = state.bits.readBits(16);
		layer2.decodeFrame();
		return length;
	}

	/// Channels of the last frame: 1 or 2.
	public int channels()
	{
		return state.sideInfo.channels;
	}

	/// Sampling rate of the last frame in Hz.
	public int sampleRate()
	{
		return sampleRate;
	}

	/// The 1152 samples of `channel` decoded by the last call.
	public float[] pcm(int channel)
	{
		return state.outputBuffers[channel];
	}

	/// Called for ancillary data when info.flags asks for it; this decoder ignores it.
	int readAncillary(int bits)
	{
		return 0;
	}
}
