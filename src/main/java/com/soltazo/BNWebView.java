package com.soltazo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The app's own browser. Shows the intent's data URL under the "title" extra, and its menu shares
 * the "sharingLink" extra, or the URL when that extra is absent.
 */
public class BNWebView extends AppCompatActivity {

    ProgressBar progressBar;
    /**
     * URLs starting with this prefix go to an external app when launchExternal is set. Null sends
     * no URL out.
     */
    String externalUrlPrefix;
    boolean launchExternal;

    private WebView webView;
    private String sharingLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bn_webview);

        Toolbar toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbarTitle);
        title.setText(getIntent().getStringExtra("title"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        Uri uri = getIntent().getData();
        sharingLink = getIntent().getStringExtra("sharingLink");
        if (sharingLink == null && uri != null) {
            sharingLink = uri.toString();
        }

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        webView = (WebView) findViewById(R.id.bn_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebProgressChromeClient(this));
        webView.setWebViewClient(new ExternalLinkWebViewClient(this));
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else if (uri != null) {
            webView.loadUrl(uri.toString());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        webView.saveState(outState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bn_webview, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.menu_share:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, sharingLink);
                startActivity(Intent.createChooser(share, getString(R.string.share_action)));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
        BreakingNews.getInstance().activityPaused();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        BreakingNews.getInstance().activityResumed();
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
