/*
 * Callback that ImageLoader posts to the main thread after fetching an image.
 */
package com.soltazo;

public interface ImageLoadInterface {
	public void imageLoaded();
}
