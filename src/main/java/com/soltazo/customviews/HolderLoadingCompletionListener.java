/*
 * Updates a list row's views when a MediaLoader load finishes. The thumbnail is made visible, and
 * the footer bar is hidden on success and shown on failure. On failure the row also gets the
 * downloading and loading texts and a no-thumbnail placeholder drawable.
 */
package com.soltazo.customviews;

import android.view.View;

import com.soltazo.MediaLoader.MediaLoadingCompletionListener;
import com.soltazo.R;
import com.soltazo.tabviewadapters.AdapterViewHolderStruct;

class HolderLoadingCompletionListener extends MediaLoadingCompletionListener {
    final MediaManager mediaManager;
    final AdapterViewHolderStruct holder;

    HolderLoadingCompletionListener(MediaManager mediaManager, AdapterViewHolderStruct holder) {
        this.mediaManager = mediaManager;
        this.holder = holder;
    }

    @Override
    public void onComplete(boolean success) {
        if (holder != null) {
            // thumbnailImage is not null-checked, unlike the optional views below, so any non-null
            // holder passed here must have it set.
            holder.thumbnailImage.setVisibility(View.VISIBLE);
            // The footer visibility tracks the result: success=true gives GONE, and success=false
            // gives VISIBLE.
            if (holder.footerBarLayout != null)
                holder.footerBarLayout.setVisibility(success ? View.GONE : View.VISIBLE);
            // On failure the distance and live-label texts are replaced, and each replacement is
            // skipped when its view is absent from the holder.
            if (!success) {
                if (holder.distanceText != null)
                    holder.distanceText.setText(R.string.downloading);
                if (holder.liveLabelText != null) {
                    holder.liveLabelText.setText(R.string.loading_string);
                    holder.liveLabelText.setVisibility(View.VISIBLE);
                }
                if (holder.photoImage != null)
                    holder.photoImage.setImageResource(R.drawable.titlebar_video_no_thumb);
            }
        }
    }
}
