/*
 * Shows the bitmap stored in the shared bitmap cache under the loader's URL, reading it while
 * holding the cache's lock, then forces a layout and a redraw.
 */
package com.soltazo.ads;

import android.graphics.Bitmap;

class CachedBitmapRunnable implements Runnable {

    final ImageLoader loader;

    CachedBitmapRunnable(ImageLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        synchronized (ImageLoader.bitmapCache) {
            loader.imageView.setImageBitmap(ImageLoader.bitmapCache.get(loader.url));
        }
        loader.imageView.forceLayout();
        loader.imageView.postInvalidate();
    }
}
