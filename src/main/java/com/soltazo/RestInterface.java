/*
 * RestClient callback: receives a result of type T or the failure.
 */
package com.soltazo;

public interface RestInterface<T> {
	public void receive(T instream);
	public void onError(Exception e);
}
