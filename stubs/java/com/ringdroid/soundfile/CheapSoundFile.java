package com.ringdroid.soundfile;

import android.content.Context;

import java.io.File;

/** Placeholder: the cut editor is being written (issue 6). */
public class CheapSoundFile {
    public static void addEditRingToneToMediaStore(Context context, File file) {
    }
}
