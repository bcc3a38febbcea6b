// Stand-in for the JDK's old sun.audio.ContinuousAudioDataStream (gone since Java 9): plays a clip
// over and over, starting again at its end instead of ending.
package sun.audio;

public class ContinuousAudioDataStream extends AudioDataStream {

    public ContinuousAudioDataStream(AudioData data) {
        super(data);
    }

    @Override
    public synchronized int read(byte[] b, int off, int len) {
        if (pos >= count)
            pos = 0;
        return super.read(b, off, len);
    }
}
