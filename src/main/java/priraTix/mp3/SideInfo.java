package priraTix.mp3;

/** Fields of the current frame header. */
class SideInfo
{
	int header;           // the 32 header bits
	int crc;              // CRC word after the header, when protectionBit is 0
	int versionId;        // 1 MPEG-1, 0 MPEG-2 low sampling rate
	int protectionBit;    // 0: a CRC word follows the header
	int bitrate;          // kbit/s
	int sampleRateIndex;  // 0 44.1/22.05, 1 48/24, 2 32/16 kHz
	int mode;             // 0 stereo, 1 joint stereo, 2 dual channel, 3 mono
	int modeExtension;
	int channels;
	int frameDataBits;    // bits after the header and CRC word
	int reservedBits;
	int ancillaryBits;
}
