/*
 * Drives the web view screen's progress bar from page load progress.
 */
package com.soltazo;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebProgressChromeClient extends WebChromeClient {
    final BNWebView webView;

    WebProgressChromeClient(BNWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // A hidden bar reappears for any progress below 100, so a new page load shows it again
        // after the previous load hid it.
        if (newProgress < 100 && webView.progressBar.getVisibility() == View.GONE) {
            webView.progressBar.setVisibility(View.VISIBLE);
        }
        webView.progressBar.setProgress(newProgress);
        // At 100 the bar takes the full value and is then hidden.
        if (newProgress == 100) {
            webView.progressBar.setVisibility(View.GONE);
        }
    }
}
