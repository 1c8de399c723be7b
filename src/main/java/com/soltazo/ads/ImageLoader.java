/*
 * Downloads an image over HTTP on a new thread and keeps decoded bitmaps in a small static cache
 * keyed by URL. Both constructors call load at once. The view form shows a cached bitmap by
 * posting to the view, and otherwise downloads it and then posts CachedBitmapRunnable. The
 * callback form always downloads and then calls onImageLoaded.
 */
package com.soltazo.ads;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class ImageLoader implements Runnable {
    static HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
    String url;
    ImageView imageView;
    private ImageLoadInterface callback;

    public void load() {
        synchronized (bitmapCache) {
            // Once the cache holds more than 10 bitmaps it is emptied entirely, not trimmed.
            if(bitmapCache.size() > 10) {
                bitmapCache.clear();
            }
            // With no view, as with the callback constructor, the cache is bypassed and a download
            // always starts.
            if (imageView == null || !bitmapCache.containsKey(url)) {
                new Thread(this).start();
            } else {
                Bitmap bitmap = bitmapCache.get(url);
                imageView.post(new BitmapDisplayRunnable(this, bitmap));
            }
        }
    }

    public ImageLoader(String url, ImageLoadInterface callback) {
        this.callback = callback;
        this.url = url;
        load();
    }

    public ImageLoader(ImageView view, String url) {
        this.imageView = view;
        this.url = url;
        load();
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(this.url);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            connection.connect();
            int response = connection.getResponseCode();
            // Non-200 responses end here with no callback and no post.
            if (response == HttpURLConnection.HTTP_OK) {
                InputStream is= connection.getInputStream();
                SafeSkipInputStream skip = new SafeSkipInputStream(is);
                // BitmapFactory returns null for undecodable data, and that null is not cached.
                Bitmap bitmap = BitmapFactory.decodeStream(skip);
                if (bitmap != null) {
                    synchronized (bitmapCache) {
                        bitmapCache.put(this.url, bitmap);
                    }
                }
                if (callback != null) {
                    // Runs on the download thread, and also when decoding produced no bitmap.
                    callback.onImageLoaded();
                } else if (imageView != null) {

                    imageView.post(new CachedBitmapRunnable(this));
                }
            }
        } catch (Exception e) {
            // a failed download is ignored
        } finally {
            if(connection != null) {
                connection.disconnect();
            }
        }
    }
}
