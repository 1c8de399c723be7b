/*
 * Turns a Topic into a feed entry. fromTopic copies the topic's getters into fields, and the
 * getters, some overriding FeedItem, read them back. The name fills both title2 and link, the
 * creation date fills shortTitle, image width and height fill priority and sortOrder2, and
 * latitude and longitude fill relevanceScore and trendScore.
 */
package com.soltazo.items;

import android.annotation.SuppressLint;

import com.soltazo.retrofitPOJO.PingCategory;
import com.soltazo.retrofitPOJO.Topic;

import java.util.List;

@SuppressLint("DefaultLocale")
public class TopicItem extends FeedItem {

    private String title2 = null;
    private String shortTitle = null;
    private Integer viewCount = null;
    private Integer shareCount = null;
    private Integer commentCount2 = null;
    private String slug = null;
    private Integer rank2 = null;
    /**
     * Also returned by getSortOrder, so these items are ordered by topic id.
     */
    private Integer topicId  = null;
    private int itemId = 0; // id of the news item this topic is shown under
    /**
     * Both stay 0 unless fromTopic finds latitude and longitude set together.
     */
    private double relevanceScore = 0f;
    private double trendScore = 0f;
    private String link = null;
    private boolean breaking = false;
    private Integer priority = 0;
    private Integer sortOrder2 = 0;

    private String category = null;

    private String description = null;
    private String source2 = null;
    private Integer rankChange = null;
    private Integer mediaCount = null;
    private String summary2 = null;
    private MediaItem media2 = null;
    private String imageUrl = null;
    private String shareUrl2 = null;
    private String author2 = null;
    private String credit2 = null;

    private List<PingCategory> categories = null;

    public TopicItem() {
        super();
    }

    /**
     * The first argument goes to link, which getTitle returns; the headline goes to slug. The
     * Integer counters stay null.
     */
    public TopicItem(String title, Integer id, String headline, Integer rank) {
        super();
        this.link = title;
        topicId = id;
        slug = headline;
        rank2 = rank;
    }

    public TopicItem(Topic t) {
        super();
        this.fromTopic(t);
    }

    /**
     * Can be called again to refresh from another Topic. Every field is overwritten, with null
     * where the Topic has none, except the two scores, which keep their old values when a
     * coordinate is missing.
     */
    public void fromTopic(Topic t) {
        title2 = t.getName();
        shortTitle = t.getCreatedOn();
        viewCount = t.getDailyCount();
        shareCount = t.getRecentCount();
        commentCount2 = t.getItemCount();
        // The name is stored twice: title2 serves getTitle2 and getUpperTitle, and link serves
        // getTitle.
        link = t.getName();
        breaking = t.getMutedByDefault();

        setSource(t.getImageUrl());
        priority = t.getImageWidth();
        sortOrder2 = t.getImageHeight();
        category = t.getImageCredit();

        this.description = t.getDescription();
        this.source2 = t.getWikipediaUrl();
        this.rankChange = t.getTrendRankLast();
        this.mediaCount = t.getTrendRankCurrent();

        this.summary2 = t.getImageUrl();
        // Takes whatever getMedia returns at this moment; the Topic itself supplies no media.
        this.media2 = getMedia();

        this.imageUrl = t.getCategory();
        this.author2 = t.getItemsResourceUri();
        this.shareUrl2 = t.getShortPermalink();
        this.credit2 = t.getKind();

        this.categories = t.getPingCategories();
        this.topicId = t.getId();
        // If either coordinate is null, both scores keep their previous values (0 on a new item).
        if (t.getLatitude()!= null && t.getLongitude()!= null) {
            this.relevanceScore = t.getLatitude();
            this.trendScore = t.getLongitude();
        }
    }

    public String getTitle2() {
        return title2;
    }

    /**
     * Returns null rather than throwing when no name was stored.
     */
    public String getUpperTitle() {
        return (title2!=null?title2.toUpperCase():null);
    }
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * shortTitle holds the Topic's creation date after fromTopic, and setHeadline replaces it.
     */
    @Override
    public String getHeadline() {
        return shortTitle;
    }

    @Override
    public void setHeadline(String _title) {
        shortTitle = _title;
    }

    /**
     * Unboxes viewCount, so it throws NullPointerException while the count is null. getShareCount
     * and getCommentCount2 behave the same.
     */
    public int getViewCount() {
        return viewCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public int getCommentCount2() {
        return commentCount2;
    }

    public String getSlug() {
        return slug;
    }

    /**
     * rank2 is set only by the four-argument constructor. After any other constructor it is null,
     * and unboxing it throws NullPointerException.
     */
    public int getRank2() {
        return rank2;
    }

    public double getRelevanceScore() {
        return relevanceScore;
    }

    public double getTrendScore() {
        return trendScore;
    }

    /**
     * link holds the topic name after fromTopic, or the first argument of the four-argument
     * constructor.
     */
    @Override
    public String getTitle() {
        return link;
    }

    public String getShareUrl2() {
        return shareUrl2;
    }

    public boolean isBreaking() {
        return breaking;
    }

    public String getCategory() {
        return category;
    }

    public String getDescription() {
        return description;
    }

    public String getSource2() {
        return source2;
    }

    public String getAuthor2() {
        return author2;
    }

    public String getCredit2() {
        return credit2;
    }

    public List<PingCategory> getCategories() {
        return categories;
    }

    public Integer getTopicId() {
        return topicId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    /**
     * Null on an item from the no-argument constructor, since topicId is never assigned there.
     */
    @Override
    public Integer getSortOrder() {
        return topicId;
    }

}
