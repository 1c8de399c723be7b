package com.soltazo.ads;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Click listener that keeps the tablet refresh task that attached it. A tap opens the tablet ad's
 * click URL.
 */
class TabletAdClickListener implements View.OnClickListener{

    final RefreshAdTabletTask task;

    TabletAdClickListener(RefreshAdTabletTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(RefreshAdTabletTask.clickUrl));
        // NEW_TASK lets the VIEW intent start from a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        v.getContext().startActivity(intent);
    }

}
