/*
 * A TextView that never lets TextView process a focus loss: onFocusChanged and
 * onWindowFocusChanged call the TextView handling only when focus is gained, and isFocused returns
 * the view's focusability in place of its real focus state.
 */
package com.galnerel.project.hqringtone.component;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class ScrollTextView extends TextView {

	public ScrollTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollTextView(Context context) {
		super(context);
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		// A loss of view focus never reaches TextView's handler, so TextView never reacts to
		// losing focus.
		if (gainFocus) {
			super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		// A lost window focus is swallowed in the same way, so only a regained window focus
		// reaches TextView.
		if (hasWindowFocus) {
			super.onWindowFocusChanged(hasWindowFocus);
		}
	}

	// Always reports focus while focusable so the marquee keeps scrolling
	@Override
	public boolean isFocused() {
		return super.isFocusable();
	}

}
