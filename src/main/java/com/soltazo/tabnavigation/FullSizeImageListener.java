/*
 * Handles the outcome of loading a feed item's full-size image. On success, and only while the
 * fragment still has an activity, it may also show the phone-size preview, hides the loading bar,
 * sets click handlers on the thumbnail and status text, and passes the bitmap's dimensions to the
 * feed's height animation. That animation is deferred to a pre-draw callback when the thumbnail
 * has not been measured yet. On failure it switches the row's holder views to an error layout. The
 * click and pre-draw helpers it creates read feed, holder and item through this listener's fields.
 */
package com.soltazo.tabnavigation;

import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewTreeObserver;

import com.soltazo.R;
import com.soltazo.customviews.MediaManager;
import com.soltazo.items.FeedItem;
import com.soltazo.items.MediaItem;
import com.soltazo.items.PermalinkItem;
import com.soltazo.tabviewadapters.AdapterViewHolderStruct;

class FullSizeImageListener implements MediaManager.FullSizeImageLoadingListener {

    final BaseTabFeed feed;

    final MediaManager manager;
    final MediaItem media;

    final AdapterViewHolderStruct holder;

    final FeedItem item;

    final boolean animate;

    FullSizeImageListener(BaseTabFeed param, MediaManager manager2, MediaItem media2, AdapterViewHolderStruct holder2, FeedItem item2, boolean animate2) {
        this.feed = param;

        this.manager = manager2;
        this.media = media2;
        this.holder = holder2;

        this.item = item2;

        this.animate = animate2;
    }


    @Override
    public void onLoaded(Bitmap loadedBitmap) {
        // A null activity means the fragment is no longer attached, so none of the row's views are
        // touched.
        if (feed.getActivity() != null) {
            //If thumbnail autoload is turned off, load the phone preview
            String thumbAutoLoad = PreferenceManager.getDefaultSharedPreferences(
                    feed.getActivity()).getString("autoload_images", "not_set");
            // Any stored value other than "true" or the missing default "not_set", for example
            // "false", counts as autoload off, and the phone preview size is then displayed as
            // well.
            if (!thumbAutoLoad.equalsIgnoreCase("true") && !thumbAutoLoad.equalsIgnoreCase("not_set")) {
                manager.displayWithSize(media, null, MediaManager.Size.PHONE_PREVIEW);
            }

            if (holder.loadingBar != null)
                holder.loadingBar.setVisibility(View.GONE);

            //Handle image clicks, except on permalink items.
            if (!(item instanceof PermalinkItem)) {
                // Permalink items keep their thumbnail without the expand handler;
                // ImageExpandClickListener reads holder, feed and item through this listener.
                holder.thumbnailImage.setOnClickListener(new ImageExpandClickListener(
                        FullSizeImageListener.this));
            }

            holder.statusText.setOnClickListener(new MediaClickListener2(FullSizeImageListener.this));

            int width = holder.thumbnailImage.getWidth();
            int loadedWidth = loadedBitmap.getWidth();
            int loadedHeight = loadedBitmap.getHeight();
            // A width of 0 means the thumbnail has not been laid out yet; the PreDrawListener gets
            // the observer and the bitmap size so it can run the height change once layout is
            // known.
            if (width > 0) {
                feed.animateItemHeight(loadedWidth, loadedHeight, holder.thumbnailImage, item, animate, holder.statusText);
            } else {
                final ViewTreeObserver observer = holder.thumbnailImage.getViewTreeObserver();
                observer.addOnPreDrawListener(new PreDrawListener(FullSizeImageListener.this, loadedWidth, loadedHeight, observer));
            }
        }
    }

    @Override
    public void onFailed() {

        //set error layout
        if (holder.loadingBar != null) {
            // Each optional holder view is null-checked before use, and statusText is hidden only
            // when iconImage exists.
            holder.loadingBar.setVisibility(View.GONE);
        }

        if (holder.footerBarLayout != null) {
            holder.footerBarLayout.setVisibility(View.VISIBLE);
        }

        if (holder.distanceText != null) {
            holder.distanceText.setText(R.string.news_items_no_data);
        }

        if (holder.liveLabelText != null) {
            holder.liveLabelText.setText(R.string.news_items_error);
            holder.liveLabelText.setVisibility(View.VISIBLE);
        }

        if (holder.photoImage != null) {
            holder.photoImage.setImageResource(R.drawable.warning);
        }

        // adjust view item tweaks
        if (holder.iconImage != null) {
            holder.iconImage.setVisibility(View.VISIBLE);
            holder.statusText.setVisibility(View.GONE);
        }
    }
}
