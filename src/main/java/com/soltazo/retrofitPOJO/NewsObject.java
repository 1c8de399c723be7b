/*
 * Gson maps each feed entry onto this one flat class, whatever its kind. Item fields, the nested
 * Media, Tweet and Data blocks, and the topic fields sit side by side, and a field is non-null
 * only when its key was in that entry. The topics list is the only field with a starting value.
 * Getters return the stored references, while setId, setImportance, setImportanceWeight and
 * setNote let code set those fields without Gson.
 */
package com.soltazo.retrofitPOJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One feed object: a news item, ping or live video, or a trending topic read through the same
 * list. Only Gson fills it, so any key absent from the response leaves its field null.
 */
public class NewsObject {

    /**
     * Boxed, so an entry without "id" leaves null here, and unboxing getId() into an int then
     * throws NullPointerException.
     */
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("date")
    @Expose
    public String date;
    @SerializedName("permalink")
    @Expose
    public String permalink;
    @SerializedName("content")
    @Expose
    public String content;
    @SerializedName("shortened_url")
    @Expose
    public String shortenedUrl;
    @SerializedName("submitter")
    @Expose
    public String submitter;
    /**
     * Gson, setImportance and setImportanceWeight all write this field, so whichever runs last
     * decides the value.
     */
    @SerializedName("importance")
    @Expose
    public Integer importance;
    /**
     * media, tweet and data map through their own classes and stay null when the entry lacks the
     * key, so check them before reading their fields.
     */
    @SerializedName("media")
    @Expose
    public Media media;
    @SerializedName("pushed")
    @Expose
    public Boolean pushed;
    @SerializedName("type")
    @Expose
    public String type;
    @SerializedName("url")
    @Expose
    public String url;
    @SerializedName("resource_uri")
    @Expose
    public String resourceUri;
    @SerializedName("whoas")
    @Expose
    public Integer whoas;
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("tweet")
    @Expose
    public Tweet tweet;
    @SerializedName("data")
    @Expose
    public Data data;
    @SerializedName("sponsor")
    @Expose
    public String sponsor;
    @SerializedName("url_text")
    @Expose
    public String urlText;
    @SerializedName("note")
    @Expose
    public String note;
    /**
     * Latitude and longitude are boxed Doubles: an entry without coordinates gives null, which
     * keeps "no location" apart from the point 0.0, 0.0.
     */
    @SerializedName("latitude")
    @Expose
    public Double latitude;
    @SerializedName("longitude")
    @Expose
    public Double longitude;

    /**
     * Starts as an empty list, so an object built with the no-arg constructor (or a response
     * without "topics") still gives a list to iterate.
     */
    @SerializedName("topics")
    @Expose
    public List<Topic> topics = new ArrayList<Topic>();

    // Topic fields, filled when the list holds topics (hot and top topics).
    @SerializedName("name")
    @Expose
    public String name;
    /**
     * Like date, createdOn is kept as the raw string sent; nothing here parses it.
     */
    @SerializedName("created_on")
    @Expose
    public String createdOn;
    @SerializedName("daily_count")
    @Expose
    public Integer dailyCount;
    @SerializedName("recent_count")
    @Expose
    public Integer recentCount;
    @SerializedName("item_count")
    @Expose
    public Integer itemCount;
    @SerializedName("muted_by_default")
    @Expose
    public Boolean mutedByDefault;
    @SerializedName("image_url")
    @Expose
    public String imageUrl;
    @SerializedName("image_width")
    @Expose
    public Integer imageWidth;
    @SerializedName("image_height")
    @Expose
    public Integer imageHeight;
    @SerializedName("image_credit")
    @Expose
    public String imageCredit;
    @SerializedName("description")
    @Expose
    public String description;
    @SerializedName("wikipedia_url")
    @Expose
    public String wikipediaUrl;
    /**
     * Both ranks are stored as sent; a change such as from 5 to 2 is 5 - 2 = 3 places, but it can
     * only be computed when both are non-null.
     */
    @SerializedName("trend_rank_last")
    @Expose
    public Integer trendRankLast;
    @SerializedName("trend_rank_current")
    @Expose
    public Integer trendRankCurrent;

    public Integer getId() {
        return id;
    }

    /**
     * Takes an int and boxes it, so this setter cannot store null; only Gson can leave id null.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public String getPermalink() {
        return permalink;
    }

    public String getContent() {
        return content;
    }

    public String getShortenedUrl() {
        return shortenedUrl;
    }

    public String getSubmitter() {
        return submitter;
    }

    public Integer getImportance() {
        return importance;
    }

    public void setImportance(int importance) {
        this.importance = importance;
    }

    /**
     * The weight is the importance under the name the topic view uses; it lands in the same field.
     */
    public void setImportanceWeight(int importanceWeight) {
        this.importance = importanceWeight;
    }

    public Media getMedia() {
        return media;
    }

    public Boolean getPushed() {
        return pushed;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getResourceUri() {
        return resourceUri;
    }

    public Integer getWhoas() {
        return whoas;
    }

    public String getStatus() {
        return status;
    }

    public Tweet getTweet() {
        return tweet;
    }

    public Data getData() {
        return data;
    }

    public String getSponsor() {
        return sponsor;
    }

    public String getUrlText() {
        return urlText;
    }

    /**
     * Besides Gson, this is the only way note is written; the class has no getter for it.
     */
    public void setNote(String note) {
        this.note = note;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    /**
     * Returns the list object itself, not a copy, so adding to the result changes this entry.
     */
    public List<Topic> getTopics() {
        return topics;
    }

    public String getName() {
        return name;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public Integer getDailyCount() {
        return dailyCount;
    }

    public Integer getRecentCount() {
        return recentCount;
    }

    public Integer getItemCount() {
        return itemCount;
    }

    /**
     * A Boolean, so null means the entry did not say, which is different from an explicit false.
     */
    public Boolean getMutedByDefault() {
        return mutedByDefault;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Integer getImageWidth() {
        return imageWidth;
    }

    public Integer getImageHeight() {
        return imageHeight;
    }

    public String getImageCredit() {
        return imageCredit;
    }

    public String getDescription() {
        return description;
    }

    public String getWikipediaUrl() {
        return wikipediaUrl;
    }

    public Integer getTrendRankLast() {
        return trendRankLast;
    }

    public Integer getTrendRankCurrent() {
        return trendRankCurrent;
    }
}
