package priraTix.mp3;

class AllocationTable
{
	int subbandLimit;
	int[] allocBits;         // bits of the allocation field per subband
	byte[][] quantClass;     // [subband][allocation] quantisation class
	byte[][] sampleBits;     // [subband][allocation] bits per sample, negative for grouped codes

	/// `runs[i]` is {first subband, levels for allocation 1, 2, ...}; a run lasts until the next one starts.
	AllocationTable(int limit, int[][] runs)
	{
		subbandLimit = limit;
		allocBits = new int[limit];
		quantClass = new byte[limit][];
		sampleBits = new byte[limit][];
		for (int r = 0; r < runs.length; r++)
		{
			int[] run = runs[r];
			int n = run.length;
			byte[] qc = new byte[n], sbits = new byte[n];
			for (int a = 1; a < n; a++)
			{
				int c = 0;
				while (Tables.t_levels[c] != run[a]) c++;
				qc[a] = (byte) c;
				sbits[a] = Tables.t_bits[c];
			}
			int last = r + 1 < runs.length ? runs[r + 1][0] : limit;
			for (int sb = run[0]; sb < last; sb++)
			{
				allocBits[sb] = 32 - Integer.numberOfLeadingZeros(n - 1);
				quantClass[sb] = qc;
				sampleBits[sb] = sbits;
			}
		}
	}
}
