/*
 * Scroll hooks for the nearby pings feed. Reaching the top asks the owner for newer items (flag
 * 1), but only when the subhead row is first. Reaching the bottom asks for the next page (flag 2)
 * while the owner's pageIndex is below its pageLimit, and otherwise offers a manual load in the
 * footer. atTop records whether the list last sat at its top, so a scroll that settles there runs
 * the top check again.
 */
package com.soltazo.tabnavigation;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v7.widget.RecyclerView;

import com.soltazo.R;
import com.soltazo.ads.AdConfig;
import com.soltazo.items.FeedItem;
import com.soltazo.items.FooterItem;

public class SubFragmentNearbyPingsView$RecyclerviewScrollListener extends RecyclerView.OnScrollListener {
    boolean atTop = true;
    final SubFragmentNearbyPingsView owner;

    public SubFragmentNearbyPingsView$RecyclerviewScrollListener(final SubFragmentNearbyPingsView fragment) {
        super();
        this.owner = fragment;
    }

    @Override
    @TargetApi(value = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // A list that cannot scroll at all counts as top and then also reaches onReachBottom.
            if (!recyclerView.canScrollVertically(-1)) {
                this.onReachTop();
                this.atTop = true;
            }
            // Bottom handling is skipped for an empty list, because onReachBottom reads the last
            // element without checking.
            if (!recyclerView.canScrollVertically(1) && !this.owner.feedItems5.isEmpty()) {
                this.atTop = false;
                this.onReachBottom();
            } else if (dy > 0 && recyclerView.canScrollVertically(-1)) {
                this.atTop = false;
            }
        }
    }

    public void onReachTop() {
        // This compares object identity: the first row must be the very subhead object the owner
        // holds.
        if (owner.feedItems5 != null && owner.feedItems5.size() > 0 && owner.subheadItem != null && owner.feedItems5.get(0) == owner.subheadItem) {
            SubFragmentNearbyPingsView.requestPage(owner, 1);
        }
    }

    public void onReachBottom() {
        FeedItem item = this.owner.feedItems5.get(this.owner.feedItems5.size() - 1);
        if (item instanceof FooterItem) {
            FooterItem f = (FooterItem) item;
            // topicsLoaded is true while a request is pending, so no further page is requested
            // during it.
            if (!owner.topicsLoaded && owner.getSecondaryKey() != null) {
                if (AdConfig.getInstance().enabled) {
                    owner.pageLimit = AdConfig.getInstance().getSettingRate();
                }

                // Below the limit the next page loads on its own. At the limit the footer is
                // enabled for a manual load instead.
                if (owner.pageIndex < owner.pageLimit) {
                    SubFragmentNearbyPingsView.requestPage(owner, 2);
                    // Show loading status in Footer item.
                    f.setButtonText(owner.getString(R.string.footer_retrieving));
                    f.setEnabled(false);
                    owner.adapter.notifyDataSetChanged();
                } else {
                    // Show status that a new page is available in Footer item.
                    f.setButtonText(owner.getString(R.string.footer_more));
                    f.setEnabled(true);
                    owner.adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        // A top request can be sent each time scrolling settles at the top.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && this.atTop) {
            this.onReachTop();
        }
    }
}
