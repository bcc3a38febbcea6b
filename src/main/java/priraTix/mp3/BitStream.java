/*
 * Reads a byte array as a big-endian bit stream over the window given to setBuffer, which must be
 * called before any read. bitBuffer holds the unread bits left-aligned, bitsLeft counts them, and
 * pos is the next byte to load. Reads and skips add two bytes whenever bitsLeft falls to 16 or
 * below.
 */
package priraTix.mp3;

class BitStream
{
	private int bitBuffer;
	private int bitsLeft;
	private int pos;
	private int start;
	private int end;
	private byte[] buffer;


	
	static void copyState(BitStream dst, BitStream src)
	{
		dst.bitBuffer = src.bitBuffer;
		dst.bitsLeft = src.bitsLeft;
		dst.buffer = src.buffer;
		dst.pos = src.pos;
		dst.start = src.start;
		dst.end = src.end;
	}

	/**
	 * Copies count bits MSB-first from srcBit to dstBit. When dstBit is not byte-aligned, it first
	 * fills the rest of that dst byte and keeps that byte's top dSh bits.
	 */
	static void copyBits(byte[] dst, int dstOff, byte[] src, int srcOff, int dstBit, int srcBit, int count)
	{
		if (count <= 0) return;
		int di = dstOff + (dstBit >> 3);
		int si = srcOff + (srcBit >> 3);
		int dSh = dstBit & 7;
		int sSh = srcBit & 7;
		if (dSh != 0)
		{
			int value = ((((src[si] & 0xFF) << sSh) | ((src[si + 1] & 0xFF) >> (8 - sSh))) & 0xFF) >> dSh;
			dst[di] = (byte) ((dst[di] & 0xFF) >> (8 - dSh) << (8 - dSh) | value);
			count -= 8 - dSh;
			di++;
			// Taking 8-dSh bits moves sSh forward. For example, dSh 3 and sSh 5 give 10, which
			// wraps to 2 on the next source byte.
			if (sSh < dSh) sSh += 8 - dSh;
			else
			{
				sSh += 8 - dSh;
				sSh &= 7;
				si++;
			}
		}
		int i;
		if (sSh == 0)
		{
			for (i = 0; i <= count >> 3; i++) dst[di + i] = src[si + i];
			return;
		}
		// Writes (count>>3)+1 bytes and reads one source byte past them, so both arrays need that
		// room.
		for (i = 0; i <= count >> 3; i++)
			dst[di + i] = (byte) (((src[si + i] & 0xFF) << sSh) | ((src[si + i + 1] & 0xFF) >> (8 - sSh)));
	}

	/**
	 * Returns the buffer as it was before the shift. bitsLeft is unchanged because the two loaded
	 * bytes replace the 16 bits dropped.
	 */
	int advance16()
	{
		int r = bitBuffer;
		bitBuffer <<= 16;
		bitBuffer |= (buffer[pos++] & 0xFF) << (40 - bitsLeft);
		bitBuffer |= (buffer[pos++] & 0xFF) << (32 - bitsLeft);
		return r;
	}

	void seek(int bitOffset)
	{
		// Counts bits from byte pos-4, where the buffered data begins. For example, bitsLeft 20
		// and bitOffset 10 give 22, so it reloads from pos-2 and skips 6 bits.
		int bit = bitOffset + (32 - bitsLeft);
		pos -= 4;
		pos += bit >> 3;
		bitsLeft = 0;
		bitBuffer = 0;
		skipBits(0);
		skipBits(bit & 7);
	}

	void setBuffer(byte[] buf, int offset, int length)
	{
		buffer = buf;
		pos = offset;
		start = offset;
		end = offset + length;
		bitsLeft = 0;
		bitBuffer = 0;
		skipBits(0);
		skipBits(0);
	}

	void fillBytes(byte[] out, int offset, int bitsPerValue, int n)
	{
		int i;
		// Handled separately because readBits(0) would shift by 32, which Java treats as a shift
		// of 0.
		if (bitsPerValue == 0)
		{
			for (i = 0; i < n; i++) out[offset + i] = 0;
			return;
		}
		for (i = 0; i < n; i++) out[offset + i] = (byte) readBits(bitsPerValue);
	}

	void fillShorts(short[] out, int offset, int bitsPerValue, int n)
	{
		int i;
		if (bitsPerValue == 0)
		{
			for (i = 0; i < n; i++) out[offset + i] = 0;
			return;
		}
		for (i = 0; i < n; i++) out[offset + i] = (short) readBits(bitsPerValue);
	}

	/**
	 * Rounds the read position up to a byte boundary, whereas getByteOffset rounds it down.
	 */
	int bytePosition()
	{
		return pos - (bitsLeft >> 3);
	}

	void reload()
	{
		bitBuffer = (((buffer[pos - 4] & 0xFF) << 24) | ((buffer[pos - 3] & 0xFF) << 16) | ((buffer[pos - 2] & 0xFF) << 8) | (buffer[pos - 1] & 0xFF)) << (32 - bitsLeft);
	}

	int getStart()
	{
		return start;
	}

	/**
	 * Returns the buffer as it was before the shift, so the bit read is its sign bit.
	 */
	int readBit()
	{
		int r = bitBuffer;
		bitsLeft--;
		bitBuffer <<= 1;
		if (bitsLeft <= 16)
		{
			bitBuffer |= (buffer[pos++] & 0xFF) << (24 - bitsLeft);
			bitBuffer |= (buffer[pos++] & 0xFF) << (16 - bitsLeft);
			bitsLeft += 16;
		}
		return r;
	}

	void skipBits(int bitsPerValue)
	{
		bitsLeft -= bitsPerValue;
		bitBuffer <<= bitsPerValue;
		if (bitsLeft <= 16)
		{
			bitBuffer |= (buffer[pos++] & 0xFF) << (24 - bitsLeft);
			bitBuffer |= (buffer[pos++] & 0xFF) << (16 - bitsLeft);
			bitsLeft += 16;
		}
	}

	byte[] getBuffer()
	{
		return buffer;
	}

	int getByteOffset()
	{
		return pos - ((bitsLeft + 7) >> 3);
	}

	int peekBits(int n)
	{
		return bitBuffer >>> (32 - n);
	}

	/**
	 * Goes negative once reads have passed end, because refills load bytes beyond it.
	 */
	int bitsRemaining()
	{
		return ((end - pos) << 3) + bitsLeft;
	}

	int bitPosition()
	{
		return ((pos - start) << 3) - bitsLeft;
	}

	int readBits(int n)
	{
		int r = bitBuffer;
		r >>>= (32 - n);
		bitsLeft -= n;
		bitBuffer <<= n;
		if (bitsLeft <= 16)
		{
			bitBuffer |= (buffer[pos++] & 0xFF) << (24 - bitsLeft);
			bitBuffer |= (buffer[pos++] & 0xFF) << (16 - bitsLeft);
			bitsLeft += 16;
		}
		return r;
	}

	void alignToByte()
	{
		skipBits(bitsLeft & 7);
	}

	int alignBits()
	{
		return (32 - bitsLeft) & 7;
	}

	int getEnd()
	{
		return end;
	}
}
