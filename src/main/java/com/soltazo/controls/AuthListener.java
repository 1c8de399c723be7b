/*
 * Callback that receives a server response string after an authentication request.
 */
package com.soltazo.controls;

public interface AuthListener {
    public void onAuthResult(String response);
}
