// Stand-in for Twitter Kit for Android 3.x: com.twitter.sdk.android.core.models.Tweet.
package com.twitter.sdk.android.core.models;

public class Tweet {
    public final long id;
    public final String text;

    public Tweet(long id, String text) {
        this.id = id;
        this.text = text;
    }
}
