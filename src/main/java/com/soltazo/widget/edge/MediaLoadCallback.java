package com.soltazo.widget.edge;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import com.soltazo.R;
import com.soltazo.customviews.MediaManager;

/**
 * Finishes a row's media load for EdgeListAdapterFactory: a failed load hides the row's media
 * views. A load that completes later reaches the panel through EdgeListAdapterFactory.notifyDataChanged.
 */
class MediaLoadCallback implements MediaManager.FullSizeImageLoadingListener {
    final EdgeListAdapterFactory factory;
    final RemoteViews listItem;

    MediaLoadCallback(EdgeListAdapterFactory factory, RemoteViews listItem) {
        this.factory = factory;
        this.listItem = listItem;
    }

    @Override
    public void onLoaded(Bitmap bmp) {
        // Nothing to do: the loader has already put the image, or its placeholder, into the row.
    }

    @Override
    public void onFailed() {
        listItem.setViewVisibility(R.id.ListEdgeMediaLayout, View.GONE);
    }
}
