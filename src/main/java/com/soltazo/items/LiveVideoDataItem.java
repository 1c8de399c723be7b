/*
 * Holds the live-video fields from a news object's data block; FeedItem keeps one and exposes only
 * its video URL.
 */
package com.soltazo.items;

import com.soltazo.retrofitPOJO.Data;
import com.soltazo.retrofitPOJO.NewsObject;

public class LiveVideoDataItem extends FeedItem {
    private Integer sortIndex;
    private String videoId=null;
    private String videoTitle=null;
    private String videoUrl=null;
    private String videoStatus=null;

    /**
     * Needs main.getData() to be non-null; runs the no-argument FeedItem constructor, so none of
     * the base news fields are copied.
     */
    public LiveVideoDataItem(NewsObject main) {
        Data dataObject = main.getData();
        sortIndex=dataObject.getId();
        videoId=dataObject.getResourceUri();
        videoTitle=dataObject.getHdsUrl();
        videoStatus=dataObject.getGuid();
        videoUrl=dataObject.getHlsUrl();
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
