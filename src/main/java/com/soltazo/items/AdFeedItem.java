/*
 * Feed entry for a sponsored item that keeps the base news fields plus an ad title, an ad link and
 * an impression URL that is set after construction.
 */
package com.soltazo.items;

import com.soltazo.retrofitPOJO.NewsObject;

public class AdFeedItem extends FeedItem {

    private String impressionUrl = null;
    private String adTitle;
    private String adLink;
    private Integer adSlot = null;

    public AdFeedItem() { super(); }

    /**
     * Runs the full FeedItem copy first, then takes the sponsor as the ad title and the URL text
     * as the ad link; the no-argument constructor leaves both null.
     */
    public AdFeedItem(NewsObject main) {

        super(main);

        adTitle = main.getSponsor();
        adLink = main.getUrlText();
    }

    public String getAdTitle() {
        return adTitle;
    }

    public String getAdLink() {
        return adLink;
    }

    public String getImpressionUrl() {
        return impressionUrl;
    }

    public void setImpressionUrl(String impressionUrl) {
        this.impressionUrl = impressionUrl;
    }
}
