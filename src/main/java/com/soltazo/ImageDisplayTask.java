/*
 * Posted to the UI thread by ImageLoadTask once a download finishes; it checks again that the
 * request's view has not been rebound before showing anything.
 */
package com.soltazo;

import android.graphics.Bitmap;

/**
 * Shows the loaded bitmap, or the placeholder if loading failed, and notifies
 * the completion listener.
 */
class ImageDisplayTask implements Runnable {
    final MediaLoader loader;
    Bitmap bitmap;
    ImageLoadRequest request;

    public ImageDisplayTask(MediaLoader loader, Bitmap bitmap, ImageLoadRequest request) {
        this.loader = loader;
        this.bitmap = bitmap;
        this.request = request;
    }

    @Override
    public void run() {

        // For a reused view, neither the image nor the completion listener is touched.
        if (!loader.isViewReused(request)) {
            boolean fromCache = false;
            if (bitmap != null) {
                // fromCache is true whenever a bitmap was supplied and false when the placeholder
                // is shown.
                fromCache = true;
                if (request.imageView != null) {
                    request.imageView.setImageBitmap(bitmap);
                }
            } else {
                if (request.imageView != null) {
                    request.imageView.setImageResource(loader.placeholderResId);
                }
            }
            if (request.completionListener != null) {
                request.completionListener.onComplete(fromCache);
            }

        }
    }
}
