package com.soltazo.widget.edge;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViewsService;

/**
 * Service that supplies the factory populating the edge news list.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class EdgeListAdapterService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // A new factory per bind. The items persist in the EdgeDBHelper singleton until a
        // factory's onDestroy clears them.
        return new EdgeListAdapterFactory(getApplicationContext());
    }
}
