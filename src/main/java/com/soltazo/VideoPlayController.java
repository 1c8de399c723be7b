/*
 * Shows an embedded video from intent extras in an HTML5WebView. The html extra has its embedly
 * CDN host rewritten to the app domain, is wrapped in a sized container and is loaded as data,
 * unless saved state exists, in which case that state is restored instead. A "read more" label
 * built from the video URL's host, or from the provider name, is shown with
 * VideoLinkClickListener. Lifecycle methods pause and resume the web view and report to
 * BreakingNews, and onStop finishes the activity.
 */
package com.soltazo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;

import com.soltazo.util.DomainHelper;

import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Activity that controls the launching of videos
 */
public class VideoPlayController extends android.support.v7.app.AppCompatActivity {

    private HTML5WebView webView;
    String videoUrl = null;
    String videoTitle = "Video";

    String htmlContent = null;
    String provider = null;
    Activity activity;

    String browserOption;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;

        SharedPreferences preferences
                = PreferenceManager.getDefaultSharedPreferences(this);

        browserOption = preferences.getString("browser_option", "not_set");

        // Get the video url parameter(s)
        if (getIntent().getExtras() != null) {
            videoUrl = getIntent().getExtras().getString("video_url");
            videoTitle = getIntent().getExtras().getString("video_title");
            // Holds the embed markup; without it nothing is loaded into the web view.
            htmlContent = getIntent().getExtras().getString("html");
            provider = getIntent().getExtras().getString("provider");
        }

        webView = new HTML5WebView(this, true);
        // The label is built from the raw extras before any html processing.
        webView.setReadMoreText(readMoreText(provider, videoUrl));
        webView.setReadMoreClickListener(readMoreListener);

        // Configure the action bar
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().show();
            webView.getToolbarTitle().setText(videoTitle);
        }

        // Restore the state in the case that the screen is rotated. Keeps it from reloading.
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);

        } else {

            // Load the video into the webView
            if (htmlContent != null) {

                // Add webview wrapper to html
                htmlContent = fixEmbedlyUrl(htmlContent);
                htmlContent = wrapInHtml(htmlContent);
                System.out.println("SOURCE: " + htmlContent);
                // The markup is loaded as UTF-8 text/html with no base URL and no history URL.
                webView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
            }
        }
        // The web view's own layout becomes the whole content of the screen.
        setContentView(webView.getLayout());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        webView.saveState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.stopLoading();
        BreakingNews.getInstance().activityPaused();
        try {
            // WebView.onPause is reached by reflection, and any reflection failure is swallowed,
            // so pausing goes on silently.
            Class.forName("android.webkit.WebView")
                    .getMethod("onPause", (Class[]) null)
                    .invoke(webView, (Object[]) null);
        } catch (IllegalArgumentException | IllegalAccessException |
                InvocationTargetException | NoSuchMethodException |
                ClassNotFoundException e) {
        }
    }

    @TargetApi(11)
    @Override
    protected void onResume() {
        super.onResume();
        BreakingNews.getInstance().activityResumed();
        // The web view is resumed only on API 11 or later, matching the TargetApi annotation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Finishing on stop means the screen is not kept once hidden; opening it again starts from
        // the intent.
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    View.OnClickListener readMoreListener = new VideoLinkClickListener(this);

    private String fixEmbedlyUrl(String html) {
        // Replaces every occurrence. For example, "//cdn.embedly.com/widgets/x" becomes the domain
        // followed by "/widgets/x".
        return html.replace("//cdn.embedly.com", DomainHelper.getDomain(this));
    }

    /**
     * padding-bottom 56.25% makes a box with a 16:9 ratio (9/16 = 0.5625). Every "<iframe" gets an
     * inline style that positions it absolutely to fill that box.
     */
    private static String wrapInHtml(String html) {
        return "<html><body>"
                + "<div style=\"position: relative; padding-bottom: 56.25%; padding-top: 25px; height: 0;\">"
                + html.replace("<iframe",
                    "<iframe style=\"position: absolute; top: 0; left: 0; width: 100%; height: 100%;\"")
                + "</div></body></html>";
    }

    private String readMoreText(String provider, String url) {

        // Link out provider
        String text = null;
        URI cdn = null;
        try {
            cdn = new URI(url);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        // See if the network location can provide a useful identifier
        if (cdn != null) {
            text = cdn.getHost();
            if (text != null) {
                if (text.startsWith("www.")) {
                    text = text.substring(4);
                }
            } else {
                if (provider != null && !provider.equals("null")) {
                    text = provider;
                }
            }
        }

        String link = "click here to read the full story";
        if (text != null) {
            link = "read the full story on " + text;
        }

        return link;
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
}
