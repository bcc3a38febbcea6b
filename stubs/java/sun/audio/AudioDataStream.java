// Stand-in for the JDK's old sun.audio.AudioDataStream (gone since Java 9): plays a clip once.
package sun.audio;

import java.io.ByteArrayInputStream;

public class AudioDataStream extends ByteArrayInputStream {

    final AudioData data;

    public AudioDataStream(AudioData data) {
        super(data.buffer);
        this.data = data;
    }
}
