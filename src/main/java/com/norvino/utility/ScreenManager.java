package com.norvino.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;

public class ScreenManager {

	public static float density;

	/** Fills density from the display metrics. */
	public static void getScreenData(Context c) {
		DisplayMetrics dm = c.getResources().getDisplayMetrics();
		density = dm.density;
	}

	/** Draws the view into a new bitmap of its size; null when it has not been laid out. */
	public static Bitmap capture(View view) {
		if (view.getWidth() <= 0 || view.getHeight() <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
