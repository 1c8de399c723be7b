/*
 * Mirrors a WebView's loading progress on the activity's progress bar, showing the bar while
 * loading and hiding it once progress reaches 100.
 */
package com.soltazo;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class FarewellProgressClient extends WebChromeClient {

    final FarewellActivity activity;

    FarewellProgressClient(FarewellActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        // The bar is revealed only while it is GONE, so a new page load after a finished one shows
        // it again.
        if (progress < 100 && activity.progressBar.getVisibility() == View.GONE) {
            activity.progressBar.setVisibility(View.VISIBLE);
        }
        activity.progressBar.setProgress(progress);
        if (progress == 100) {
            activity.progressBar.setVisibility(View.GONE);
        }

    }
}
