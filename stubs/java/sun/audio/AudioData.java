// Stand-in for the JDK's old sun.audio.AudioData (gone since Java 9): a whole clip, its format and
// its bytes.
package sun.audio;

import javax.sound.sampled.AudioFormat;

public class AudioData {

    final AudioFormat format;
    final byte[] buffer;

    public AudioData(AudioFormat format, byte[] buffer) {
        this.format = format;
        this.buffer = buffer;
    }
}
