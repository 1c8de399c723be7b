/*
 * Placeholder entry built from a new, empty NewsObject, with a getter for the next URL.
 */
package com.soltazo.items;

import com.soltazo.retrofitPOJO.NewsObject;

public class LoadMoreItem extends FeedItem {
    private String nextUrl=null;
    public LoadMoreItem() {
        super(new NewsObject());
    }

    public String getNextUrl() {
        return nextUrl;
    }

}
