/*
 * Runnable that, when run, asks the MediaManager's image loader to show the image at url in
 * imageView and reports the outcome through a listener that the manager builds around the caller's
 * FullSizeImageLoadingListener.
 */
package com.soltazo.customviews;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

class FullSizeImageLoadTask implements Runnable {
    final MediaManager mediaManager;
    final String url;
    final ImageView imageView;
    final MediaManager.FullSizeImageLoadingListener listener;

    FullSizeImageLoadTask(MediaManager mediaManager, String url, ImageView imageView, MediaManager.FullSizeImageLoadingListener listener) {
        this.mediaManager = mediaManager;
        this.url = url;
        this.imageView = imageView;
        this.listener = listener;
    }

    @Override
    public void run() {
        DisplayImageOptions options;
        // Options are rebuilt on each run: results are cached in memory and on disk, scaled
        // EXACTLY to the view, and decoded as RGB_565, which uses 2 bytes per pixel instead of the
        // 4 of ARGB_8888 and drops alpha.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // The caller's listener goes through createFullSizeListener instead of straight to the
        // loader, because displayImage expects the library's ImageLoadingListener type.
        mediaManager.getImageLoader().displayImage(url, imageView, options, mediaManager.createFullSizeListener(listener));
    }
}
