package priraTix.mp3;

/**
 * A frame that cannot be decoded. Codes: -1 bad header or table, -2 CRC mismatch,
 * -3 frame runs out of bits, -8 ancillary data too big.
 */
public class MPADException extends Exception
{
	public final int code;

	MPADException(int code)
	{
		super("MPEG audio decoding error " + code);
		this.code = code;
	}
}
