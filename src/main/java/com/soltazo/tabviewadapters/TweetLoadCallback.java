/*
 * Puts a loaded tweet into a feed row. On success, the plain body text is hidden and a tweet view
 * is built: full size in landscape, compact otherwise. The view's own click handling is removed,
 * and its media view opens the item through the adapter's click listener unless the item is a
 * permalink. The view is then added to the row's media container. On failure, the container is
 * hidden and the body text is shown again.
 */
package com.soltazo.tabviewadapters;

import android.content.res.Configuration;
import android.view.View;

import com.soltazo.R;
import com.soltazo.items.FeedItem;
import com.soltazo.items.PermalinkItem;

class TweetLoadCallback extends com.twitter.sdk.android.core.Callback<com.twitter.sdk.android.core.models.Tweet> {
    final BreakingNewsTabViewAdapter adapter;
    final AdapterViewHolderStruct holder;
    final FeedItem feedItem;

    TweetLoadCallback(BreakingNewsTabViewAdapter adapter, AdapterViewHolderStruct holder, FeedItem feedItem) {
        this.adapter = adapter;
        this.holder = holder;
        this.feedItem = feedItem;
    }

    @Override
    public void success(com.twitter.sdk.android.core.Result<com.twitter.sdk.android.core.models.Tweet> result) {
        holder.bodyText.setVisibility(View.GONE);

        com.twitter.sdk.android.tweetui.BaseTweetView view;
        if (adapter.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            view = new com.twitter.sdk.android.tweetui.TweetView(adapter.context, result.data);
        } else {
            view = new com.twitter.sdk.android.tweetui.CompactTweetView(adapter.context, result.data);
        }

        // disable the tweet view's own click handling
        view.setOnClickListener(null);
        // findViewById returns null when the tweet view has no view with this id, and then no
        // media wiring is done.
        View imageView = view.findViewById(R.id.tw__media_view);

        if (imageView != null) {
            // media opens the item through the adapter's item click listener, except for permalink items
            if (!(feedItem instanceof PermalinkItem)) {
                imageView.setOnClickListener(adapter.getItemClickListener(feedItem));
            } else {
                imageView.setOnClickListener(null);
            }
        }

        // The tweet view is attached only after its clicks are set, then the container is made
        // visible.
        holder.mediaContainer.addView(view);
        holder.mediaContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void failure(com.twitter.sdk.android.core.TwitterException exception) {
        // Failure restores the text-only row whether or not the container was shown before.
        holder.mediaContainer.setVisibility(View.GONE);
        holder.bodyText.setVisibility(View.VISIBLE);
    }
}
