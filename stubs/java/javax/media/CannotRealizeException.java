// Stand-in for JMF's javax.media.CannotRealizeException.
package javax.media;

public class CannotRealizeException extends Exception {

    public CannotRealizeException(String message) {
        super(message);
    }
}
