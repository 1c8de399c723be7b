// Stands in for Google Play services (play-services-wearable): a device of the wearable network.
package com.google.android.gms.wearable;

public final class Node {
    private final String id;

    Node(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
