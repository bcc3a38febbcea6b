package priraTix;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import priraTix.mp3.MPADException;
import priraTix.mp3.Mp2Decoder;
import priraTix.mpa.OutputConverter;

/**
 * Decodes an MPEG audio Layer II file into a 16-bit WAV file: {@code Mp2ToWav in.mp2 out.wav}. Decoding
 * stops at the first frame that does not decode; it fails only where no frame does.
 */
public class Mp2ToWav
{
	public static void main(String[] args) throws Exception
	{
		byte[] data = Files.readAllBytes(new File(args[0]).toPath());
		Mp2Decoder decoder = new Mp2Decoder();
		ByteArrayOutputStream pcm = new ByteArrayOutputStream();
		byte[] block = new byte[1152 * 4];
		for (int off = 0; off < data.length; )
		{
			try
			{
				off += decoder.decodeFrame(data, off);
			}
			catch (MPADException e)
			{
				if (off == 0) throw e;
				break; // a trailing tag or a cut last frame: the frames before it are kept
			}
			int channels = decoder.channels();
			if (channels == 2) OutputConverter.convert(block, 0, decoder.pcm(0), 0, decoder.pcm(1), 0, 1152);
			else OutputConverter.convert(block, 0, decoder.pcm(0), 0, 1152);
			pcm.write(block, 0, 1152 * 2 * channels);
		}
		AudioFormat format = new AudioFormat(decoder.sampleRate(), 16, decoder.channels(), true, true);
		byte[] bytes = pcm.toByteArray();
		AudioInputStream in = new AudioInputStream(new ByteArrayInputStream(bytes), format, bytes.length / format.getFrameSize());
		AudioSystem.write(in, AudioFileFormat.Type.WAVE, new File(args[1]));
	}
}
