// Stands in for Google Play services (play-services-wearable): a message that a node sent.
package com.google.android.gms.wearable;

public final class MessageEvent {
    private final byte[] data;

    MessageEvent(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
