// Stand-in for Twitter Kit for Android 3.x: com.twitter.sdk.android.tweetui.BaseTweetView, the view
// that shows one tweet.
package com.twitter.sdk.android.tweetui;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.twitter.sdk.android.core.models.Tweet;

/**
 * Shows the tweet's text. Tweets here carry no media, so there is no media view.
 */
public abstract class BaseTweetView extends LinearLayout {

    public BaseTweetView(Context context, Tweet tweet) {
        super(context);
        setOrientation(VERTICAL);
        TextView text = new TextView(context);
        text.setText(tweet.text);
        addView(text);
    }
}
