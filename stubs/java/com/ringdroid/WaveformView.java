package com.ringdroid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stands in for the open-source cut editor's waveform view (no registry serves it), written from
 * what the editor uses. Draws one level per frame scaled to the view's width, the selection
 * between the start and end frames in another colour, and a line at the playing frame.
 */
public class WaveformView extends View {
    private final Paint mLine = new Paint();
    private final Paint mSelected = new Paint();
    private final Paint mPlayback = new Paint();
    private int[] mLevels = new int[0];
    private int mMin, mMax;
    private int mStart, mEnd, mPlay = -1;

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLine.setColor(0xff9e9e9e);
        mSelected.setColor(0xffdf0164);
        mPlayback.setColor(0xff2e7d32);
        mPlayback.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        setBackgroundColor(0xfffdd1de);
    }

    public void setLevels(int[] levels) {
        mLevels = levels;
        mMin = 255;
        mMax = 0;
        for (int level : levels) {
            mMin = Math.min(mMin, level);
            mMax = Math.max(mMax, level);
        }
        invalidate();
    }

    public void setSelection(int startFrame, int endFrame) {
        mStart = startFrame;
        mEnd = endFrame;
        invalidate();
    }

    /** -1 hides the playback line. */
    public void setPlayback(int frame) {
        mPlay = frame;
        invalidate();
    }

    public float frameToPixel(int frame) {
        return mLevels.length == 0 ? 0 : (float) frame * getWidth() / mLevels.length;
    }

    public int pixelToFrame(float x) {
        if (getWidth() == 0) return 0;
        return Math.max(0, Math.min(mLevels.length, Math.round(x * mLevels.length / getWidth())));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = mLevels.length, w = getWidth(), h = getHeight();
        if (n == 0 || w == 0) return;
        for (int x = 0; x < w; x++) {
            int from = (int) ((long) x * n / w), to = Math.max(from + 1, (int) ((long) (x + 1) * n / w));
            int level = 0;
            for (int f = from; f < to && f < n; f++) level = Math.max(level, mLevels[f]);
            float half = mMax == mMin ? h / 2f : (h / 2f) * (0.1f + 0.9f * (level - mMin) / (mMax - mMin));
            canvas.drawLine(x, h / 2f - half, x, h / 2f + half, from >= mStart && from < mEnd ? mSelected : mLine);
        }
        if (mPlay >= 0) {
            float x = frameToPixel(mPlay);
            canvas.drawLine(x, 0, x, h, mPlayback);
        }
    }
}
