/*
 * Generic marker interface with no members; implementing it adds nothing.
 */
package com.soltazo.ads;

public interface RestInterface<T> {
}
