// Stand-in for Twitter Kit for Android 3.x: com.twitter.sdk.android.tweetui.CompactTweetView.
package com.twitter.sdk.android.tweetui;

import android.content.Context;

import com.twitter.sdk.android.core.models.Tweet;

public class CompactTweetView extends BaseTweetView {

    public CompactTweetView(Context context, Tweet tweet) {
        super(context, tweet);
    }
}
