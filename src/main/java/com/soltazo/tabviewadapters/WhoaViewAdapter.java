/*
 * Feed adapter for the TabWhoa screen that builds on BreakingNewsTabViewAdapter. After the base
 * class binds a row, permalink rows (types 0 and 2) and in-stream ad rows (type 13) are also
 * passed to feed.bindFeedItem with the "whoaView" tag. Permalink rows also get their relative time
 * text.
 */
package com.soltazo.tabviewadapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.soltazo.items.FeedItem;
import com.soltazo.tabnavigation.TabWhoa;

import java.util.ArrayList;

public class WhoaViewAdapter extends BreakingNewsTabViewAdapter {
    Context whoaContext;

    public WhoaViewAdapter(Context context, TabWhoa adapterView, ArrayList<FeedItem> data) {
        super(context, adapterView, data);
        this.whoaContext = context;
    }

    @Override
    public void clearItems() {
        // Empties the list without notifying the RecyclerView, so the caller has to send the
        // change notification itself.
        items.clear();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        int viewHolderStyle = getItemViewType(position);
        FeedItem item = getItem(position);
        // The holder is cast by view type, so types 0 and 2 must always be created as
        // PermalinkViewHolder, or the cast throws.
        if (viewHolderStyle == 0 || viewHolderStyle == 2) {
            BreakingNewsTabViewAdapter.PermalinkViewHolder viewHolder = (BreakingNewsTabViewAdapter.PermalinkViewHolder) holder;
            feed.bindFeedItem(item, viewHolder.itemView, mediaManager, "whoaView");
            setRelativeTime(viewHolder.views.timeAgoView, item);
        }
        // Ad rows are bound through the same feed call but get no relative time.
        if (viewHolderStyle == 13) {
            BreakingNewsTabViewAdapter.InstreamAdViewHolder viewHolder = (BreakingNewsTabViewAdapter.InstreamAdViewHolder) holder;
            feed.bindFeedItem(item, viewHolder.itemView, mediaManager, "whoaView");
        }
    }

}
