/*
 * Header variant with private live-stream fields and no accessors; liveNow starts true.
 */
package com.soltazo.items;

public class LiveVideoHeader extends HeaderItem {
    private Integer viewerCount=null;
    private Integer peakViewerCount=null;
    private boolean liveNow=true;
    private String streamTitle=null;
    private String streamUrl=null;
}
