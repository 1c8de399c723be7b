// Stand-in for Twitter Kit for Android 3.x: com.twitter.sdk.android.tweetui.TweetView.
package com.twitter.sdk.android.tweetui;

import android.content.Context;

import com.twitter.sdk.android.core.models.Tweet;

public class TweetView extends BaseTweetView {

    public TweetView(Context context, Tweet tweet) {
        super(context, tweet);
    }
}
