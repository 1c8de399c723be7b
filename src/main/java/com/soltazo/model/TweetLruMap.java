/*
 * A tweet map keyed by id that drops its eldest entry after any insertion that takes the size past
 * the limit, which bounds the tweets BNTweetCache holds.
 */
package com.soltazo.model;

import com.twitter.sdk.android.core.models.Tweet;

import java.util.LinkedHashMap;
import java.util.Map;

class TweetLruMap extends LinkedHashMap<Long, Tweet> {

    final BNTweetCache cache;

    TweetLruMap(BNTweetCache owner, int capacity, float loadFactor, boolean byAccess) {
        // byAccess chooses access order over insertion order; BNTweetCache passes false.
        super(capacity, loadFactor, byAccess);
        this.cache = owner;
    }

    // Drops the oldest entry once more than 14 tweets are held.
    @Override
    protected boolean removeEldestEntry(Map.Entry<Long, Tweet> eldest) {
        return size() > 14;
    }
}
