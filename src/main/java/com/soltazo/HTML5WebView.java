package com.soltazo;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A web view that plays HTML5 video, inside a layout with a toolbar, an optional "read more" link
 * below the page and a container where HTML5ChromeClient shows full-screen video.
 */
public class HTML5WebView extends WebView {

    Context mContext;
    View customView;
    FrameLayout customViewContainer;
    WebChromeClient.CustomViewCallback customViewCallback;

    private HTML5ChromeClient chromeClient;
    private View layout;
    private TextView toolbarTitle;
    private TextView readMore;

    public HTML5WebView(Context context) {
        this(context, false);
    }

    /**
     * The context must be an Activity. The link below the page shows only when showReadMore is true.
     */
    public HTML5WebView(Context context, boolean showReadMore) {
        super(context);
        mContext = context;

        layout = LayoutInflater.from(context).inflate(R.layout.html5_webview, null);
        ((FrameLayout) layout.findViewById(R.id.main_content)).addView(this);
        customViewContainer = (FrameLayout) layout.findViewById(R.id.fullscreen_custom_content);
        readMore = (TextView) layout.findViewById(R.id.read_more_section);
        readMore.setVisibility(showReadMore ? View.VISIBLE : View.GONE);

        // The toolbar becomes the action bar unless the window already has one.
        Toolbar toolbar = (Toolbar) layout.findViewById(R.id.app_toolbar);
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbarTitle);
        if (context instanceof AppCompatActivity
                && ((AppCompatActivity) context).getSupportActionBar() == null) {
            ((AppCompatActivity) context).setSupportActionBar(toolbar);
            ((AppCompatActivity) context).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((AppCompatActivity) context).getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        chromeClient = new HTML5ChromeClient(this);
        setWebChromeClient(chromeClient);
        setWebViewClient(new WebViewClient());

        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    public TextView getToolbarTitle() {
        return toolbarTitle;
    }

    /**
     * The whole layout, for setContentView.
     */
    public View getLayout() {
        return layout;
    }

    public void setReadMoreText(String text) {
        readMore.setText(text);
    }

    public void setReadMoreClickListener(OnClickListener listener) {
        readMore.setOnClickListener(listener);
    }

    /**
     * Leaves full screen, takes this view out of its layout and destroys it.
     */
    public void release() {
        if (customView != null) {
            chromeClient.onHideCustomView();
        }
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        destroy();
    }

    /**
     * Open to HTML5ChromeClient, which calls it when a video goes full screen.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
