package com.soltazo.customviews;

import android.graphics.Bitmap;

/**
 * Callbacks for a full-size load: one when loading begins, one with the loaded bitmap.
 */
public interface MediaManager$FullSizeImageLoadingListener {
	void onLoadingStarted();

	void onBitmapLoaded(Bitmap bmp);
}
