/*
 * Handles a click on a feed item's media preview. It shows the loading bar, scrolls the list so
 * the clicked view sits near the top, asks the feed to load the item's media at full size, and
 * records an image-click event through both analytics paths. The view passed to the constructor is
 * the one measured for scrolling, and text decides whether the feed's padding is recomputed first.
 */
package com.soltazo.tabnavigation;

import android.view.View;

import com.soltazo.AnalyticsHelper;
import com.soltazo.Global;
import com.soltazo.R;
import com.soltazo.customviews.MediaManager;
import com.soltazo.items.FeedItem;
import com.soltazo.items.MediaItem;
import com.soltazo.tabviewadapters.AdapterViewHolderStruct;
import com.soltazo.util.Utils;

class MediaClickListener implements View.OnClickListener {

    final BaseTabFeed feed;

    final AdapterViewHolderStruct holder;

    final View view;
    final String text;
    final FeedItem item;
    final MediaManager manager;

    MediaClickListener(BaseTabFeed param, AdapterViewHolderStruct holder2, View view2, String text2, FeedItem item2, MediaManager manager2) {
        this.feed = param;

        this.holder = holder2;

        this.view = view2;
        this.text = text2;
        this.item = item2;

        this.manager = manager2;

    }

    //Make preview news use full size images
    @Override
    public void onClick(View view) {
        if (holder.loadingBar != null) {
            holder.loadingBar.setVisibility(View.VISIBLE);
        }

        // The position comes from the stored view, not from the view passed to onClick.
        int[] viewLoc = new int[2];
        this.view.getLocationOnScreen(viewLoc);

        //Scroll the clicked view towards the top; views from "tabView" recompute the padding first
        if (text.equals("tabView")) {
            // This overwrites the shared mediaPaddingPx with 130dp, which later clicks from other
            // sources reuse. For example, a view at y=900 with a 390px padding scrolls the list by
            // 510px over 100 ms.
            feed.mediaPaddingPx = Utils.dpToPx(feed.getActivity(), 130);
            feed.recyclerView.smoothScrollBy(viewLoc[1] - feed.mediaPaddingPx, 100);
        } else {
            feed.recyclerView.smoothScrollBy(viewLoc[1] - feed.mediaPaddingPx, 100);
        }

        // The item's media is handed to loadMedia together with the holder, so the loading result
        // lands in this row's views.
        MediaItem expandedMediaItem = item.getMedia();

        feed.loadMedia(manager, expandedMediaItem, holder, item, true);

        Global.tracker.sendEvent(
                feed.getResources().getString(R.string.google_analytics_news_events_category),
                feed.getResources().getString(R.string.google_analytics_news_events_image_clicks_label), "", 1);

        AnalyticsHelper.trackEvent("ImageClicked", feed.getActivity());
    }
}
