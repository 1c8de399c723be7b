/*
 * Single-method callback that passes a response, as a String, to its implementer.
 */
package com.soltazo.controls;

public interface ResponseListener {
    public void onResponse(String response);
}
