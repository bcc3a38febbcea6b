package com.ringdroid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Stands in for the open-source cut editor's marker view (no registry serves it), written from
 * what the editor uses: an image that reports where it is dragged to, as the x of its centre in
 * its parent's coordinates.
 */
public class MarkerView extends ImageView {
    public interface MarkerListener {
        void markerMoved(MarkerView marker, float x);
    }

    private MarkerListener mListener;
    private float mTouchOffset;

    public MarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(MarkerListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchOffset = event.getRawX() - (getX() + getWidth() / 2f);
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (mListener != null) mListener.markerMoved(this, event.getRawX() - mTouchOffset);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
