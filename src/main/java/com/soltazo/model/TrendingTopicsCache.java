/*
 * Holds one list of trending feed items. The setter keeps the caller's list reference rather than
 * copying it.
 */
package com.soltazo.model;

import com.soltazo.items.FeedItem;

import java.util.List;

public class TrendingTopicsCache {

    private List<FeedItem> feedItems;

    public TrendingTopicsCache() {
        super();
    }

    public List<FeedItem> getFeedItems() {
        return this.feedItems;
    }

    public void setFeedItems(List<FeedItem> _items) {
        this.feedItems = _items;
    }
}
