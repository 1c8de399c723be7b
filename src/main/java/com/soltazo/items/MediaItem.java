/*
 * Media attached to a feed entry: dimensions, several image and video URLs, a media type and an
 * optional oEmbed item. It is filled either from explicit values or from a news object's media
 * block, and callers can adjust each part through setters.
 */
package com.soltazo.items;

import com.soltazo.retrofitPOJO.Media;
import com.soltazo.retrofitPOJO.NewsObject;

public class MediaItem extends FeedItem {
    private String altText=null;
    private String imageUrl=null;
    private String posterUrl=null;
    private String videoUrl=null;
    private String thumbnailUrl=null;
    private String streamUrl=null;
    private String previewUrl=null;
    private String mediaType=null;
    private int width=0;
    private int height=0;
    private int duration=0;
    private int position2=0;
    private OembedItem oembed = null;

    public MediaItem() {
    	super();
    }

    // the poster also serves as preview, the sizes are copied to duration and position2
    public MediaItem(int height, int width, String imageUrl, String posterUrl, String mediaType) {
        this.height=height;
        this.width=width;
        this.imageUrl=imageUrl;
        this.posterUrl=posterUrl;
        previewUrl=posterUrl;
        this.mediaType=mediaType;
        duration=width;
        position2=height;
    }

    /**
     * Requires main.getMedia() to be non-null, which FeedItem checks before calling. The implicit
     * FeedItem() call copies no base fields, so only shareUrl is set on the base, through its
     * setter because that field is private there.
     */
    public MediaItem(NewsObject main) {
        Media media = main.getMedia();
        // Each value is copied only when non-null, and the mapping goes by the code rather than
        // the names: imageUrl comes from the media title, videoUrl from the author URL, and
        // duration and position2 from the media width and height.
        if(media.getThumbnailHeight()!=null)
            height=media.getThumbnailHeight();
        if(media.getThumbnailWidth()!=null)
            width=media.getThumbnailWidth();
        if(media.getTitle()!=null)
            imageUrl=media.getTitle();
        if(media.getAuthorName()!=null)
            thumbnailUrl=media.getAuthorName();
        if(media.getAuthorUrl()!=null)
            videoUrl=media.getAuthorUrl();
        if(media.getOriginalUrl()!=null)
            posterUrl=media.getOriginalUrl();
        if(media.getProviderName()!=null)
            streamUrl=media.getProviderName();
        if(media.getThumbnailUrl()!=null)
            previewUrl=media.getThumbnailUrl();
        if(media.getWidth()!=null)
            duration=media.getWidth();
        if(media.getHeight()!=null)
            position2=media.getHeight();
        if(media.getHtml()!=null)
            altText=media.getHtml();
        if(media.getType()!=null)
            mediaType=media.getType();
        if(media.getUrl()!=null)
            setShareUrl(media.getUrl());
        // The oEmbed item receives the whole news object and reads the media from it again.
        if(media.getOembed()!=null)
            oembed = new OembedItem(main);
    }

    public String getAltText() {
        return altText;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public OembedItem getOembed() {
        return oembed;
    }

    public boolean hasOembed() {
        return oembed!=null;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Writes position2 rather than the base position field, so it replaces the value the
     * constructors take from the height.
     */
    @Override
    public void setPosition(int position2) {
        this.position2 = position2;
    }
}
