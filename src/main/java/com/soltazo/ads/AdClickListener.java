package com.soltazo.ads;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Click listener that keeps the banner refresh task that attached it. A tap opens the banner's
 * click URL.
 */
class AdClickListener implements View.OnClickListener{

    final RefreshAdTask task;

    AdClickListener(RefreshAdTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(RefreshAdTask.clickUrl));
        // NEW_TASK lets the VIEW intent start from a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        v.getContext().startActivity(intent);
    }

}
