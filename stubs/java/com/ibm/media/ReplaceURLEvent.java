// Stand-in for JMF's com.ibm.media.ReplaceURLEvent: the player asks to play another URL in its place.
package com.ibm.media;

import java.net.URL;

import javax.media.ControllerEvent;
import javax.media.Player;

public class ReplaceURLEvent extends ControllerEvent {

    private final URL url;

    public ReplaceURLEvent(Player source, URL url) {
        super(source);
        this.url = url;
    }

    public URL getURL() {
        return url;
    }
}
