package com.android.bitmapfun.util;

import android.content.Context;

/** Stand-in for the bitmapfun sample's ImageFetcher: the image data is a URL fetched over HTTP(S). */
public class ImageFetcher extends ImageResizer {

    public ImageFetcher(Context context, int imageSize) {
        super(context, imageSize);
    }
}
