// Stand-in for JMF's com.sun.media.JMFSecurityManager: there are no browser security features to
// switch, so both calls do nothing.
package com.sun.media;

public final class JMFSecurityManager {

    private JMFSecurityManager() {
    }

    public static void disableSecurityFeatures() {
    }

    public static void enableSecurityFeatures() {
    }
}
