/*
 * Two-method callback reporting whether a wearable device is connected.
 */
package com.soltazo;

interface WearConnectionCallback {
    void onConnected();

    void onDisconnected();
}
