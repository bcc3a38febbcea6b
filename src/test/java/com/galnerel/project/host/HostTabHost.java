package com.galnerel.project.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's TabHost: the real one. Robolectric's shadow keeps the tabs in a list of its own and
 * hangs each indicator on the TabHost itself, a FrameLayout, so the indicators pile up in one spot,
 * the TabWidget stays empty and a tap on a tab does nothing. These shadows implement nothing, so
 * TabHost's and TabSpec's own code runs.
 */
@Implements(TabHost.class)
public class HostTabHost extends ShadowViewGroup {

    /** The real TabSpec, which holds the indicator and content the real TabHost reads. */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
