/*
 * Waits for the feed thumbnail to be laid out, then starts the item's height animation once and
 * detaches itself. Until the thumbnail has a width it lets each frame draw; after starting the
 * animation it refreshes the recycler view and cancels that one frame.
 */
package com.soltazo.tabnavigation;

import android.view.ViewTreeObserver;

class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final FullSizeImageListener holder;
    final int offsetX;
    final int offsetY;
    final ViewTreeObserver treeObserver;

    PreDrawListener(final FullSizeImageListener holder, final int offsetX, final int offsetY, final ViewTreeObserver observer) {
        this.holder = holder;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        treeObserver = observer;
    }

    @Override
    public boolean onPreDraw() {
        boolean returnValue = true;
        if (this.holder.holder.thumbnailImage.getWidth() > 0) {
            this.holder.feed.animateItemHeight(this.offsetX, this.offsetY,
                    this.holder.holder.thumbnailImage,
                    this.holder.item, this.holder.animate,
                    this.holder.holder.statusText);
            // A dead observer cannot be used, so removal falls back to the thumbnail's current
            // observer.
            if (this.treeObserver.isAlive()) {
                this.treeObserver.removeOnPreDrawListener(this);
            } else {
                this.holder.holder.thumbnailImage.getViewTreeObserver()
                        .removeOnPreDrawListener(
                                this);
            }
            this.holder.feed.recyclerView.invalidate();
            this.holder.feed.recyclerView.getAdapter().notifyDataSetChanged();
            // Returning false skips the current draw so the next one uses the updated state.
            returnValue = false;
        }
        return returnValue;
    }
}
