/*
 * Background step of MediaLoader's image pipeline: it downloads the requested bitmap, stores it in
 * the memory cache under its URL, then either notifies edge list adapters or posts an
 * ImageDisplayTask to the UI thread. isViewReused is checked before the download and again after
 * it, so a view rebound during the download never receives a stale image.
 */
package com.soltazo;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;

import com.soltazo.widget.edge.EdgeListAdapterFactory;

/**
 * Runnable that downloads the requested image, caches it and hands it on for display.
 */
class ImageLoadTask implements Runnable {
    final MediaLoader loader;
    ImageLoadRequest request;

    ImageLoadTask(MediaLoader loader, ImageLoadRequest request) {
        this.loader = loader;
        this.request = request;
    }

    @Override
    public void run() {
        if (!loader.isViewReused(request)) {

            Context context = null;
            // A request with an ImageView uses that view's context; edge-factory requests have no
            // view and fall back to the loader's context.
            if (request.imageView != null) {
                context = request.imageView.getContext();
            } else {
                context = loader.context;
            }

            Bitmap bmp = loader.downloadBitmap(
                request.url, request.cacheable, context);

            loader.memoryCache.put(request.url, bmp);

            if (!loader.isViewReused(request)) {
                if (request.useEdgeFactory) {
                    // Notify list adapters that data has been loaded, rather than
                    // display the image immediately
                    EdgeListAdapterFactory.notifyDataChanged(context);
                } else {
                    // Display image on the UI thread
                    ImageDisplayTask img = new ImageDisplayTask(loader, bmp, request);
                    // An Activity is also a ContextWrapper, so both branches run for an Activity
                    // context, and the base context is checked too.
                    if (context instanceof Activity) {
                        Activity a = (Activity)context;
                        a.runOnUiThread(img);
                    }
                    if (context instanceof ContextWrapper) {
                        ContextWrapper wrapper = (ContextWrapper)context;
                        Context baseContext = wrapper.getBaseContext();
                        // If the context is neither an Activity nor wraps one, the display task is
                        // never run.
                        if (baseContext != null && baseContext instanceof Activity) {
                            ((Activity)baseContext).runOnUiThread(img);
                        }
                    }
                }
            }
        }
    }
}
