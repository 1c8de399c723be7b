package com.soltazo;

/**
 * Enum indicates if a notification is an alert or topic
 */
public enum AlertItemType {
    /**
     * ITEM ids are looked up in alertTexts and TOPIC ids in topicPushes.
     */
    ITEM,
    TOPIC;
}
