/*
 * Handles a tap on a video item: it may first request a phone-preview image, records analytics,
 * and then opens a player chosen by which host substring the item's poster URL contains. Some
 * hosts open a web view with a built embed or oEmbed URL. Others hand off to VideoUrlFetchTask,
 * which scrapes the page for a video link, and anything unmatched goes to VideoPlayController.
 */
package com.soltazo.customviews;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.soltazo.AnalyticsHelper;
import com.soltazo.Global;
import com.soltazo.Network;
import com.soltazo.VideoPlayController;
import com.soltazo.VideoWebViewActivity;
import com.soltazo.items.MediaItem;
import com.soltazo.items.OembedItem;
import com.soltazo.tabviewadapters.AdapterViewHolderStruct;

final class VideoClickListener implements View.OnClickListener {
    final MediaManager mediaManager;
    final Context context;
    final MediaItem item;
    final AdapterViewHolderStruct holder;

    VideoClickListener(MediaManager mediaManager, Context context, MediaItem item, AdapterViewHolderStruct holder) {
        this.mediaManager = mediaManager;
        this.context = context;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The preview is requested only when the autoload_images preference is set to something
        // other than "true" (any case); a missing preference reads as "not_set" and also skips it.
        if (mediaManager != null) {
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            String autoloadString = sharedPrefs.getString("autoload_images", "not_set");
            if (!autoloadString.equalsIgnoreCase("true") && !autoloadString.equalsIgnoreCase("not_set")) {
                mediaManager.displayWithSize(item, holder, MediaManager.Size.PHONE_PREVIEW);
            }
        }

        // Two string resources supply the tracker's category and action, with an empty label and a
        // value of 1.
        Global.tracker.sendEvent(context.getResources().getString(2131296599), context.getResources().getString(2131296600), "", 1);
        AnalyticsHelper.trackEvent("VideoClicked", context);
        // siteUrl and title come from getPosterUrl and getImageUrl as they stand. The branches
        // below test siteUrl's host substrings in order and take the first match, and a null
        // siteUrl falls through to the final branch.
        String siteUrl = item.getPosterUrl();
        String title = item.getImageUrl();
        if (null != siteUrl && siteUrl.contains("youtube")) {
            playYouTubeVideo(context, title, siteUrl);
        } else if ((null != siteUrl) && siteUrl.contains("vine.co")) {
            Intent intent = new Intent(context, VideoWebViewActivity.class);
            intent.putExtra("video_url", siteUrl);
            intent.putExtra("video_title", title);
            context.startActivity(intent);
        } else if ((null != siteUrl) && siteUrl.contains("instagram.com")) {
            // The oEmbed path runs only when video HTML exists; otherwise the page is scraped for
            // its og:video meta tag.
            if (item.hasOembed() && null != item.getOembed().getVideoHtml()) {
                OembedItem oEmbed = item.getOembed();
                String oEmbedUrl = siteUrl;
                // Pick the stream by screen width and connection speed
                int screenWidth = MediaManager.getMaxImageWidth(context);
                // Worked example: with a screen width of 720, an oEmbed height of 1080, a thumb
                // height of 640 and a fast connection, 720<1080 holds and 720<640 fails, so the
                // high-quality URL is chosen. On a slow connection the video HTML is chosen
                // instead. If the screen is at least as wide as the height, the plain video URL is
                // used when present, else siteUrl.
                if (screenWidth < oEmbed.getHeight() && null != oEmbed.getHighQualityVideoUrl()) {
                    if (screenWidth < oEmbed.getThumbHeight() || !Network.isFastConnection(context)) {
                        if (oEmbed.getVideoHtml() != null)
                            oEmbedUrl = oEmbed.getVideoHtml();
                        else
                            oEmbedUrl = oEmbed.getHighQualityVideoUrl();
                    } else {
                        oEmbedUrl = oEmbed.getHighQualityVideoUrl();
                    }
                } else if (null != oEmbed.getVideoUrl()) {
                    oEmbedUrl = oEmbed.getVideoUrl();
                }
                Intent intent = new Intent(context, VideoWebViewActivity.class);
                intent.putExtra("video_url", oEmbedUrl);
                intent.putExtra("video_title", title);
                context.startActivity(intent);
            } else {
                scrapeAndPlayVideo(context, title, siteUrl, "property=\"og:video\" content=\"(.*?)\"");
            }
        } else if ((null != siteUrl) && siteUrl.contains("washingtonpost.com")) {
            scrapeAndPlayVideo(context, title, siteUrl, "\"videoURL\":\"(.*?)\"");
        } else if ((null != siteUrl) && siteUrl.contains("twitter.com")) {
            String oEmbedUrl;
            // Uses the oEmbed high-quality URL when there is one, otherwise loads the page itself
            // in the web view.
            if (item.hasOembed() && null != item.getOembed().getHighQualityVideoUrl()) {
                oEmbedUrl = item.getOembed().getHighQualityVideoUrl();
            } else {
                oEmbedUrl = siteUrl;
            }
            Intent intent = new Intent(context, VideoWebViewActivity.class);
            intent.putExtra("video_url", oEmbedUrl);
            intent.putExtra("video_title", title);
            context.startActivity(intent);
        } else {
            // The fallback passes the alt text as "html" and the stream URL as "provider"
            // alongside the URL and title, and siteUrl may be null here.
            Intent i = new Intent(context, VideoPlayController.class);
            i.putExtra("video_url", siteUrl);
            i.putExtra("video_title", title);
            i.putExtra("html", item.getAltText());
            i.putExtra("provider", item.getStreamUrl());
            context.startActivity(i);
        }
    }

    /**
     * Builds an embed URL from the value of the v= query parameter, ending at the next '&' or at
     * the end of the string. For example, "...watch?v=abc123&t=5" gives ".../embed/abc123".
     */
    private void playYouTubeVideo(Context context, String title, String siteUrl) {
        String videoIdentifier;
        int videoIdIndex = siteUrl.indexOf("v=") + 2;
        int videoIdEndIndex = siteUrl.indexOf("&", videoIdIndex);
        if (videoIdEndIndex == -1)
            videoIdEndIndex = siteUrl.length();
        videoIdentifier = siteUrl.substring(videoIdIndex, videoIdEndIndex);
        Intent intent = new Intent(context, VideoWebViewActivity.class);
        String fixedURL;
        fixedURL = "https://www.youtube.com/embed/" + videoIdentifier;
        intent.putExtra("video_url", fixedURL);
        intent.putExtra("video_title", title);
        context.startActivity(intent);
    }

    /**
     * The fetch runs asynchronously, so the activity starts later on the UI thread, or not at all
     * if the page or pattern match fails.
     */
    private void scrapeAndPlayVideo(Context context, String title, String siteUrl, String pattern) {
        VideoUrlFetchTask fetchScrapeTask = new VideoUrlFetchTask(this, siteUrl, pattern, context, title);
        fetchScrapeTask.execute();
    }
}
