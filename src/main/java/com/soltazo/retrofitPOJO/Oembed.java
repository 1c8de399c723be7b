/*
 * Gson fills a type string and four Embed slots, one per service and kind, each parsed from the
 * same set of keys into the nested Embed class. Reaching embed data takes two steps: call the
 * getter that matches the type, then null-check the result, since slots the response leaves out
 * stay null. After that, the Embed's int fields can be read without further null checks.
 */
package com.soltazo.retrofitPOJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The oembed block of a media object: its type names which one of the four entries is filled.
 */
public class Oembed {

    @SerializedName("type")
    @Expose
    public String type;
    /**
     * A missing slot is null, so calling a method on the result of getTwitterPhoto() or the other
     * slot getters without a check throws NullPointerException.
     */
    @SerializedName("twitter_photo")
    @Expose
    public Embed twitterPhoto;
    @SerializedName("instagram_photo")
    @Expose
    public Embed instagramPhoto;
    @SerializedName("twitter_video")
    @Expose
    public Embed twitterVideo;
    @SerializedName("instagram_video")
    @Expose
    public Embed instagramVideo;

    public String getType() {
        return type;
    }

    public Embed getTwitterPhoto() {
        return twitterPhoto;
    }

    public Embed getInstagramPhoto() {
        return instagramPhoto;
    }

    public Embed getTwitterVideo() {
        return twitterVideo;
    }

    public Embed getInstagramVideo() {
        return instagramVideo;
    }

    /**
     * One embedded photo or video. The sizes and counts are plain ints, 0 when absent.
     */
    public static class Embed {

        @SerializedName("author_name")
        @Expose
        public String authorName;
        @SerializedName("author_url")
        @Expose
        public String authorUrl;
        @SerializedName("html")
        @Expose
        public String html;
        /**
         * A missing or JSON-null width or height leaves 0, so 0 cannot be told apart from a size
         * actually sent as 0.
         */
        @SerializedName("width")
        @Expose
        public int width;
        @SerializedName("height")
        @Expose
        public int height;
        @SerializedName("thumb_width")
        @Expose
        public int thumbWidth;
        @SerializedName("thumb_height")
        @Expose
        public int thumbHeight;
        /**
         * frameCount and bitrate default to 0 in the same way, so 0 may mean the value was not
         * sent.
         */
        @SerializedName("frame_count")
        @Expose
        public int frameCount;
        @SerializedName("bitrate")
        @Expose
        public int bitrate;
        /**
         * The video fields are strings like the others and stay null when absent, whichever slot
         * this Embed sits in.
         */
        @SerializedName("video_url")
        @Expose
        public String videoUrl;
        @SerializedName("video_poster")
        @Expose
        public String videoPoster;
        @SerializedName("video_html")
        @Expose
        public String videoHtml;
        /**
         * Of the three image URLs, only medium and small carry a width; no large width is stored
         * to compare against.
         */
        @SerializedName("large_url")
        @Expose
        public String largeUrl;
        @SerializedName("medium_url")
        @Expose
        public String mediumUrl;
        @SerializedName("medium_width")
        @Expose
        public int mediumWidth;
        @SerializedName("small_url")
        @Expose
        public String smallUrl;
        @SerializedName("small_width")
        @Expose
        public int smallWidth;
        @SerializedName("mp4_high_url")
        @Expose
        public String mp4HighUrl;

        public String getAuthorName() {
            return authorName;
        }

        public String getAuthorUrl() {
            return authorUrl;
        }

        public String getHtml() {
            return html;
        }

        /**
         * Returns 0 for an absent width, so a ratio done in int arithmetic, such as height /
         * width, throws ArithmeticException when width is 0; check it first.
         */
        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getThumbWidth() {
            return thumbWidth;
        }

        public int getThumbHeight() {
            return thumbHeight;
        }

        public int getFrameCount() {
            return frameCount;
        }

        public int getBitrate() {
            return bitrate;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getVideoPoster() {
            return videoPoster;
        }

        public String getVideoHtml() {
            return videoHtml;
        }

        public String getLargeUrl() {
            return largeUrl;
        }

        public String getMediumUrl() {
            return mediumUrl;
        }

        public int getMediumWidth() {
            return mediumWidth;
        }

        public String getSmallUrl() {
            return smallUrl;
        }

        public int getSmallWidth() {
            return smallWidth;
        }

        public String getMp4HighUrl() {
            return mp4HighUrl;
        }
    }
}
