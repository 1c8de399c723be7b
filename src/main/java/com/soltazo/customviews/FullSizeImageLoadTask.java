package com.soltazo.customviews;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.c.a.b.a.e;
import com.c.a.b.d_2;
import com.c.a.b.f;

/**
 * Starts a full-size load of url into imageView, with the listener wrapped by MediaManager.
 */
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
        d_2 options;
        options = new f()
                .a(true)
                .b(true)
                .a(e.EXACTLY)
                .a(Bitmap.Config.RGB_565)
                .a();
        mediaManager.getImageLoader().a(url, imageView, options, mediaManager.createFullSizeListener(listener));
    }
}
