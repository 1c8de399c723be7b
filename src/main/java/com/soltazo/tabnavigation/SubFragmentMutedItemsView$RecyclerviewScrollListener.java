package com.soltazo.tabnavigation;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v7.widget.RecyclerView;

import com.soltazo.R;
import com.soltazo.ads.AdConfig;
import com.soltazo.items.FeedItem;
import com.soltazo.items.FooterItem;

/**
 * Requests the next page when the list cannot scroll further down and its last element is the
 * footer.
 */
public class SubFragmentMutedItemsView$RecyclerviewScrollListener extends RecyclerView.OnScrollListener {
    boolean atTop = true;
    final SubFragmentMutedItemsView owner;

    public SubFragmentMutedItemsView$RecyclerviewScrollListener(final SubFragmentMutedItemsView fragment) {
        super();
        this.owner = fragment;
    }

    @Override
    @TargetApi(value=Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // The top check comes first, so a list too short to scroll in either direction counts
            // as at the top and then also reaches onReachBottom.
            if(!recyclerView.canScrollVertically(-1)) {
                this.onReachTop();
                this.atTop = true;
                if(recyclerView.canScrollVertically(1)) {
                    return;
                }
            }

            if(!recyclerView.canScrollVertically(1)) {
                this.onReachBottom();
                return;
            }

            // Cleared only on downward scrolls; onScrollStateChanged reads it.
            if(dy > 0) {
                this.atTop = false;
            }
        }
    }

    public void onReachTop() {
        // nothing is loaded from the top of this feed
    }

    public void onReachBottom() {
        // A list too short to scroll reaches here even when it is empty.
        if(this.owner.feedItems4.isEmpty()) {
            return;
        }
        FeedItem item = this.owner.feedItems4.get(this.owner.feedItems4.size() - 1);
        if(item instanceof FooterItem) {
            FooterItem f = (FooterItem) item;
            // No request while one is in flight (topicsLoaded) or when no next-page key exists.
            if(!this.owner.topicsLoaded && this.owner.getSecondaryKey() != null) {
                if (AdConfig.getInstance().enabled) {
                    owner.pageLimit = AdConfig.getInstance().getSettingRate();
                }

                // With pageLimit 3, scrolling sends pages while pageIndex is 0, 1 and 2. After
                // that, the footer offers a manual "more" button instead.
                if (owner.pageIndex < owner.pageLimit) {
                    SubFragmentMutedItemsView.requestPage(owner, 2);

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
        // The top hook runs when scrolling settles at the top.
        if(newState == RecyclerView.SCROLL_STATE_IDLE && this.atTop) {
            this.onReachTop();
        }
    }

}
