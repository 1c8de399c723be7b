/*
 * No-op RestInterface, so subclasses override only the callback they need.
 */
package com.soltazo;

abstract class RestInterfaceAdapter<T> implements RestInterface<T> {
	public void receive(T instream) {
		
	}
	public void onError(Exception e) {
		
	}
}
