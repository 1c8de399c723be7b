/*
 * Handles a tap on a feed row. Ad items with a non-empty URL are reported to the ad cache first.
 * The URL then opens either in the in-app web view or in an external browser, chosen by the
 * adapter's browser option. The adapter supplies the context and the option string, and the feed
 * item supplies the URL, sharing text and title.
 */
package com.soltazo.tabviewadapters;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.soltazo.BNWebView;
import com.soltazo.ads.AdCache;
import com.soltazo.items.AdFeedItem;
import com.soltazo.items.FeedItem;
import com.soltazo.util.Utils;

class AdFeedClickListener implements View.OnClickListener {
    final BreakingNewsTabViewAdapter adapter;
    final FeedItem feedItem;

    AdFeedClickListener(BreakingNewsTabViewAdapter adapter, FeedItem feedItem) {
        this.adapter = adapter;
        this.feedItem = feedItem;
    }

    @Override
    public void onClick(View v) {
        //ads tracking
        if (AdFeedItem.class.isInstance(feedItem) && feedItem.getUrl() != null && !feedItem.getUrl().isEmpty()) {
            AdCache.onAdClick((AdFeedItem) feedItem, feedItem.getUrl(), adapter.context);
        }
        // A null URL ends the tap here, since there is nothing to open.
        if (feedItem.getUrl() == null) {
            return;
        }

        // Only "not_set" or "false", in any case, pick the in-app view; any other value goes to
        // the external browser.
        if (adapter.browserOption.equalsIgnoreCase("not_set") || adapter.browserOption.equalsIgnoreCase("false")) {
            //opens link inside the app (default)
            Intent toWeb = new Intent(adapter.context, BNWebView.class);
            // NEW_TASK lets startActivity work even when the adapter's context is not an Activity.
            toWeb.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            toWeb.setData(Uri.parse(feedItem.getUrl()));
            toWeb.putExtra("sharingLink", feedItem.getDisplayText());
            toWeb.putExtra("title", feedItem.getPreview());
            adapter.context.startActivity(toWeb);
        } else {
            //opens link in external browser application
            Utils.savePreference("launched_external_app", "true", adapter.context);
            // ACTION_VIEW lets the system choose whichever app handles the URL.
            Intent toBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(feedItem.getUrl()));
            toBrowser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            adapter.context.startActivity(toBrowser);
        }
    }
}
