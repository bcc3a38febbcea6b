// Stand-in for JMF's javax.media.SizeChangeEvent: the player's visual component changed size.
package javax.media;

public class SizeChangeEvent extends ControllerEvent {

    public SizeChangeEvent(Player source) {
        super(source);
    }
}
