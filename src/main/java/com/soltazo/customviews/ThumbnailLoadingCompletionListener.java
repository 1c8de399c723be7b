/*
 * Updates a list row's thumbnail-related views when a MediaLoader load finishes. It makes the
 * thumbnail visible and hides the footer bar on success. On failure it shows the footer, the
 * downloading and loading texts and a no-thumbnail placeholder.
 */
package com.soltazo.customviews;

import android.view.View;

import com.soltazo.MediaLoader.MediaLoadingCompletionListener;
import com.soltazo.R;
import com.soltazo.tabviewadapters.AdapterViewHolderStruct;

class ThumbnailLoadingCompletionListener extends MediaLoadingCompletionListener {
    final MediaManager mediaManager;
    final AdapterViewHolderStruct holder;

    ThumbnailLoadingCompletionListener(MediaManager mediaManager, AdapterViewHolderStruct holder) {
        this.mediaManager = mediaManager;
        this.holder = holder;
    }

    @Override
    public void onComplete(boolean success) {
        if (holder != null) {
            // There is no null check here, so a holder given to this listener must have
            // thumbnailImage set.
            holder.thumbnailImage.setVisibility(View.VISIBLE);
            // The footer stays visible only after a failed load: success=false gives VISIBLE, and
            // true gives GONE.
            if (holder.footerBarLayout != null)
                holder.footerBarLayout.setVisibility(success ? View.GONE : View.VISIBLE);
            // The failure updates touch only the views this holder actually has; each one is
            // guarded separately.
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
