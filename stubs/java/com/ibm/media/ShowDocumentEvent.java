// Stand-in for JMF's com.ibm.media.ShowDocumentEvent: the player asks the browser to show a
// document in a target frame.
package com.ibm.media;

import java.net.URL;

import javax.media.ControllerEvent;
import javax.media.Player;

public class ShowDocumentEvent extends ControllerEvent {

    private final URL url;
    private final String target;

    public ShowDocumentEvent(Player source, URL url, String target) {
        super(source);
        this.url = url;
        this.target = target;
    }

    public URL getURL() {
        return url;
    }

    public String getString() {
        return target;
    }
}
