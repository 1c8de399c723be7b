/*
 * Feed entry type built only by copying a news object.
 */
package com.soltazo.items;

import com.soltazo.retrofitPOJO.NewsObject;

public class PopularItem extends FeedItem {

    public PopularItem(NewsObject main) {
        super(main);
    }
}
