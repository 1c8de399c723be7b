/*
 * Hands the host a new EdgeTipAdapterFactory, built on the application context, on each
 * onGetViewFactory call for the tip panel.
 */
package com.soltazo.widget.edge;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViewsService;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class EdgeTipAdapterService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new EdgeTipAdapterFactory(getApplicationContext());
    }
}
