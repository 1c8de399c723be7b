// Stand-in for Twitter Kit for Android 3.x: com.twitter.sdk.android.tweetui.TweetUtils, which loads
// a tweet from the Twitter API.
package com.twitter.sdk.android.tweetui;

import android.app.ActivityThread;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class TweetUtils {

    private TweetUtils() {
    }

    /**
     * Asks the Twitter API's statuses/show for the tweet on a worker thread and answers on the main
     * thread. The API is served on the app's "region_domain" host, as the app's other services
     * are; a tweet it does not know, or no answer, is a failure as the kit reports it.
     */
    public static void loadTweet(final long tweetId, final Callback<Tweet> callback) {
        final String host = PreferenceManager.getDefaultSharedPreferences(ActivityThread.currentApplication())
                .getString("region_domain", null);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Tweet tweet = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL("https://" + host
                            + "/1.1/statuses/show.json?id=" + tweetId).openConnection();
                    if (host != null && connection.getResponseCode() == 200) {
                        InputStream in = connection.getInputStream();
                        ByteArrayOutputStream body = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        for (int n; (n = in.read(buffer)) > 0; )
                            body.write(buffer, 0, n);
                        JSONObject status = new JSONObject(body.toString("UTF-8"));
                        tweet = new Tweet(status.getLong("id"), status.getString("text"));
                    }
                } catch (Exception e) {
                    tweet = null;
                }
                final Tweet loaded = tweet;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded != null)
                            callback.success(new Result<>(loaded, null));
                        else
                            callback.failure(new TwitterException("no tweet " + tweetId));
                    }
                });
            }
        }).start();
    }
}
