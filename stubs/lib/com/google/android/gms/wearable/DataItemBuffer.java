// Stands in for Google Play services (play-services-wearable): the data items a query found.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

/**
 * Not iterable here, unlike the library's buffer, so read items by index.
 */
public class DataItemBuffer implements Result {
    private final Status status;
    private List<DataItem> items;

    DataItemBuffer(Status status, List<DataItem> items) {
        this.status = status;
        this.items = items;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    public int getCount() {
        return items.size();
    }

    public DataItem get(int position) {
        return items.get(position);
    }

    public void release() {
        items = new ArrayList<>();
    }
}
