/*
 * Feed entry that adds nothing to the full news-object copy.
 */
package com.soltazo.items;

import com.soltazo.retrofitPOJO.NewsObject;

public class PermalinkItem extends FeedItem {

    public PermalinkItem(NewsObject main) {
        super(main);
    }
}
