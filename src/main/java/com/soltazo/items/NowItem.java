/*
 * Feed entry built from a news object, keeping a private reference to it.
 */
package com.soltazo.items;

import com.soltazo.retrofitPOJO.NewsObject;

public class NowItem extends FeedItem {
    private NewsObject newsObject=null;
    public NowItem(NewsObject main) {
        super(main);
        newsObject=main;
    }
}
