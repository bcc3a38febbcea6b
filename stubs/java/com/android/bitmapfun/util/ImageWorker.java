package com.android.bitmapfun.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

/**
 * Stand-in for the bitmapfun sample's ImageWorker (no registry serves it): loads the image whose
 * URL the adapter gives for a position into an ImageView, off the UI thread and cached, showing the
 * loading image meanwhile. The loading itself is handed on to Glide.
 */
public abstract class ImageWorker {

    public interface ImageWorkerAdapter {
        Object getItem(int num);

        int getSize();
    }

    protected final Context mContext;
    private ImageWorkerAdapter mAdapter;
    private ImageCache mImageCache;
    private int mLoadingImage;
    private boolean mFadeInBitmap = true;

    protected ImageWorker(Context context) {
        mContext = context;
    }

    public void setAdapter(ImageWorkerAdapter adapter) {
        mAdapter = adapter;
    }

    public void setImageCache(ImageCache cache) {
        mImageCache = cache;
    }

    public void setLoadingImage(int resId) {
        mLoadingImage = resId;
    }

    public void setImageFadeIn(boolean fadeIn) {
        mFadeInBitmap = fadeIn;
    }

    /** Loads the adapter's item at this position into the view. */
    public void loadImage(int num, ImageView imageView) {
        loadImage(mAdapter.getItem(num), imageView);
    }

    public void loadImage(Object data, ImageView imageView) {
        RequestBuilder<android.graphics.drawable.Drawable> request = (mImageCache != null
                ? mImageCache.requests : Glide.with(mContext)).load(data);
        if (mImageCache != null) {
            request = request.apply(mImageCache.options);
        }
        if (mFadeInBitmap) {
            request = request.transition(DrawableTransitionOptions.withCrossFade());
        }
        request = sized(request.placeholder(mLoadingImage).error(mLoadingImage));
        request.into(imageView);
    }

    /** Lets a subclass ask for the image at a given size. */
    protected RequestBuilder<android.graphics.drawable.Drawable> sized(
            RequestBuilder<android.graphics.drawable.Drawable> request) {
        return request;
    }
}
