/*
 * Loads a video page URL from intent extras into an HTML5WebView. Each onStart loads the URL if it
 * fully matches Patterns.WEB_URL. Each onStop stops loading and blanks the page with about:blank,
 * so the page goes blank while the activity is hidden and is loaded again when it starts. Saved
 * state is restored on recreation. Pause and resume are forwarded to the web view on API 11 or
 * later and reported to BreakingNews.
 */
package com.soltazo;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.util.Patterns;
import android.view.MenuItem;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Container activity for video view.
 */
public class VideoWebViewActivity extends android.support.v7.app.AppCompatActivity {

    private HTML5WebView webView;
    private String videoUrl = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get the video url parameter
        String title = "Video";
        if (getIntent().getExtras() != null) {
            videoUrl = getIntent().getExtras().getString("video_url");
            title = getIntent().getExtras().getString("video_title");
        }

        // Configure the action bar
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        webView = new HTML5WebView(this);
        webView.getToolbarTitle().setText(title);
        // Restore the state in the case that the screen is rotated. Keeps it from reloading.
        if (savedInstanceState != null) {
            // State is restored here, but onStart still loads videoUrl afterwards when it is
            // valid.
            webView.restoreState(savedInstanceState);
        }
        setContentView(webView.getLayout());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        webView.saveState(outState);
    }

    @TargetApi(11)
    @Override
    protected void onPause() {
        super.onPause();
        BreakingNews.getInstance().activityPaused();
        if (Build.VERSION.SDK_INT >= 11) {
            webView.onPause();
        }
    }

    @Override
    protected void onStop() {

        // Stop loading and clear the page when the activity is no longer visible
        super.onStop();
        webView.stopLoading();
        // Replacing the page with about:blank leaves no video page loaded while the activity is
        // hidden.
        webView.loadUrl("about:blank");
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Navigate to the requested url
        if (videoUrl != null && isValidUrl(videoUrl)) {
            webView.loadUrl(videoUrl);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean processed = false;

        switch (item.getItemId()) {
            case android.R.id.home:
                // Loading is stopped and the web view released before leaving through back.
                webView.stopLoading();
                webView.release();
                onBackPressed();
                processed = true;
                break;
        }

        if (!processed) {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @TargetApi(11)
    @Override
    protected void onResume() {
        super.onResume();
        BreakingNews.getInstance().activityResumed();
        if (Build.VERSION.SDK_INT >= 11) {
            webView.onResume();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private boolean isValidUrl(String url) {
        Pattern p = Patterns.WEB_URL;
        Matcher m = p.matcher(url);
        return m.matches();
    }
}
