// Stand-in for the JDK's old sun.audio.AudioPlayer (gone since Java 9): plays each started stream
// on its own thread through javax.sound.sampled until it ends or is stopped. A plain stream is raw
// 8 kHz mono mu-law; a clip stream has its clip's format. A line that cannot take the format gets
// it as 16-bit PCM. With no line at all nothing is read, as with no audio device.
package sun.audio;

import java.io.InputStream;
import java.util.Hashtable;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.SourceDataLine;

public final class AudioPlayer {

    public static final AudioPlayer player = new AudioPlayer();

    private static final AudioFormat ULAW = new AudioFormat(AudioFormat.Encoding.ULAW, 8000f, 8, 1, 1, 8000f, false);

    // the thread playing each stream
    private final Hashtable playing = new Hashtable();

    private AudioPlayer() {
    }

    public synchronized void start(final InputStream in) {
        Thread thread = new Thread("AudioPlayer") {
            public void run() {
                play(in, this);
            }
        };
        thread.setDaemon(true);
        playing.put(in, thread);
        thread.start();
    }

    public synchronized void stop(InputStream in) {
        playing.remove(in);
    }

    private synchronized boolean isPlaying(InputStream in, Thread thread) {
        return playing.get(in) == thread;
    }

    private void play(InputStream in, Thread thread) {
        AudioFormat format = in instanceof AudioDataStream ? ((AudioDataStream) in).data.format : ULAW;
        AudioInputStream audio = new AudioInputStream(in, format, AudioSystem.NOT_SPECIFIED);
        try {
            if (!AudioSystem.isLineSupported(new DataLine.Info(SourceDataLine.class, format)))
                audio = AudioSystem.getAudioInputStream(AudioFormat.Encoding.PCM_SIGNED, audio);
            format = audio.getFormat();
            SourceDataLine line = AudioSystem.getSourceDataLine(format);
            line.open(format);
            line.start();
            // Writes are held to real time, since some lines (a null device) take any amount at once.
            float bytesPerMs = format.getFrameRate() * format.getFrameSize() / 1000f;
            byte[] buffer = new byte[format.getFrameSize() * (int) (format.getFrameRate() / 20)];
            long begin = System.currentTimeMillis();
            long written = 0;
            int n;
            while (isPlaying(in, thread) && (n = audio.read(buffer, 0, buffer.length)) >= 0) {
                line.write(buffer, 0, n);
                written += n;
                long ahead = (long) (written / bytesPerMs) - (System.currentTimeMillis() - begin);
                if (ahead > 100)
                    Thread.sleep(ahead - 100);
            }
            if (isPlaying(in, thread))
                line.drain();
            line.close();
        } catch (Exception e) {
            System.out.println("AudioPlayer: " + e);
        }
        synchronized (this) {
            if (isPlaying(in, thread))
                playing.remove(in);
        }
    }
}
