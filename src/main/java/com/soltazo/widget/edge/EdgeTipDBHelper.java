package com.soltazo.widget.edge;

import android.graphics.Bitmap;

import com.soltazo.items.TippingItem;

import java.util.ArrayList;

/**
 * Process-wide store that keeps each tip and its rendered bitmap together in one entry, so both
 * share the same position.
 */
public class EdgeTipDBHelper {
    private static EdgeTipDBHelper instance = new EdgeTipDBHelper();

    private ArrayList<TipEntry> entries;
    /**
     * Every read and write holds this lock. getItem and getBitmap each take it separately, so a
     * change can land between the two calls.
     */
    private final Object lock = new Object();

    public static EdgeTipDBHelper getInstance() {
        return instance;
    }

    public EdgeTipDBHelper() {
        entries = new ArrayList<TipEntry>();
    }

    /**
     * Adds a tip and its rendered bitmap to the list.
     */
    public void addTip(TippingItem tip, Bitmap itemImg) {
        synchronized (lock) {
            // Appends to the end, so positions follow the order of addTip calls since the last
            // clear.
            entries.add(new TipEntry(tip, itemImg));
        }
    }

    /**
     * Returns the TippingItem at position.
     *
     * @return The item at the requested position, or null if the position is out of bounds.
     */
    public TippingItem getItem(int position) {
        TippingItem item = null;

        synchronized (lock) {
            try {
                item = entries.get(position).tip;
            } catch (IndexOutOfBoundsException e) {
                // Out of bounds: return null
            }
        }
        return item;
    }

    /**
     * Returns the bitmap at position.
     *
     * @return The bitmap at the requested position, or null if the position is out of bounds.
     */

    public Bitmap getBitmap(int position) {
        Bitmap itemImg = null;
        synchronized (lock) {
            try {
                itemImg = entries.get(position).bitmap;
            } catch (IndexOutOfBoundsException e) {
                // Out of bounds: return null
            }
        }
        return itemImg;
    }
    /**
     * Gets the number of items in the list.
     */
    public int getSize() {
        synchronized (lock) {
            return entries.size();
        }
    }

    /**
     * Clears all data in the list.
     */
    public void clear() {
        synchronized (lock) {
            entries.clear();
        }
    }
}
