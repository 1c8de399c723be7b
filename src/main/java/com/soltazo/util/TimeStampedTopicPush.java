/*
 * Pairs a key with an optional topic push, recording the time of construction; topicPush stays
 * null until assigned.
 */
package com.soltazo.util;

import com.soltazo.items.TopicPushItem;

import java.util.Date;

public class TimeStampedTopicPush {
    public String key;
    public TopicPushItem topicPush = null;
    public Date createdAt = new Date();

    public TimeStampedTopicPush(String key) {
        this.key = key;
    }
}
