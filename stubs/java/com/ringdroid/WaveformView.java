package com.ringdroid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Placeholder: the cut editor is being written (issue 6). */
public class WaveformView extends View {
    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
