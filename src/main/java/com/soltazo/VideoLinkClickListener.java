/*
 * Opens a video's link when tapped, using the controller's browserOption value to choose between
 * the in-app web view and an outside app.
 */
package com.soltazo;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.soltazo.util.Utils;

class VideoLinkClickListener implements View.OnClickListener {
    final VideoPlayController controller;

    VideoLinkClickListener(VideoPlayController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        // "not_set" or "false", in any letter case, opens BNWebView with the URL as data plus
        // "sharingLink" and "title" extras; any other value takes the else branch.
        if (controller.browserOption.equalsIgnoreCase("not_set") ||
                controller.browserOption.equalsIgnoreCase("false")) {
            Intent urlIntent = new Intent(controller.activity, BNWebView.class);
            urlIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            urlIntent.setData(Uri.parse(controller.videoUrl));
            urlIntent.putExtra("sharingLink", controller.videoUrl);
            urlIntent.putExtra("title", controller.videoTitle);
            controller.activity.startActivity(urlIntent);
        } else {
            // The external launch is recorded in preferences before an ACTION_VIEW intent hands
            // the URL to whatever app handles it.
            Utils.savePreference("launched_external_app", "true", controller.activity);
            Intent chromeIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(controller.videoUrl));
            controller.activity.startActivity(chromeIntent);
        }
    }
}
