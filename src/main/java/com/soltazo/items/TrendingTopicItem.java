/*
 * Turns a NewsObject into a trending-topic feed entry. Each value is copied only when present, and
 * then a photo MediaItem is built from the image size, title and URL. getImageUrl filters the
 * stored URL by text match, while getShareUrl returns it unfiltered. compareRankChange reduces the
 * previous and peak ranks to one of three codes.
 */
package com.soltazo.items;

import android.annotation.SuppressLint;

import com.soltazo.retrofitPOJO.NewsObject;

@SuppressLint("DefaultLocale")
public class TrendingTopicItem extends FeedItem {

    private String title3 = null;
    private String displayName = null;
    private Integer viewCount = null;
    private Integer shareCount = null;
    private Integer commentCount3 = null;
    private String subtitle = null;
    private Integer rank3 = null;
    private double relevanceScore = 0f;
    private double trendScore = 0f;
    private String link = null;
    private boolean breaking = false;
    private Integer mediaHeight =0;
    private Integer mediaWidth = 0;
    private String description = null;
    private String source3 = null;
    private String author3 = null;
    private Integer previousRank = null;
    private Integer peakRank = null;
    private String imageUrl = null;

    private MediaItem media3 = null;

    public TrendingTopicItem(NewsObject t) {
        super(t);
        // Absent source values leave the defaults above in place.
        if (t.getName() != null) title3 = t.getName();
        if (t.getCreatedOn() != null) displayName = t.getCreatedOn();
        if (t.getDailyCount() != null) viewCount = t.getDailyCount();
        if (t.getRecentCount() != null) shareCount = t.getRecentCount();
        if (t.getItemCount() != null) commentCount3 = t.getItemCount();
        if (t.getLatitude() != null && t.getLongitude() != null) {
            this.relevanceScore = t.getLatitude();
            this.trendScore = t.getLongitude();
        }
        if (t.getName() != null) link = t.getName();
        if (t.getMutedByDefault() != null) breaking = t.getMutedByDefault();
        if (t.getImageUrl() != null) {
            this.imageUrl = t.getImageUrl();
            this.setSource(t.getImageUrl());
        }
        // mediaWidth is filled from getImageHeight and mediaHeight from getImageWidth; each stays
        // 0 when its value is absent.
        if (t.getImageHeight() != null) mediaWidth = t.getImageHeight();
        if (t.getImageWidth() != null) mediaHeight = t.getImageWidth();

        // Built once the sizes, title and URL are known, and title3 or imageUrl may still be null
        // here. Later changes to those fields do not reach this MediaItem.
        this.media3 = new MediaItem(mediaWidth, mediaHeight, title3, imageUrl, "photo");
        // Values come from differently named getters: image credit fills description, description
        // fills source3, and the Wikipedia URL fills author3.
        if (t.getImageCredit() != null) description = t.getImageCredit();
        if (t.getDescription() != null) source3 = t.getDescription();
        if (t.getWikipediaUrl() != null) author3 = t.getWikipediaUrl();
        if (t.getTrendRankLast()!= null) previousRank = t.getTrendRankLast();
        if (t.getTrendRankCurrent() != null) peakRank = t.getTrendRankCurrent();
    }

    public String getTitle3() {
        return title3;
    }

    public String getUpperTitle() {
        return (title3!=null?title3.toUpperCase():null);
    }

    @Override
    public String getHeadline() {
        return displayName;
    }

    @Override
    public void setHeadline(String _title) { displayName = _title; }

    /**
     * Unboxes viewCount, so it throws NullPointerException when the source had no daily count. The
     * share and comment getters behave the same.
     */
    public int getViewCount() {
        return viewCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public int getCommentCount3() {
        return commentCount3;
    }

    @Override
    public String getTitle() {
        return link;
    }

    // Only image URLs pointing at jpg or png files are returned.
    public String getImageUrl() {
        // Matches a substring anywhere in the URL. ".../jpgs/a.gif" passes, while "a.jpeg" and
        // "a.Jpg" return null.
        String img = null;
        if (imageUrl != null) {
            if ( imageUrl.contains("jpg")
                    || imageUrl.contains("JPG")
                    || imageUrl.contains("png")
                    || imageUrl.contains("PNG")) {
                img = imageUrl;
            }
        }
        return img;
    }

    public Integer getPreviousRank() {
        return previousRank;
    }

    public Integer getPeakRank() {
        return peakRank;

    }

    /**
     * Always the MediaItem built in the constructor, so it is never null.
     */
    @Override
    public MediaItem getMedia() {
        return this.media3;
    }

    /**
     * Skips the file-type check of getImageUrl, and is null when the source had no image.
     */
    @Override
    public String getShareUrl() {
        return imageUrl;
    }

    /**
     * Returns 1 when peakRank exceeds previousRank, 0 when it is lower, and -1 when they are equal
     * or either is missing. For example, peak 5 with previous 3 gives 1, and peak 3 with previous
     * 5 gives 0.
     */
    public int compareRankChange() {
        int result = -1;
        if (getPeakRank() != null && getPreviousRank() != null) {
            int peak = getPeakRank() - getPreviousRank(); //higher is winner; lower is loser
            if (peak > 0) {
                result = 1;
            } else if (peak < 0) {
                result = 0;
            }
        }
        return result;
    }

}
