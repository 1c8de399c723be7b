/*
 * Decides how links clicked inside the in-app web view are loaded. A URL starting with the view's
 * external prefix either opens in an outside app or, when external launching is off, shows a toast
 * and then loads in place. Every other URL loads in the same web view.
 */
package com.soltazo;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.soltazo.util.Utils;

class ExternalLinkWebViewClient extends WebViewClient {
    final BNWebView webView;

    ExternalLinkWebViewClient(BNWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (webView.externalUrlPrefix != null) {
            if (url != null && url.startsWith(webView.externalUrlPrefix)) {
                // A preference records the external launch before the ACTION_VIEW intent starts,
                // and returning true keeps the web view from loading the URL itself.
                if (webView.launchExternal) {
                    //launch external browser immediately
                    Utils.savePreference("launched_external_app", "true", webView);
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    webView.startActivity(i);
                    return true;
                } else {
                    //only allow internal browser
                    Toast.makeText(webView, R.string.bnAlert_disabled,
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
        // Reached for prefixed URLs when external launch is off and for all other URLs; the load
        // is done here, so true is returned.
        view.loadUrl(url);
        return true;
    }
}
