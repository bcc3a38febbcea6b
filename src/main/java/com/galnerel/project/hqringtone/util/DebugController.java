/*
 * Build-wide switches held as static fields; all but DISPLAY_GA are final compile-time constants,
 * which Java inlines into the code that reads them.
 */
package com.galnerel.project.hqringtone.util;

public class DebugController
{
    public static boolean DISPLAY_GA = false;
    public static final boolean SEND_GA = true;
    public static final boolean ISDEBUG = false;
    public static final boolean FCM_ON = true;
    public static final boolean IS_GOOGLEPLAY_VERSION = true;
    public static final boolean FORCE_SHOW_MYCARD = false;
    public static final boolean MEMBER = false;
    public static final String TEST_ACCOUNT = "";
    public static final boolean MYCARD_TEST = false;
}
