/*
 * Entry built from a new, empty NewsObject that exposes a mute duration and count, both starting
 * at 0 with no setters.
 */
package com.soltazo.items;

import com.soltazo.retrofitPOJO.NewsObject;

public class MuteItem extends FeedItem {
    private int muteDuration=0;
    private int muteCount=0;

    public MuteItem() {
        super(new NewsObject());
    }

    public int getMuteDuration() {
        return muteDuration;
    }

    public int getMuteCount() {
        return muteCount;
    }
}
