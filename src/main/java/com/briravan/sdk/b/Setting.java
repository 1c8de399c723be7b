package com.briravan.sdk.b;

import java.io.Serializable;

/**
 * One activity rule: the activity's name, a time in seconds, and whether a change in travelling
 * is also needed. Travels as an intent extra.
 */
public class Setting implements Serializable {
    public String name;
    public long value;
    public boolean flag;

    public Setting(String name, long value, boolean flag) {
        this.name = name;
        this.value = value;
        this.flag = flag;
    }
}
