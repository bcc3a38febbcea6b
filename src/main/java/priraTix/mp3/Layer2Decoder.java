/*
 * Decodes the audio part of one layer 2 frame into frame.subbandSamples and then runs synthesis.
 * decodeFrame picks an allocation table, then reads the allocation, scale-factor selection codes,
 * scale factors and samples in stream order, and each step reads the arrays the step before it
 * filled. A CRC check sits between the selection codes and the scale factors. Frame bits left over
 * after these fields count as ancillary data and may be passed on as a byte-aligned copy.
 */
package priraTix.mp3;

class Layer2Decoder extends SubbandSynthesizer
{
	/**
	 * Holds one selection code per subband and channel, interleaved as 2*sb+ch in stereo; the
	 * value 4 marks a subband with no allocation.
	 */
	byte[] scfsi;
	/**
	 * First subband from which both channels share one allocation and one sample set; it equals
	 * sbLimit unless mode is 1.
	 */
	int bound;
	int frameSubbands;
	int sbLimit;
	private byte[] scratchBuffer;

	Layer2Decoder(DecoderState s, ChannelInfo channelInfo)
	{
		super(s, channelInfo);
		scfsi = new byte[2 * 32];
		scratchBuffer = new byte[3776];
	}

	/**
	 * Below min(bound, sbLimit) each channel gets its own value. Above that, one value is read and
	 * stored for both channels, and mono reads only this shared form, so alloc[1] is always filled
	 * up to sbLimit.
	 */
	private void readAllocation(int channels)
	{
		BitStream bs = frame.bits;
		AllocationTable table = frame.allocTable;
		int maxsb = bound, nsb = sbLimit;
		byte[][] alloc = frame.allocation[0];
		if (maxsb > nsb) maxsb = nsb;
		if (channels == 1) maxsb = 0;

		int sb;
		for (sb = 0; sb < maxsb; sb++)
		{
			alloc[0][sb] = (byte) bs.readBits(table.allocBits[sb]);
			alloc[1][sb] = (byte) bs.readBits(table.allocBits[sb]);
		}
		for (; sb < nsb; sb++)
		{
			alloc[0][sb] = alloc[1][sb] = (byte) bs.readBits(table.allocBits[sb]);
		}
	}

	private void readScfsi(int channels)
	{
		BitStream bs = frame.bits;
		byte[][] alloc = frame.allocation[0];
		byte[] sc = scfsi;
		int idx = 0;
		int sb;

		if (channels == 1)
		{
			for (sb = 0; sb < sbLimit; sb++)
			{
				// Unallocated subbands read no bits and get 4, which readScaleFactors skips.
				sc[idx++] = alloc[0][sb] != 0 ? (byte) bs.readBits(2) : 4;
			}
			return;
		}

		for (sb = 0; sb < sbLimit; sb++)
		{
			sc[idx++] = alloc[0][sb] != 0 ? (byte) bs.readBits(2) : 4;
			sc[idx++] = alloc[1][sb] != 0 ? (byte) bs.readBits(2) : 4;
		}
	}

	private void dequantizeSamples()
	{
		byte[][] alloc = frame.allocation[0];
		byte[][][] bandFactors = frame.scaleFactors;
		AllocationTable table = frame.allocTable;

		int channels = frame.sideInfo.channels;
		int maxsb = bound, nsb = sbLimit;
		if (maxsb > nsb) maxsb = nsb;
		if (channels == 1) maxsb = 0;

		// Splits the 36 samples per subband into 12 granules of three: part igr = gr/4 and offset
		// (gr%4)*3. For example, gr 7 writes samples 9 to 11 of part 1 and uses part 1's scale
		// factor.
		for (int gr = 0; gr < 12; gr++)
		{
			int igr = gr / 4;
			int offset = (gr - igr * 4) * 3;
			float[][][] fraction = frame.subbandSamples[igr];

			int sb;
			for (sb = 0; sb < maxsb; sb++)
			{
				int ch;
				for (ch = 0; ch < 2; ch++)
				{
					if (alloc[ch][sb] != 0)
					{
						byte quantClass = table.quantClass[sb][alloc[ch][sb]];
						int mask = Tables.t_alloc[quantClass];
						byte sampleBits = table.sampleBits[sb][alloc[ch][sb]];

						int r0, r1, r2;
						// A positive width gives three plain codes. Otherwise its negation is the
						// size of one grouped code, which a lookup table splits into three values.
						if (sampleBits > 0)
						{
							r0 = frame.bits.readBits(sampleBits);
							r1 = frame.bits.readBits(sampleBits);
							r2 = frame.bits.readBits(sampleBits);
						}
						else
						{
							// Grouped: one code gives three samples
							BitStream bs = frame.bits;
							int n = -sampleBits;
							int idx = bs.readBits(n);
							// Chooses the lookup table from the code width: 5 bits gives 5&6=4 and
							// table 2, while 10 bits gives table 1.
							int k = (n & 6) / 2;
							byte[] gt = frame.groupTables[k];
							idx *= 3;
							r0 = gt[idx];
							r1 = gt[idx + 1];
							r2 = gt[idx + 2];
						}

						float f = Tables.t_d[quantClass];
						float e = Tables.t_c[quantClass];
						float finv = Tables.t_finv_alloc[quantClass];
						float cf = Tables.t_multiple[bandFactors[gr >> 2][ch][sb]];

						// The bits selected by mask pick the base f or f-e. After mask is
						// decremented, r & mask adds steps of finv, and the part's scale factor
						// scales the whole result.
						float a = (r0 & mask) == 0 ? f - e : f;
						float b = (r1 & mask) == 0 ? f - e : f;
						float c = (r2 & mask) == 0 ? f - e : f;

						mask--;
						a = cf * (a + ((r0 & mask) * finv));
						b = cf * (b + ((r1 & mask) * finv));
						c = cf * (c + ((r2 & mask) * finv));

						fraction[offset][ch][sb] = a;
						fraction[offset + 1][ch][sb] = b;
						fraction[offset + 2][ch][sb] = c;
					}
					else
					{
						fraction[offset][ch][sb] = 0.0f;
						fraction[offset + 1][ch][sb] = 0.0f;
						fraction[offset + 2][ch][sb] = 0.0f;
					}
				}
			}
			// In the shared region one set of codes is read per subband. Channel 1's value is
			// multiplied by cf1, so it ends up as its own scale factor times the same quantity.
			for (; sb < nsb; sb++)
			{
				if (alloc[0][sb] != 0)
				{
					byte quantClass = table.quantClass[sb][alloc[0][sb]];
					int mask = Tables.t_alloc[quantClass];
					byte sampleBits = table.sampleBits[sb][alloc[0][sb]];

					int r0, r1, r2;
					if (sampleBits > 0)
					{
						r0 = frame.bits.readBits(sampleBits);
						r1 = frame.bits.readBits(sampleBits);
						r2 = frame.bits.readBits(sampleBits);
					}
					else
					{
						BitStream bs = frame.bits;
						int n = -sampleBits;
						int idx = bs.readBits(n);
						int k = (n & 6) / 2;
						byte[] gt = frame.groupTables[k];
						idx *= 3;
						r0 = gt[idx];
						r1 = gt[idx + 1];
						r2 = gt[idx + 2];
					}

					float f = Tables.t_d[quantClass];
					float e = Tables.t_c[quantClass];
					float finv = Tables.t_finv_alloc[quantClass];
					float cf = Tables.t_multiple[bandFactors[gr >> 2][0][sb]];
					float cf1 = Tables.t_multiple[bandFactors[gr >> 2][1][sb]] / cf; // channel 1's own scale factor over channel 0's

					float a = (r0 & mask) == 0 ? f - e : f;
					float b = (r1 & mask) == 0 ? f - e : f;
					float c = (r2 & mask) == 0 ? f - e : f;

					mask--;
					a = cf * (a + ((r0 & mask) * finv));
					b = cf * (b + ((r1 & mask) * finv));
					c = cf * (c + ((r2 & mask) * finv));

					fraction[offset][0][sb] = a;
					fraction[offset][1][sb] = a * cf1;
					fraction[offset + 1][0][sb] = b;
					fraction[offset + 1][1][sb] = b * cf1;
					fraction[offset + 2][0][sb] = c;
					fraction[offset + 2][1][sb] = c * cf1;
				}
				else
				{
					fraction[offset][0][sb] = 0.0f;
					fraction[offset][1][sb] = 0.0f;
					fraction[offset + 1][0][sb] = 0.0f;
					fraction[offset + 1][1][sb] = 0.0f;
					fraction[offset + 2][0][sb] = 0.0f;
					fraction[offset + 2][1][sb] = 0.0f;
				}
			}
			// Subbands from sbLimit to 31 carry no data and are zeroed for both channels.
			for (; sb < 32; sb++)
			{
				fraction[offset][0][sb] = 0.0f;
				fraction[offset][1][sb] = 0.0f;
				fraction[offset + 1][0][sb] = 0.0f;
				fraction[offset + 1][1][sb] = 0.0f;
				fraction[offset + 2][0][sb] = 0.0f;
				fraction[offset + 2][1][sb] = 0.0f;
			}
		}
	}

	private void readScaleFactors(int channels)
	{
		byte[][][] bandFactors = frame.scaleFactors;
		BitStream bs = frame.bits;
		byte[] sc = scfsi;
		int idx = 0;
		int sb, ch;

		// Each factor is 6 bits. Code 4 matches no case, so an unallocated subband reads nothing
		// and keeps its earlier factors.
		for (sb = 0; sb < sbLimit; sb++)
		{
			for (ch = 0; ch < channels; ch++)
			{
				int code = sc[idx++];
				switch (code)
				{
					case 0:
						bandFactors[0][ch][sb] = (byte) bs.readBits(6);
						bandFactors[1][ch][sb] = (byte) bs.readBits(6);
						bandFactors[2][ch][sb] = (byte) bs.readBits(6);
						break;
					case 1:
						bandFactors[1][ch][sb] = bandFactors[0][ch][sb] = (byte) bs.readBits(6);
						bandFactors[2][ch][sb] = (byte) bs.readBits(6);
						break;
					case 2:
						bandFactors[0][ch][sb] = bandFactors[1][ch][sb] = bandFactors[2][ch][sb] = (byte) bs.readBits(6);
						break;
					case 3:
						bandFactors[0][ch][sb] = (byte) bs.readBits(6);
						bandFactors[1][ch][sb] = bandFactors[2][ch][sb] = (byte) bs.readBits(6);
						break;
				}
			}
		}
	}

	void decodeFrame() throws MPADException
	{
		BitStream bitsSave = new BitStream();
		int channels = frame.sideInfo.channels;

		int tableIndex;
		// Uses the bitrate per channel, so stereo halves the total. For example, 256 becomes 128,
		// which picks table 0 at sample-rate index 1 and table 1 otherwise.
		int bitRate = frame.sideInfo.bitrate >> (channels - 1);
		if (frame.sideInfo.versionId == 0) tableIndex = 4;
		else if (bitRate <= 48) tableIndex = frame.sideInfo.sampleRateIndex == 2 ? 3 : 2;
		else if (bitRate <= 80) tableIndex = 0;
		else if (bitRate <= 192) tableIndex = frame.sideInfo.sampleRateIndex == 1 ? 0 : 1;
		else throw new MPADException(-1);

		frame.allocTable = Tables.t_bal[tableIndex];
		bound = sbLimit = Tables.t_bal[tableIndex].subbandLimit;
		// In mode 1 the shared region begins at (modeExtension+1)*4; for example, extension 2
		// gives subband 12.
		if (frame.sideInfo.mode == 1) bound = (frame.sideInfo.modeExtension + 1) * 4;

		int startBitPosition = frame.bits.bitPosition();

		// The cursor is saved before the allocation is read, so checkCrc can rescan exactly the
		// allocation and selection bits counted below.
		if (frame.sideInfo.protectionBit == 0) BitStream.copyState(bitsSave, frame.bits);
		readAllocation(channels);
		readScfsi(channels);

		// A negative remainder means the reads ran past the frame's bytes.
		if ((frame.bits.bitsRemaining()) < 0) throw new MPADException(-3);

		if (frame.crcIgnored == 0 && frame.sideInfo.protectionBit == 0)
		{
			int count = frame.bits.bitPosition() - startBitPosition;
			if (frame.reservoir.checkCrc(bitsSave, frame.sideInfo, count) != 0) throw new MPADException(-2);
		}

		readScaleFactors(channels);
		dequantizeSamples();

		SideInfo si = frame.sideInfo;
		// Frame data bits that are neither consumed by the audio fields nor reserved make up the
		// ancillary data.
		si.ancillaryBits = si.frameDataBits - (frame.bits.bitPosition() - startBitPosition) - si.reservedBits;

		if (si.ancillaryBits < 0) throw new MPADException(-1);
		if (frame.bits.bitsRemaining() < 0) throw new MPADException(-3);

		if ((decoder.info.flags & 3) == 0) decoder.info.ancillaryResult = 0;
		else if (si.ancillaryBits > 15)
		{
			if (si.ancillaryBits > frame.bits.bitsRemaining()) throw new MPADException(-8);
			// The extra 4 bytes leave room for the four bytes setBuffer preloads and for the extra
			// byte copyBits writes.
			if (((si.ancillaryBits + 7) >> 3) + 4 > scratchBuffer.length) throw new MPADException(-8);

			// Copy the bits left after the audio data into a byte-aligned buffer
			BitStream.copyBits(scratchBuffer, 0, frame.bits.getBuffer(),
				frame.bits.getByteOffset(), 0, frame.bits.alignBits(), si.ancillaryBits);
			// From here on frame.bits reads the scratch copy, aligned at bit 0.
			frame.bits.setBuffer(scratchBuffer, 0, (si.ancillaryBits + 7) >> 3);
			decoder.info.ancillaryResult = decoder.readAncillary(si.ancillaryBits);
		}
		else decoder.info.ancillaryResult = -1;

		// Synthesis runs unless both low flag bits are set.
		if ((decoder.info.flags & 3) != 3)
		{
			transformSubbands(2);
		}
	}
}
