/*
 * Chrome client for an HTML5 web view that swaps the page for a full-screen custom view such as
 * video, supplies the video poster and loading views, copies title and progress to the hosting
 * activity and asks the user about geolocation. onShowCustomView fills the web view's customView,
 * customViewCallback and customViewContainer fields and hides the page; onHideCustomView clears
 * them and shows the page again, so the two are expected to alternate. The poster bitmap and the
 * loading view are each built on first request and then reused. Title and progress updates cast
 * webView.mContext to Activity.
 */
package com.soltazo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.VideoView;

class HTML5ChromeClient extends WebChromeClient {

    private Bitmap defaultVideoPoster;
    private View videoLoadingProgressView;
    
    final HTML5WebView webView;
    
    HTML5ChromeClient(HTML5WebView webView) {
        this.webView = webView;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        webView.setVisibility(View.GONE);

        webView.onDetachedFromWindow();

        // if a view already exists then immediately terminate the new one
        if (webView.customView != null) {
            // Tells the web engine the new view is dismissed at once, so it does not wait on it;
            // the existing customView stays in place.
            callback.onCustomViewHidden();
            return;
        }

        // Move a focused VideoView out of the frame into the custom view container.
        if (view instanceof FrameLayout) {
            FrameLayout frameLayout = (FrameLayout)view;

            // Only a focused VideoView child is moved into the container and started; the frame
            // itself is still added afterwards.
            if (frameLayout.getFocusedChild() instanceof VideoView) {
                VideoView videoView = (VideoView)frameLayout.getFocusedChild();
                frameLayout.removeView(videoView);

                webView.customViewContainer.addView(videoView); // Add videoview to customViewContainer. 
                videoView.start();
            }
        }
        
        webView.customViewContainer.addView(view);
        webView.customView = view;
        // The callback is kept so that onHideCustomView can tell the engine the view has gone.
        webView.customViewCallback = callback;
        webView.customViewContainer.setVisibility(View.VISIBLE);
        webView.customViewContainer.setBackgroundColor(Color.BLACK);
    }

    @Override
    public void onHideCustomView() {
        
        if (webView.customView == null) {
            return; // If a view doesn't exist, ignore this. In this case do not hide customViewContainer.
        } else {
            // Hide custom view.
            webView.customView.setVisibility(View.GONE);
            // The container is emptied and customView cleared before the engine is notified, so a
            // later show call is not rejected as a duplicate.
            webView.customViewContainer.removeView(webView.customView);
            webView.customView = null;
            webView.customViewContainer.setVisibility(View.GONE);
            webView.customViewCallback.onCustomViewHidden();

            webView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public Bitmap getDefaultVideoPoster() {
        // Decoded only once; later calls return the same bitmap.
        if (defaultVideoPoster == null) {
            defaultVideoPoster = BitmapFactory.decodeResource(webView.getResources(), R.drawable.default_video_poster);
        }
        return defaultVideoPoster;
    }


    @Override
    public View getVideoLoadingProgressView() {
        
        if (videoLoadingProgressView == null) {
            LayoutInflater inflater = LayoutInflater.from(webView.mContext);
            // Inflated without a parent because the web engine attaches the returned view itself.
            videoLoadingProgressView = inflater.inflate(R.layout.middle_video_progress_layout, null);
        }
        return videoLoadingProgressView;
    }

    
    /**
     * Throws ClassCastException if mContext is not an Activity.
     */
    @Override
    public void onReceivedTitle(WebView view, String title) {
        ((Activity)webView.mContext).setTitle(title);
        
    }

    
    /**
     * Scales the 0 to 100 progress to the window progress range of 0 to 10000, so 45 becomes 4500.
     */
    @Override
    public void onProgressChanged(WebView view, int progress) {
        ((Activity)webView.mContext).getWindow().setFeatureInt(Window.FEATURE_PROGRESS, progress*100);
    }
    

    /**
     * OK grants the origin and Cancel denies it; retain is false in each case, so the answer is
     * not remembered and the prompt can appear again.
     */
    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Final copies let the anonymous listeners below capture the parameters.
        final String requestOrigin = origin;
        final GeolocationPermissions.Callback requestCallback = callback;
        new AlertDialog.Builder(webView.mContext)
            .setMessage(origin + " would like to use your current location.")
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    requestCallback.invoke(requestOrigin, true, false);
                }
            })
            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    requestCallback.invoke(requestOrigin, false, false);
                }
            })
            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Dismissing with back or outside touch also denies the request, so the
                    // callback is invoked whichever way the dialog closes.
                    requestCallback.invoke(requestOrigin, false, false);
                }
            })
            .show();
    }
}
