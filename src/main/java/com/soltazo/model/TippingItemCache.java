/*
 * Keeps a list of TippingItems and a map from each tag to the title of the item that carries it.
 * setItems rebuilds that map whenever it receives a non-null list.
 */
package com.soltazo.model;

import com.soltazo.items.TippingItem;

import java.util.HashMap;
import java.util.List;

public class TippingItemCache {

    List<TippingItem> items;

    List<String> tags;
    HashMap<String, String> tagTitles;

    public TippingItemCache() {
        super();
    }


    public List<TippingItem> getItems() {
        return this.items;
    }

    /**
     * Passing null clears the items but keeps the previous tagTitles.
     */
    public void setItems(List<TippingItem> stuff) {
        this.items = stuff;
        if (this.items != null) {
            indexTags(items);
        }
    }

    /**
     * Starts a fresh map each call. A tag shared by several items maps to the last one's title, so
     * tag "x" on A then B gives B's title. Items with null tags throw NullPointerException.
     */
    public void indexTags(List<TippingItem> stuff) {
        tagTitles = new HashMap<>();
        for (TippingItem ti : stuff) {
            tags = ti.getTags();
            for (int j = 0; j < tags.size(); j++) {
                String s = tags.get(j);
                tagTitles.put(s, ti.getTitle());
            }
        }
    }

    public HashMap<String, String> getTagTitles() {
        return this.tagTitles;
    }
}
