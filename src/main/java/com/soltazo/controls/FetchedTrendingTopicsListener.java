/*
 * Empty listener interface; implementing it requires no methods.
 */
package com.soltazo.controls;

public interface FetchedTrendingTopicsListener {
}
