/*
 * Called by ImageLoader on its download thread after an HTTP 200 response.
 */
package com.soltazo.ads;

public interface ImageLoadInterface {
    void onImageLoaded();
}
