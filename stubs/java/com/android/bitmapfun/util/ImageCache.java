package com.android.bitmapfun.util;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Stand-in for the bitmapfun sample's ImageCache (no registry serves it). Caching is Glide's: this
 * holds the activity's Glide request manager and the options that follow the cache parameters.
 */
public class ImageCache {

    public static class ImageCacheParams {
        public final String uniqueName;
        public int memCacheSize = 1024 * 1024 * 5;
        public boolean diskCacheEnabled = true;

        public ImageCacheParams(String uniqueName) {
            this.uniqueName = uniqueName;
        }
    }

    final RequestManager requests;
    final RequestOptions options;

    private ImageCache(RequestManager requests, ImageCacheParams params) {
        this.requests = requests;
        this.options = new RequestOptions().skipMemoryCache(params.memCacheSize <= 0)
                .diskCacheStrategy(params.diskCacheEnabled ? DiskCacheStrategy.AUTOMATIC : DiskCacheStrategy.NONE);
    }

    public static ImageCache findOrCreateCache(FragmentActivity activity, ImageCacheParams params) {
        return new ImageCache(Glide.with(activity), params);
    }
}
