package com.ringdroid;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Placeholder: the cut editor is being written (issue 6). */
public class MarkerView extends ImageView {
    public MarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
