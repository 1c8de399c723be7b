/*
 * Embedded-media details read from a news object's oEmbed block: the type string selects one of
 * four per-type sources, photo or video from two providers, and the matching fields are copied.
 * Its width, height and videoUrl fields are its own and separate from MediaItem's private ones,
 * and getMediaType reports the type string.
 */
package com.soltazo.items;

import com.soltazo.retrofitPOJO.Media;
import com.soltazo.retrofitPOJO.NewsObject;
import com.soltazo.retrofitPOJO.Oembed;

public class OembedItem extends MediaItem {

    /**
     * provider holds the oEmbed type string; it drives the branch choice and the result of
     * getMediaType.
     */
    String provider=null;
    int width=0;
    int height=0;
    String authorName=null;
    String authorUrl=null;
    String html=null;
    String sourceUrl=null;
    int thumbWidth=0;
    int thumbHeight=0;
    String providerTitle=null;
    String videoUrl=null;
    String videoPoster=null;
    String videoHtml=null;
    String providerHtml=null;
    int frameCount=0;
    int bitrate=0;
    String largeUrl=null;
    String mediumUrl=null;
    int mediumWidth=0;
    String smallUrl=null;
    int smallWidth=0;
    String highQualityVideoUrl=null;

    public OembedItem(NewsObject main) {
        // Runs the no-argument MediaItem constructor, so every MediaItem field stays at its
        // default. Needs non-null media and oEmbed, which MediaItem checks before building this.
        super();
        Media media=main.getMedia();
        Oembed oembed=media.getOembed();
        provider=oembed.getType();
        // A null type, or one matching none of the four names, leaves every field at its default;
        // matching ignores case, so TwitterPhoto also selects the first branch.
        if(provider!=null) {
            // This photo branch fills the author fields, sizes, frame count, bitrate and three
            // renditions with their widths. It is the only branch that copies html, and sourceUrl
            // comes from the media's thumbnail URL rather than from the oEmbed block.
            if(provider.equalsIgnoreCase("twitterphoto")) {
                authorName=oembed.getTwitterPhoto().getAuthorName();
                authorUrl=oembed.getTwitterPhoto().getAuthorUrl();
                html=oembed.getTwitterPhoto().getHtml();
                sourceUrl=media.getThumbnailUrl();
                width=oembed.getTwitterPhoto().getWidth();
                height=oembed.getTwitterPhoto().getHeight();
                thumbWidth=oembed.getTwitterPhoto().getThumbWidth();
                thumbHeight=oembed.getTwitterPhoto().getThumbHeight();
                frameCount=oembed.getTwitterPhoto().getFrameCount();
                bitrate=oembed.getTwitterPhoto().getBitrate();
                largeUrl=oembed.getTwitterPhoto().getLargeUrl();
                mediumUrl=oembed.getTwitterPhoto().getMediumUrl();
                mediumWidth=oembed.getTwitterPhoto().getMediumWidth();
                smallUrl=oembed.getTwitterPhoto().getSmallUrl();
                smallWidth=oembed.getTwitterPhoto().getSmallWidth();
            }
            else if(provider.equalsIgnoreCase("instagramphoto")) {
                // Same as the previous branch except for html, frame count and bitrate, which stay
                // at their defaults.
                authorName=oembed.getInstagramPhoto().getAuthorName();
                authorUrl=oembed.getInstagramPhoto().getAuthorUrl();
                sourceUrl=media.getThumbnailUrl();
                width=oembed.getInstagramPhoto().getWidth();
                height=oembed.getInstagramPhoto().getHeight();
                thumbWidth=oembed.getInstagramPhoto().getThumbWidth();
                thumbHeight=oembed.getInstagramPhoto().getThumbHeight();
                largeUrl=oembed.getInstagramPhoto().getLargeUrl();
                mediumUrl=oembed.getInstagramPhoto().getMediumUrl();
                mediumWidth=oembed.getInstagramPhoto().getMediumWidth();
                smallUrl=oembed.getInstagramPhoto().getSmallUrl();
                smallWidth=oembed.getInstagramPhoto().getSmallWidth();
            }
            else if(provider.equalsIgnoreCase("twittervideo")) {
                // The video branches fill the video URL, poster, HTML, sizes, frame count and
                // bitrate, plus the high-quality URL from the MP4 high getter; the author and
                // rendition fields stay null.
                videoUrl=oembed.getTwitterVideo().getVideoUrl();
                videoPoster=oembed.getTwitterVideo().getVideoPoster();
                videoHtml=oembed.getTwitterVideo().getVideoHtml();
                width=oembed.getTwitterVideo().getWidth();
                height=oembed.getTwitterVideo().getHeight();
                thumbWidth=oembed.getTwitterVideo().getThumbWidth();
                thumbHeight=oembed.getTwitterVideo().getThumbHeight();
                frameCount=oembed.getTwitterVideo().getFrameCount();
                bitrate=oembed.getTwitterVideo().getBitrate();
                highQualityVideoUrl=oembed.getTwitterVideo().getMp4HighUrl();
            }
            else if(provider.equalsIgnoreCase("instagramvideo")) {
                // Mirrors the twittervideo branch, using the instagramvideo source.
                videoUrl=oembed.getInstagramVideo().getVideoUrl();
                videoPoster=oembed.getInstagramVideo().getVideoPoster();
                videoHtml=oembed.getInstagramVideo().getVideoHtml();
                width=oembed.getInstagramVideo().getWidth();
                height=oembed.getInstagramVideo().getHeight();
                thumbWidth=oembed.getInstagramVideo().getThumbWidth();
                thumbHeight=oembed.getInstagramVideo().getThumbHeight();
                frameCount=oembed.getInstagramVideo().getFrameCount();
                bitrate=oembed.getInstagramVideo().getBitrate();
                highQualityVideoUrl=oembed.getInstagramVideo().getMp4HighUrl();
            }
        }
    }

    /**
     * Returns the oEmbed type, for example instagramvideo, instead of the mediaType field, which
     * this constructor never fills.
     */
    @Override
    public String getMediaType() {
        return provider;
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
     * Returns this item's own height; MediaItem's height field stays 0 here.
     */
    public int getHeight() {
        return height;
    }

    public int getThumbHeight() {
        return thumbHeight;
    }

    public int getWidth() {
        return width;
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

    /**
     * The responsive image is the medium rendition; it serves displays at least as wide as the
     * small one.
     */
    public String getResponsiveUrl() {
        return mediumUrl;
    }

    public int getResponsiveMinWidth() {
        return smallWidth;
    }

    /**
     * Set only by the two video branches, so it is null for photos.
     */
    public String getHighQualityVideoUrl() {
        return highQualityVideoUrl;
    }

}
