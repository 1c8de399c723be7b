/*
 * Keeps recently loaded tweets in memory by id behind one shared instance. fetchTweet answers a
 * cached id at once; otherwise it loads the tweet through TweetUtils with a TweetFetchCallback,
 * which stores the result before passing it on.
 */
package com.soltazo.model;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.tweetui.TweetUtils;

import java.util.LinkedHashMap;

public class BNTweetCache {

    /**
     * Insertion-ordered (byAccess false), so TweetLruMap evicts the earliest stored tweet even if
     * it was read recently.
     */
    LinkedHashMap<Long, Tweet> cache = new TweetLruMap(this,15, 0.75F, false);

    BNTweetCache() { }

    public static BNTweetCache getInstance() {
        return BNTweetCacheHolder.instance;
    }

    // Serves a cached tweet directly, otherwise loads it and caches the result.
    public void fetchTweet(long tweetId, Callback<Tweet> callback) {
        Tweet tweet = cache.get(tweetId);
        if (tweet != null) {
            // Runs on the caller's thread before fetchTweet returns, with a Result whose response
            // part is null.
            callback.success(new Result<>(tweet, null));
        } else {
            TweetUtils.loadTweet(tweetId, new TweetFetchCallback(this, tweetId, callback));
        }
    }
}
