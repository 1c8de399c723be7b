package com.soltazo;

/**
 * Identifies an alert item or topic push for custom notification groups
 */
public class AlertID {
    final BNNotificationFactory factory;
    public AlertItemType type;
    /**
     * This is the key into alertTexts when type is ITEM, or into topicPushes when type is TOPIC.
     */
    public Long alertId;

    public AlertID(BNNotificationFactory factory, Long alertId, AlertItemType type) {
        this.factory = factory;
        this.alertId = alertId;
        this.type = type;
    }
}
