/*
 * Puts a given bitmap into the loader's image view, then forces a layout and posts an invalidate
 * so the view redraws with it.
 */
package com.soltazo.ads;

import android.graphics.Bitmap;

class BitmapDisplayRunnable implements Runnable{

    final ImageLoader loader;
    final Bitmap bitmap;

    BitmapDisplayRunnable(ImageLoader loader, Bitmap bitmap) {
        this.loader = loader;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        loader.imageView.setImageBitmap(bitmap);
        loader.imageView.forceLayout();
        loader.imageView.postInvalidate();
    }

}
