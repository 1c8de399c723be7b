/*
 * Feed entry that also stores two doubles: score from the news object's latitude and ratio from
 * its longitude.
 */
package com.soltazo.items;

import com.soltazo.retrofitPOJO.NewsObject;

public class PermalinkPingItem extends FeedItem {

    private double score=0.0;
    private double ratio=0.0;

    public PermalinkPingItem(NewsObject main) {
        super(main);
        score=main.getLatitude();
        ratio=main.getLongitude();
    }

    public double getScore() {
        return score;
    }

    public double getRatio() {
        return ratio;
    }
}
