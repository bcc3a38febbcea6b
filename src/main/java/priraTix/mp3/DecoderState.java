package priraTix.mp3;

class DecoderState extends Defines
{
	BitReservoir reservoir;
	BitStream bits;
	SideInfo sideInfo;
	SynthesisFilter synthesis;

	int groupIndex;
	int sampleRateIndex;
	int frameBits;
	int downsampleShift;
	int crcIgnored;

	// Allocation table (changes per frame for layer 2)
	AllocationTable allocTable;

	float[][][][] subbandSamples;  // [part][sample][channel][subband]
	byte[][][] allocation;       // bit allocation, [0][channel][subband]
	byte[][][] scaleFactors;     // [part][channel][subband]
	byte[][] groupTables;        // degrouping tables, three values per code
	float[][][] windowBuffer;

	float[][] outputBuffers;
	int[] outputOffsets;

	DecoderState()
	{
		subbandSamples = new float[3][12][12][32];
		allocation = new byte[3][7][32];
		scaleFactors = new byte[3][7][32];
		groupTables = new byte[4][];
		windowBuffer = new float[2][8][45];
		reservoir = new BitReservoir();
		bits = new BitStream();
		sideInfo = new SideInfo();
	}
}
