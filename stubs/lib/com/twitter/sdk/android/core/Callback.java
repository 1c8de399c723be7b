// Stand-in for Twitter Kit for Android 3.x: com.twitter.sdk.android.core.Callback, the answer
// handler of a Twitter API request.
package com.twitter.sdk.android.core;

public abstract class Callback<T> {

    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
