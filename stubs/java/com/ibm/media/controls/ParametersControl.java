// Stand-in for JMF's com.ibm.media.controls.ParametersControl: keeps the page parameters that
// hm20master hands to the player.
package com.ibm.media.controls;

import java.util.Hashtable;

public class ParametersControl {

    private final Hashtable values = new Hashtable();

    public void set(String name, String value) {
        values.put(name, value);
    }
}
