// Stands in for Google Play services (play-services-wearable): the data items shared by the
// nodes.
package com.google.android.gms.wearable;

import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

public interface DataApi {
    /** Items at the URI's path; a URI without a host matches that path from every node. */
    PendingResult<DataItemBuffer> getDataItems(GoogleApiClient client, Uri uri);

    PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request);

    interface DataItemResult extends Result {
    }
}
