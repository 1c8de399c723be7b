/*
 * Empty marker interface that declares no methods for implementers.
 */
package com.soltazo.controls;

public interface FetchedItemsListener {
}
