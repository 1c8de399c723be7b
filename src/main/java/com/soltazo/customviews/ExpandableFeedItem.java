/*
 * Receives a layout's new height each time its size changes.
 */
package com.soltazo.customviews;

public interface ExpandableFeedItem {
    void onHeightChanged(int newHeight);
}
