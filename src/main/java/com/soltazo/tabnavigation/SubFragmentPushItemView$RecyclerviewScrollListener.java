/*
 * Watches scrolling of the pushed-item list and, when the list cannot scroll further down, asks
 * the owning fragment for the next page (role 2) through requestPage. It reads the owner's
 * feedItems6, topicsLoaded and feed key, and it tracks in atTop whether the list sits at its top,
 * calling onAtTop on reaching the top and again when scrolling stops there.
 */
package com.soltazo.tabnavigation;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v7.widget.RecyclerView;

import com.soltazo.items.FooterItem;

public class SubFragmentPushItemView$RecyclerviewScrollListener extends RecyclerView.OnScrollListener {
    final SubFragmentPushItemView owner;
    boolean atTop = true;
    public SubFragmentPushItemView$RecyclerviewScrollListener(SubFragmentPushItemView owner) {
        super();
        this.owner = owner;

    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // The top check runs first. A list too short to scroll counts as at the top and then
            // also reaches checkLoadMore.
            if (!recyclerView.canScrollVertically(-1)) {
                onAtTop();
                atTop = true;
            }
            // The isEmpty check guards checkLoadMore, which reads the last element without
            // checking size itself.
            if (!recyclerView.canScrollVertically(1) && !owner.feedItems6.isEmpty()) {
                checkLoadMore();
            } else if (dy > 0 && recyclerView.canScrollVertically(-1)) {
                // Only a downward move away from the top clears atTop.
                atTop = false;
            }
        }
    }

    public void onAtTop() {
    }

    public void checkLoadMore() {
        // topicsLoaded is true while a request runs (see setLoading), so no second page is
        // requested before the first answers.
        if (owner.feedItems6.get(owner.feedItems6.size() - 1) instanceof FooterItem && !owner.topicsLoaded && owner.getFeedKey() != null) {
            // load the next page
            SubFragmentPushItemView.requestPage(owner, 2);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Scrolling that settles at the top triggers onAtTop even if no onScrolled call noticed
        // it.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && atTop) {
            onAtTop();
        }
    }


}
