/*
 * Extends TopicItem with a push id, send time and message. The Topic constructor and updatePushId
 * derive the push id from the topic id widened to a long.
 */
package com.soltazo.items;

import com.soltazo.retrofitPOJO.Topic;

import java.util.Date;

public class TopicPushItem extends TopicItem {

    private Long pushId;
    private Date sentAt;
    private String pushMessage;

    public TopicPushItem() {
        super();
    }

    public TopicPushItem(Topic t) {
        super(t);
        // Unboxes the topic id and widens it, so 42 becomes 42L. A null id throws
        // NullPointerException.
        this.pushId = Integer.valueOf(t.getId()).longValue();
    }

    public void setSentAt(Date _sentAt) {
        this.sentAt = _sentAt;
    }

    public Long getPushId() {
        return pushId;
    }

    public void setPushId(Long _id) {
        this.pushId = _id;
    }

    public String getPushMessage() {
        return pushMessage;
    }

    public void setPushMessage(String _message) {
        this.pushMessage = _message;
    }

    /**
     * Overwrites only pushId; the other topic fields keep their values.
     */
    public void updatePushId(Topic t) {
        this.pushId = Integer.valueOf(t.getId()).longValue();
    }
}
