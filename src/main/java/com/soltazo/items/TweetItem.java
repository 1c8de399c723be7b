/*
 * Builds a feed entry from the Tweet inside a NewsObject, copying its text, author name, handle,
 * permalink and timestamp. The permalink serves as both title and share URL.
 */
package com.soltazo.items;

import com.soltazo.retrofitPOJO.NewsObject;
import com.soltazo.retrofitPOJO.Tweet;

public class TweetItem extends FeedItem {

    private String text = null;
    private String authorName = null;
    private String authorHandle = null;
    private String permalink2 = null;
    private String timestamp = null;


    public TweetItem(NewsObject t) {
        // Calls the no-argument FeedItem constructor, so the NewsObject is not passed up. It must
        // carry a Tweet, or the first getter call throws NullPointerException.
        super();
        Tweet tweet = t.getTweet();
        text = tweet.getText();
        authorName = tweet.getAuthorName();
        authorHandle = tweet.getAuthorHandle();
        permalink2 = tweet.getPermalink();
        timestamp = tweet.getTimestamp();
    }

    public String getAuthorName() {
        return this.authorName;
    }

    @Override
    public String getTitle() {
        return permalink2;
    }
    @Override
    public String getShareUrl() {
        return permalink2;
    }

}
