/*
 * Restores a clicked thumbnail to the feed's mediaHeightPx height, reaching the holder, feed and
 * item through the FullSizeImageListener that created it.
 */
package com.soltazo.tabnavigation;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

class ImageExpandClickListener implements View.OnClickListener {

    final FullSizeImageListener parent;

    ImageExpandClickListener(FullSizeImageListener param) {
        this.parent = param;
    }

    @Override
    public void onClick(View view) {
        // From HONEYCOMB on, the height change is animated; clearAnimation first stops any
        // animation still running on the thumbnail.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            parent.holder.thumbnailImage.clearAnimation();
            parent.holder.thumbnailImage.startAnimation(parent.feed.createHeightAnimation(parent.holder.thumbnailImage, parent.feed.mediaHeightPx, parent.item, false, parent.holder.statusText));
        } else {
            // On older versions the item is unpinned and the height is set directly, and the
            // adapter is then notified so the rows are laid out again with the new height.
            parent.item.setPinned(false);
            ViewGroup.LayoutParams layoutParams = parent.holder.thumbnailImage.getLayoutParams();
            layoutParams.height = parent.feed.mediaHeightPx;
            parent.feed.recyclerView.invalidate();
            parent.feed.recyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
