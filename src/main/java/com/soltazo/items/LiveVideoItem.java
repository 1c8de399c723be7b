/*
 * Feed entry that keeps its news object and, on each call, reports that object's id as the sort
 * order instead of the copied field.
 */
package com.soltazo.items;

import com.soltazo.retrofitPOJO.NewsObject;

public class LiveVideoItem extends FeedItem {
    private NewsObject newsObject=null;
    public LiveVideoItem(NewsObject main) {
        super(main);
        newsObject=main;
    }

    @Override
    public Integer getSortOrder() {
        return newsObject.getId();
    }
}
