/*
 * Wraps a caller's callback for one tweet load. On success it stores the tweet in the owning cache
 * under the requested id and then passes the result on; on failure it only forwards the exception,
 * so nothing is cached.
 */
package com.soltazo.model;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;

class TweetFetchCallback extends Callback<Tweet> {

    final BNTweetCache owner;
    final long tweetId;
    final Callback callback;

    TweetFetchCallback(BNTweetCache owner, long tweetId, Callback callback) {
        this.owner = owner;
        this.tweetId = tweetId;
        this.callback = callback;
    }

    @Override
    public void success(Result<Tweet> result) {
        // Storing first means that a fetch for the same id made from within the callback finds the
        // tweet.
        owner.cache.put(this.tweetId, result.data);
        callback.success(result);
    }

    @Override
    public void failure(TwitterException exception) {
        this.callback.failure(exception);
    }
}
