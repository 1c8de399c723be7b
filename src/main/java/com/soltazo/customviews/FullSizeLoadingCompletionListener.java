/*
 * Turns MediaLoader's boolean completion result into onLoaded or onFailed on the full-size
 * listener. It logs each outcome under the MediaLoader tag and skips the callback when no listener
 * was given.
 */
package com.soltazo.customviews;

import android.util.Log;

import com.soltazo.MediaLoader.MediaLoadingCompletionListener;

class FullSizeLoadingCompletionListener extends MediaLoadingCompletionListener {
    final MediaManager mediaManager;
    final MediaManager.FullSizeImageLoadingListener listener;

    FullSizeLoadingCompletionListener(MediaManager mediaManager, MediaManager.FullSizeImageLoadingListener listener) {
        this.mediaManager = mediaManager;
        this.listener = listener;
    }

    @Override
    public void onComplete(boolean success) {
        if (success) {
            Log.d("MediaLoader", "image loaded");
            // This path has no bitmap to pass, so onLoaded receives null, and listeners must
            // accept a null image.
            if (listener != null)
                listener.onLoaded(null);
        } else {
            Log.d("MediaLoader", "image load failed");
            if (listener != null)
                listener.onFailed();
        }
    }
}
