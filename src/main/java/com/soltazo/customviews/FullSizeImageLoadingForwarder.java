/*
 * Adapts the image loader's ImageLoadingListener callbacks to a
 * MediaManager.FullSizeImageLoadingListener. A completed load passes the decoded bitmap to
 * onLoaded, and a failed load calls onFailed. Start and cancellation forward nothing, and a null
 * listener turns every callback into a no-op.
 */
package com.soltazo.customviews;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class FullSizeImageLoadingForwarder implements ImageLoadingListener {
    final MediaManager mediaManager;
    final MediaManager.FullSizeImageLoadingListener listener;

    FullSizeImageLoadingForwarder(MediaManager mediaManager, MediaManager.FullSizeImageLoadingListener listener) {
        this.mediaManager = mediaManager;
        this.listener = listener;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // The failure reason is dropped, because the listener's onFailed takes no arguments.
        if (listener != null) {
            listener.onFailed();
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (listener != null) {
            // Unlike the MediaLoader completion path, this path hands the listener a real bitmap.
            listener.onLoaded(loadedImage);
        }
    }

    /**
     * A cancelled load calls neither onLoaded nor onFailed, so a listener waiting for one of them
     * gets no signal.
     */
    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
