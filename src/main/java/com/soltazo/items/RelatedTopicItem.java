/*
 * Feed entry with only the empty base state; its constructor copies nothing.
 */
package com.soltazo.items;

public class RelatedTopicItem extends FeedItem {

    public RelatedTopicItem() {

    }
}
