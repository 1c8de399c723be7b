package com.soltazo.items;

/**
 * base class for items
 */
public class BNItem {

    /**
     * Common base for feed items and region sites; it carries no state.
     */
    public BNItem() {
    }

}
