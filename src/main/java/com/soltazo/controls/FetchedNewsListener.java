/*
 * Empty interface with no methods for implementers to provide.
 */
package com.soltazo.controls;

public interface FetchedNewsListener {
}
