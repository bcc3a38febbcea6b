package com.android.bitmapfun.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestBuilder;

/** Stand-in for the bitmapfun sample's ImageResizer: images are decoded at the requested size. */
public class ImageResizer extends ImageWorker {

    protected int mImageWidth;
    protected int mImageHeight;

    public ImageResizer(Context context, int imageSize) {
        super(context);
        mImageWidth = imageSize;
        mImageHeight = imageSize;
    }

    @Override
    protected RequestBuilder<Drawable> sized(RequestBuilder<Drawable> request) {
        return request.override(mImageWidth, mImageHeight).centerCrop();
    }
}
