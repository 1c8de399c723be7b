/*
 * Hands the widget host a row factory for the news list, built on the application context with the
 * bound intent.
 */
package com.soltazo.widget;

import android.annotation.TargetApi;
import android.content.Intent;
import android.widget.RemoteViewsService;

@TargetApi(11)
public final class ListWidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new NewsRemoteViewsFactory(getApplicationContext(), intent);
    }
}
