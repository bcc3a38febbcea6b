package priraTix.mp3;

class BitReservoir
{
	/// CRC-16 (polynomial 0x8005, start 0xFFFF) over the last 16 header bits and `bitCount` bits read from
	/// a copy of `bits`; returns 0 when it matches the CRC word of the frame.
	int checkCrc(BitStream bits, SideInfo si, int bitCount)
	{
		BitStream bs = new BitStream();
		BitStream.copyState(bs, bits);
		int crc = update(0xFFFF, si.header & 0xFFFF, 16);
		for (; bitCount > 0; bitCount -= 16)
		{
			int n = Math.min(bitCount, 16);
			crc = update(crc, bs.readBits(n), n);
		}
		return crc ^ si.crc;
	}

	private static int update(int crc, int data, int n)
	{
		while (--n >= 0)
		{
			int top = ((crc >> 15) ^ (data >> n)) & 1;
			crc = (crc << 1) & 0xFFFF;
			if (top != 0) crc ^= 0x8005;
		}
		return crc;
	}
}
