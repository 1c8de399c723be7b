// Stand-in for Twitter Kit for Android 3.x: com.twitter.sdk.android.tweetui.TweetUtils, which loads
// a tweet from the Twitter API.
package com.twitter.sdk.android.tweetui;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;

public final class TweetUtils {

    private TweetUtils() {
    }

    /**
     * The Twitter API can't be reached from here, so every load fails the way the kit reports an
     * unreachable service: failure() on the main thread.
     */
    public static void loadTweet(long tweetId, final Callback<Tweet> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.failure(new TwitterException("tweets are not reachable"));
            }
        });
    }
}
