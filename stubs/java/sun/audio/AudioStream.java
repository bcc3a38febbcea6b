// Stand-in for the JDK's old sun.audio.AudioStream (gone since Java 9): reads a whole sound file
// (.au, .wav, .aiff) through javax.sound.sampled.
package sun.audio;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

public class AudioStream {

    private final AudioData data;

    public AudioStream(InputStream in) throws IOException {
        try {
            AudioInputStream audio = AudioSystem.getAudioInputStream(new BufferedInputStream(in));
            data = new AudioData(audio.getFormat(), audio.readAllBytes());
        } catch (UnsupportedAudioFileException e) {
            throw new IOException(e.getMessage());
        }
    }

    public AudioData getData() {
        return data;
    }
}
