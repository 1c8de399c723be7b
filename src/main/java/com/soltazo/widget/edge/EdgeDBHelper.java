package com.soltazo.widget.edge;

import com.soltazo.items.NowItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds data fetched by EdgeListAdapterFactory
 */
public class EdgeDBHelper {

    /**
     * One eagerly created instance shared by every factory in the process, so a new factory sees
     * items stored by an earlier one until clear runs.
     */
    private static EdgeDBHelper instance = new EdgeDBHelper();

    private ArrayList<NowItem> items;
    /**
     * Every read and write of items holds this lock, so calls from different threads never see the
     * list mid-change.
     */
    private final Object lock = new Object();

    public static EdgeDBHelper getInstance() {
        return instance;
    }

    public EdgeDBHelper() {
        items = new ArrayList<NowItem>();
    }

    /**
     * Adds a collection of NowItems to the list.
     */
    public void addItems(List<NowItem> itemCollection) {
        synchronized (lock) {
            items.addAll(itemCollection);
        }
    }

    /**
     * Returns the NowItem at position.
     *
     * @return The item at the requested position, or null if the position is out of bounds.
     */
    public NowItem getItem(int position) {
        NowItem item = null;

        synchronized (lock) {
            try {
                item = items.get(position);
            } catch (IndexOutOfBoundsException e) {
                // Out of bounds: return null
            }
        }
        return item;
    }

    /**
     * Gets the number of items in the list.
     */
    public int getSize() {
        synchronized (lock) {
            return items.size();
        }
    }

    /**
     * Clears all data in the list.
     */
    public void clear() {
        synchronized (lock) {
            items.clear();
        }
    }
}
