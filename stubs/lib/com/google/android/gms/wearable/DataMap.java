// Stands in for Google Play services (play-services-wearable): the key/value content of a data
// item.
package com.google.android.gms.wearable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DataMap {
    private final HashMap<String, Object> values = new HashMap<>();

    public void putStringArrayList(String key, ArrayList<String> value) {
        values.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public ArrayList<String> getStringArrayList(String key) {
        return (ArrayList<String>) values.get(key);
    }

    /** A copy that shares no list with this map, as the data goes over the wire. */
    DataMap copy() {
        DataMap copy = new DataMap();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            copy.values.put(entry.getKey(), value instanceof ArrayList ? new ArrayList<Object>((ArrayList<?>) value) : value);
        }
        return copy;
    }
}
