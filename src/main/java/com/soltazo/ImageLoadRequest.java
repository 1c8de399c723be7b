package com.soltazo;

import android.widget.ImageView;

/**
 * A request for loading an image into the supplied ImageView, or for notifying
 * list adapters once the image has been loaded.
 */
class ImageLoadRequest {
    /**
     * External parameters used for fetching the image.
     */

    final MediaLoader loader;
    final String url;
    final ImageView imageView;
    final boolean cacheable;
    final MediaLoader.MediaLoadingCompletionListener completionListener;
    final boolean useEdgeFactory;

    /**
     * Binds the result to an image view; this form never uses the edge factory.
     */
    public ImageLoadRequest(MediaLoader loader,
                            String url, ImageView imageView, boolean cacheable, MediaLoader.MediaLoadingCompletionListener completionListener) {
        this.loader = loader;
        this.url = url;
        this.useEdgeFactory = false;
        this.cacheable = cacheable;
        this.imageView = imageView;
        this.completionListener = completionListener;
    }

    /**
     * There is no image view, so the result is only cached and reported through the listener or
     * the edge adapters.
     */
    public ImageLoadRequest(MediaLoader loader,
                            String url, boolean useEdgeFactory, boolean cacheable, MediaLoader.MediaLoadingCompletionListener completionListener) {
        this.loader = loader;
        this.url = url;
        this.useEdgeFactory = useEdgeFactory;
        this.cacheable = cacheable;
        this.imageView = null;
        this.completionListener = completionListener;
    }
}
