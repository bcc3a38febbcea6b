// Stand-in for JMF's javax.media.NoPlayerException.
package javax.media;

public class NoPlayerException extends Exception {

    public NoPlayerException(String message) {
        super(message);
    }
}
