/*
 * Feed entry type with only the full news-object copy constructor.
 */
package com.soltazo.items;

import com.soltazo.retrofitPOJO.NewsObject;

public class PingItem extends FeedItem {

    public PingItem(NewsObject main) {
        super(main);
    }

}
