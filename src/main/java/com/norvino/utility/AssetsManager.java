/*
 * Turns an image in the app's assets into a drawable: open the asset, decode it to a bitmap, close
 * the stream and wrap the bitmap.
 */
package com.norvino.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public class AssetsManager {
	
	public static Drawable getDrawableFromAsset(Context context, String path) throws IOException {
		InputStream bitstream = context.getAssets().open(path);

		// decodeStream returns null for data it cannot decode.
		Bitmap mBitmap = BitmapFactory.decodeStream(bitstream);
		bitstream.close();
		return new BitmapDrawable(mBitmap);
	}
}
