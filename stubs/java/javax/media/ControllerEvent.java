// Stand-in for JMF's javax.media.ControllerEvent: an event from a player.
package javax.media;

import java.util.EventObject;

public class ControllerEvent extends EventObject {

    public ControllerEvent(Player source) {
        super(source);
    }
}
