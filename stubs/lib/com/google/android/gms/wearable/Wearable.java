// Stands in for Google Play services (play-services-wearable): the entry to the wearable data
// layer, which here joins the phone's and the watch's code in this one process.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;

public class Wearable {
    public static final Api API = new Api("Wearable.API");

    private static final WearableDataLayer LAYER = new WearableDataLayer();
    public static final DataApi DataApi = LAYER;
    public static final MessageApi MessageApi = LAYER;
    public static final NodeApi NodeApi = LAYER;

    private Wearable() {
    }
}
