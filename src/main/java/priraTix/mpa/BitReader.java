package priraTix.mpa;

/**
 * MSB-first bit reader for MPEG audio frame data.
 *
 * <p>Keeps a left-aligned 32-bit cache ({@code bitCache}) of upcoming bits loaded from
 * the underlying byte array. {@code bitCount} tracks how many bits of the cache are
 * valid; whenever it drops to 16 or below, two more bytes are shifted in and the count
 * grows by 16. Bits are extracted from the top of the cache.</p>
 */
class BitReader {

    /// Next byte to be loaded into the cache, and the number of valid bits in the cache.
    private int bytePos, bitCount;

    /// Left-aligned cache of upcoming bits.
    private int bitCache;

    /// Byte position at the start of the current buffer.
    private int startPos;

    /// End offset of the buffer data, set by `setBuffer`.
    private int limit;

    /// Source byte buffer.
    private byte[] buffer;

    /// Copies the complete reader state from `src` to `dst`.
    static void copyState(BitReader dst, BitReader src) {
        dst.bitCache = src.bitCache;
        dst.bitCount = src.bitCount;
        // dst ends up sharing src's byte array; only the positions are independent afterwards.
        dst.buffer = src.buffer;
        dst.bytePos = src.bytePos;
        dst.startPos = src.startPos;
        dst.limit = src.limit;
    }

    /// Copies `bitCount` bits from `src` to `dst`, starting at the given byte offsets plus bit positions.
    ///
    /// If the destination does not start on a byte boundary, its first partial byte is
    /// merged with the source bits first. The rest is then copied byte by byte, directly
    /// when the source is byte aligned and by shifting two source bytes together otherwise.
    static void copyBits(byte[] dst, int dstOffset, byte[] src, int srcOffset, int dstBitPos, int srcBitPos, int bitCount) {
        if (bitCount <= 0) return;
        int dstIndex = dstOffset + (dstBitPos >> 3);
        int srcIndex = srcOffset + (srcBitPos >> 3);
        int windowOffset = dstBitPos & 7;
        int shift = srcBitPos & 7;
        if (windowOffset != 0) {
            int wordCache = src[srcIndex] & 255;
            wordCache = (wordCache << shift | (src[srcIndex + 1] & 255) >> 8 - shift) & 255;
            // Keeps the top windowOffset bits already in dst and fills the rest from the top of
            // the aligned source byte. With windowOffset 3, three old bits stay and five new ones
            // follow.
            dst[dstIndex] = (byte)(wordCache >> windowOffset | dst[dstIndex] >> 8 - windowOffset << 8 - windowOffset);
            bitCount -= 8 - windowOffset;
            ++dstIndex;
            // The source has advanced 8 - windowOffset bits. With shift 2 and windowOffset 3 it
            // stays in the same byte at shift 7; with shift 5 it moves to the next byte at shift
            // 2. In the else branch, + binds before &.
            if (shift < windowOffset) {
                shift += 8 - windowOffset;
            } else {
                shift = shift + (8 - windowOffset) & 7;
                ++srcIndex;
            }
        }
        if (shift != 0) {
            // Writes (bitCount >> 3) + 1 whole bytes, e.g. 3 for 16 bits. dst needs that extra
            // byte, and bits after the copied range in it are overwritten. The shifted path also
            // reads one source byte further.
            for (int index = 0; index <= bitCount >> 3; ++index) {
                dst[index + dstIndex] = (byte)((src[(index + srcIndex)] & 255) << shift | (src[(index + srcIndex)+1] & 255) >> 8 - shift);
            }
        } else {
            for (int index = 0; index <= bitCount >> 3; ++index) {
                dst[index + dstIndex] = src[(index + srcIndex)];
            }
        }
    }

    /// Shifts the cache left by 16 bits, loads the next two bytes behind the valid bits
    /// and returns the cache value from before the shift. `bitCount` is not changed.
    int refill32() {
        // Consumes 16 bits and loads 16, so bitCount stays the same. The returned value holds the
        // consumed bits in its top 16. This relies on bitCount being at least 16.
        int r = bitCache;
        bitCache <<= 16;
        bitCache = bitCache | (buffer[bytePos++] & 255) << 40 - bitCount;
        bitCache = bitCache | (buffer[bytePos++] & 255) << 32 - bitCount;
        return r;
    }

    /// Moves the read position by `bits` bits relative to the current position:
    /// rewinds to the bytes behind the cache, reloads the cache and skips the
    /// remaining sub-byte bits.
    void seekBits(int bits) {
        // Valid cache bits end at bytePos, so bytePos - 4 is the byte 32 bits before that end, and
        // bits becomes the target offset from it. Negative bits rewind: an offset of -3 moves one
        // byte back and skips 5 bits.
        bits += 32 - bitCount;
        bytePos -= 4;
        bytePos += bits >> 3;
        bitCount = 0;
        bitCache = 0;
        // From an empty cache the first call loads two bytes. The second call skips the sub-byte
        // rest and loads two more, leaving 32 - (bits & 7) valid bits.
        skipBits(0);
        skipBits(bits & 7);
    }

    /// Assigns a new byte buffer and performs an initial cache fill.
    ///
    /// Sets `limit = offset + length`, clears the cache and fills it through two
    /// calls of `skipBits(0)`.
    void setBuffer(byte[] buf, int offset, int length) {
        buffer = buf;
        startPos = offset;
        bytePos = offset;
        limit = offset + length;
        bitCount = 0;
        bitCache = 0;
        // Two calls are needed: the first leaves 16 valid bits, which still triggers a second
        // refill. The result is a full 32-bit cache with bytePos = offset + 4.
        skipBits(0);
        skipBits(0);
    }

    /// Reads `count` values of `bitsPerSample` bits each into a byte array.
    ///
    /// When `bitsPerSample == 0`, all output bytes are zeroed. Otherwise,
    /// each `readBits(bitsPerSample)` result is cast to `(byte)`, discarding
    /// the upper bits.
    void fillBytes(byte[] dest, int offset, int bitsPerSample, int count) {
        // readBits(0) would not give 0: Java takes shift counts mod 32, so bitCache >>> 32 returns
        // the whole cache. Hence the explicit zero branch.
        if (bitsPerSample == 0) {
            for (int i = 0; i < count; ++i) dest[i + offset] = 0;
        } else {
            for (int i = 0; i < count; i++) dest[i + offset] = (byte)readBits(bitsPerSample);
        }
    }

    /// Reads `count` values of `bitsPerSample` bits each into a short array.
    ///
    /// When `bitsPerSample == 0`, all output shorts are zeroed. Otherwise,
    /// each `readBits(bitsPerSample)` result is cast to `(short)`, discarding
    /// the upper bits.
    void fillShorts(short[] dest, int offset, int bitsPerSample, int count) {
        if (bitsPerSample == 0) {
            for (int i = 0; i < count; i++) dest[i + offset] = 0;
        } else {
            for (int i = 0; i < count; i++) dest[i + offset] = (short)readBits(bitsPerSample);
        }
    }

    /// Returns the buffer position of the current read position, counting only
    /// whole bytes still held in the cache.
    int getBytePos() {
        // Example: bytePos 10 with 20 valid bits gives 8 here but 7 from getBytesRead, because the
        // read position is bit 4 of byte 7.
        return bytePos - (bitCount >> 3);
    }

    /// Reloads the bit cache from the last 4 bytes loaded, big-endian, shifted so
    /// that consumed bits drop off the top.
    void reloadCache() {
        // Requires bytePos - 4 to be inside the buffer, which holds after setBuffer.
        bitCache = ((buffer[bytePos - 4] & 255) << 24 | (buffer[bytePos - 3] & 255) << 16 | (buffer[bytePos - 2] & 255) << 8 | buffer[bytePos - 1] & 255) << 32 - bitCount;
    }

    /// Returns the start position of the current data buffer (set at `setBuffer`).
    int getStartPos() {
        return startPos;
    }

    /// Consumes 1 bit and returns the cache as it was before; the consumed bit is its top bit.
    int readOneBit() {
        // A consumed 1 bit shows as a negative return value.
        int r = bitCache;
        bitCount -= 1;
        bitCache <<= 1;
        // Every refill leaves at least 16 valid bits, so a read of up to 16 bits is always served
        // from the cache. Longer reads need bitCount to be at least that large.
        if (bitCount <= 16) {
            bitCache |= (buffer[bytePos++] & 255) << 24 - bitCount;
            bitCache |= (buffer[bytePos++] & 255) << 16 - bitCount;
            bitCount += 16;
        }
        return r;
    }

    /// Skips ahead `bits` bits, refilling the cache when needed.
    void skipBits(int bits) {
        bitCount -= bits;
        bitCache <<= bits;
        if (bitCount <= 16) {
            bitCache |= (buffer[bytePos++] & 255) << 24 - bitCount;
            bitCache |= (buffer[bytePos++] & 255) << 16 - bitCount;
            bitCount += 16;
        }
    }

    /// Returns the underlying byte buffer.
    byte[] getBuffer() {
        return buffer;
    }

    /// Returns the buffer position of the byte holding the current read position,
    /// counting a partly consumed byte as unread.
    int getBytesRead() {
        return bytePos - (bitCount + 7 >> 3);
    }

    /// Peeks at the next `bits` bits and returns them as an unsigned integer,
    /// without advancing the bitstream position.
    int peekBits(int bits) {
        // bits must be 1–16 by the same rule. peekBits(0) returns the whole cache.
        return bitCache >>> 32 - bits;
    }

    /// Returns the number of bits remaining in the bitstream: bits in the current
    /// cache + unfetched bytes to the limit.
    int bitsRemaining() {
        // Example: limit 100, bytePos 20 and 24 cached bits give 80 × 8 + 24 = 664. Refills do not
        // check limit, so this turns negative once bytePos passes it.
        return (limit - bytePos << 3) + bitCount;
    }

    /// Returns the number of bits already read from the bitstream.
    int getBitsRead() {
        // Right after setBuffer, bytePos is start + 4 with 32 cached bits, so this gives 0.
        return (bytePos - startPos << 3) - bitCount;
    }

    /// Reads and returns the next `bits` bits from the bitstream, refilling the cache
    /// when needed.
    int readBits(int bits) {
        int ret = bitCache >>> 32 - bits;
        bitCount -= bits;
        bitCache <<= bits;
        if (bitCount <= 16) {
            bitCache |= (buffer[bytePos++] & 255) << 24 - bitCount;
            bitCache |= (buffer[bytePos++] & 255) << 16 - bitCount;
            bitCount += 16;
        }
        return ret;
    }

    /// Advances the bitstream to the next byte boundary.
    void alignToByte() {
        // Valid bits end on a byte boundary, so bitCount & 7 is what remains of the current byte:
        // 21 cached bits means 5 to skip.
        skipBits(bitCount & 7);
    }

    /// Returns the bit offset (0–7) of the read position within its current byte.
    int getBitOffset() {
        // Parsed as (32 - bitCount) & 7, so 21 cached bits give 3.
        return 32 - bitCount & 7;
    }

    /// Returns the end offset of the buffer data.
    int getLimit() {
        return limit;
    }
}
