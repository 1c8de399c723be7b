package com.briravan.sdk.service;

/**
 * Plain holder with public fields. Nothing here keeps count within limit.
 */
public class BatteryState {
    public boolean active;
    public int count;
    public int limit;
}
