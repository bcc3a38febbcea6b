package priraTix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import priraTix.mp3.MPADException;
import priraTix.mp3.Mp2Decoder;

/** The .mp2 files are 0.4 s of one sine per channel encoded by twolame (see resources/priraTix/make-mp2.sh). */
public class Mp2ToWavTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void decodesEachFileToItsSourceTones() throws Exception
	{
		// file, sampling rate, then frequency and amplitude of each channel
		assertTones("mono.mp2", 32000, 1000, 0.5);           // MPEG-1 table B.2d
		assertTones("stereo.mp2", 44100, 440, 0.5, 1000, 0.25);  // table B.2b, padded frames
		assertTones("crc.mp2", 48000, 600, 0.5, 900, 0.25);      // table B.2a, CRC checked on every frame
		assertTones("lsf.mp2", 24000, 500, 0.5, 2000, 0.25);     // MPEG-2 LSF, 2 kHz in subband 5 (table B.1)
	}

	@Test
	public void jointStereoRightChannelKeepsItsOwnToneAndLevel() throws Exception
	{
		// Every frame is joint stereo with bound 4 (3 kHz): the right channel's 4 kHz is
		// coded only in the shared subbands and must be scaled by its own scale factors.
		assertTones("joint.mp2", 48000, 440, 0.5, 4000, 0.25);
	}

	@Test
	public void aTrailingTagOrACutLastFrameKeepsTheFramesBefore() throws Exception
	{
		byte[] good = read("stereo.mp2");
		byte[] tagged = Arrays.copyOf(good, good.length + 128);  // an ID3v1 block
		System.arraycopy("TAG".getBytes(StandardCharsets.US_ASCII), 0, tagged, good.length, 3);
		assertTones("tagged.mp2", tagged, 44100, 440, 0.5, 1000, 0.25);
		assertTones("cut.mp2", Arrays.copyOf(good, good.length - 100), 44100, 440, 0.5, 1000, 0.25);
	}

	@Test
	public void corruptedCrcIsRejected() throws Exception
	{
		byte[] data = read("crc.mp2");
		data[6] ^= 0x10;  // a bit allocation bit of the first frame, covered by its CRC
		try
		{
			new Mp2Decoder().decodeFrame(data, 0);
			fail("no MPADException");
		}
		catch (MPADException e)
		{
			assertEquals(-2, e.code);
		}
	}

	/// Runs the example on `name` and checks rate, channel count, and each channel's frequency (zero crossings) and amplitude (RMS).
	private void assertTones(String name, int rate, double... tones) throws Exception
	{
		assertTones(name, read(name), rate, tones);
	}

	private void assertTones(String name, byte[] data, int rate, double... tones) throws Exception
	{
		File in = tmp.newFile(name), out = tmp.newFile(name + ".wav");
		Files.write(in.toPath(), data);
		Mp2ToWav.main(new String[] {in.getPath(), out.getPath()});

		AudioInputStream wav = AudioSystem.getAudioInputStream(out);
		AudioFormat format = wav.getFormat();
		int channels = format.getChannels();
		assertEquals(name, rate, format.getSampleRate(), 0);
		assertEquals(name, tones.length / 2, channels);
		byte[] bytes = wav.readAllBytes();
		int n = bytes.length / 2 / channels;
		for (int ch = 0; ch < channels; ch++)
		{
			double[] x = new double[n];
			for (int i = 0; i < n; i++)
			{
				int k = 2 * (i * channels + ch);
				x[i] = format.isBigEndian() ? (short) (bytes[k] << 8 | bytes[k + 1] & 0xFF) : (short) (bytes[k + 1] << 8 | bytes[k] & 0xFF);
			}
			// skip the first and last frame: decoder delay, start and end of the tone
			int from = 1152, to = n - 1152;
			double first = -1, last = 0, sum = 0;
			int crossings = 0;
			for (int i = from; i < to; i++)
			{
				sum += x[i] * x[i];
				if (x[i - 1] < 0 && x[i] >= 0)
				{
					last = i - 1 + x[i - 1] / (x[i - 1] - x[i]);
					if (first < 0) first = last;
					else crossings++;
				}
			}
			String what = name + " channel " + ch;
			assertEquals(what + " frequency", tones[2 * ch], crossings * rate / (last - first), 2);
			assertEquals(what + " amplitude", tones[2 * ch + 1], Math.sqrt(2 * sum / (to - from)) / 32768, 0.1 * tones[2 * ch + 1]);
		}
	}

	private byte[] read(String name) throws Exception
	{
		try (InputStream in = getClass().getResourceAsStream(name))
		{
			return in.readAllBytes();
		}
	}
}
