/*
 * Groups TopicItems into one expandable feed entry. addTopic appends in call order, and the
 * expanded flag and selected index are plain state for the view. As an ExpandableFeedItem it
 * receives onHeightChanged, which stores the reported scroll offset as the selected index.
 */
package com.soltazo.items;

import com.soltazo.customviews.ExpandableFeedItem;
import com.soltazo.retrofitPOJO.NewsObject;

import java.util.ArrayList;

public class TopicGroupItem extends FeedItem implements ExpandableFeedItem {

    private final int maxItems = 100;
    private int pageSize = maxItems;
    private boolean expanded = false;
    /**
     * -1 until setSelectedIndex or onHeightChanged stores a value.
     */
    private int selectedIndex = -1;
    private ArrayList<TopicItem> topics2 = new ArrayList<TopicItem>();

    public TopicGroupItem() {
        super(new NewsObject());
    }

    public TopicGroupItem(NewsObject obj) {
        super(obj);
    }

    public void addTopic(TopicItem t) {
        topics2.add(t);
    }

    /**
     * Returns the stored list itself, so changes made by the caller alter this group.
     */
    public ArrayList<TopicItem> getTopics() {
        return topics2;
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    public void setExpanded(boolean b) {
        this.expanded = b;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    /**
     * Whatever offset the last height change reported becomes selectedIndex.
     */
    @Override
    public void onHeightChanged(int verticalScrollOffset) {
        setSelectedIndex(verticalScrollOffset);
    }
}
