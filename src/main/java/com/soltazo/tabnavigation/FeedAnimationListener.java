/*
 * Keeps a feed row's pinned flag, label visibility and final height in step with an expand or
 * collapse animation; the expanded flag fixed at construction picks the branch in both callbacks,
 * and the end callback refreshes the owning feed's list.
 */
package com.soltazo.tabnavigation;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.soltazo.items.FeedItem;

class FeedAnimationListener implements Animation.AnimationListener {
    final BaseTabFeed tabFeed;
    final boolean expanded;
    final FeedItem item;
    final TextView label;
    final View view;
    final int height;

    FeedAnimationListener(final BaseTabFeed feed, final boolean expanded, final FeedItem item, final TextView label, final View view, final int height) {
        tabFeed = feed;
        this.expanded = expanded;
        this.item = item;
        this.label = label;
        this.view = view;
        this.height = height;
    }

    @Override
    public void onAnimationEnd(final Animation startTransition) {
        // Leaves the row at the height passed in, whatever size the animation last produced.
        this.view.getLayoutParams().height = this.height;
        if (!expanded) {
            this.item.setPinned(false);
            this.label.setVisibility(4);
            this.tabFeed.recyclerView.getAdapter().notifyDataSetChanged();
        }
        this.tabFeed.recyclerView.invalidate();
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationStart(final Animation ct) {
        if (!expanded) {
            this.label.setVisibility(4);
        } else {
            // Pinning at the start means the item counts as pinned for the whole expand.
            this.item.setPinned(true);
        }
    }
}
