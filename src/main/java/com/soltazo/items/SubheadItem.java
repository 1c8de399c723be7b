/*
 * Holds one shared sub-header object with start and end indexes and a visibility flag. getInstance
 * creates it on the first call and returns that same object afterwards, so every caller reads and
 * writes one set of values.
 */
package com.soltazo.items;

public class SubheadItem extends HeaderItem {

    private static SubheadItem instance = null;

    /**
     * Both indexes stay null until their setters store a value.
     */
    private Integer startIndex = null;
    private Integer endIndex = null;
    private boolean visible = true;

    public static SubheadItem getInstance() {
        if (instance==null) {
            instance = new SubheadItem();
        }
        return instance;
    }

    public Integer getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(Integer startIndex) {
        this.startIndex = startIndex;
    }

    public Integer getEndIndex() {
        return endIndex;
    }

    public void setEndIndex(Integer endIndex) {
        this.endIndex = endIndex;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
