package com.soltazo.customviews;

import android.graphics.Bitmap;
import android.view.View;

import com.c.a.b.a.a_2;
import com.c.a.b.a.d_2;

/**
 * Passes only the failure and loaded-bitmap callbacks on to the listener; the other two overrides
 * do nothing. The listener may be null.
 */
class FullSizeImageLoadingForwarder implements d_2 {
    final MediaManager mediaManager;
    final MediaManager.FullSizeImageLoadingListener listener;

    FullSizeImageLoadingForwarder(MediaManager mediaManager, MediaManager.FullSizeImageLoadingListener listener) {
        this.mediaManager = mediaManager;
        this.listener = listener;
    }

    @Override
    public void a(String imageUri, View view) {
    }

    @Override
    public void a(String imageUri, View view, a_2 failReason) {
        // The failure reason is dropped, because the listener's onFailure takes no arguments.
        if (listener != null) {
            listener.onFailure();
        }
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        if (listener != null) {
            listener.onSuccess(loadedImage);
        }
    }

    @Override
    public void b(String imageUri, View view) {
    }
}
