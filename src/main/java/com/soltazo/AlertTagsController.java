package com.soltazo;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AlertTagsController {
    String appVersionTag = "app-version-3";
    String editorPushTag = "editor-push";
    String geoPushTag = "geo-push";
    String newArcPushTag = "new-arc-push";
    String topicPrefix = "topic-";
    String notTopicPrefix = "not-topic-";
    String muteAlertsTag = "mute-alerts";
    /**
     * The set is rebuilt on each collection, so only tags for the current preferences are kept.
     * mute-alerts is also removed explicitly when muting is off.
     */
    Set<String> tags = new HashSet<>();

    public void registerTags(Context context){
        // collectTags rebuilds the field's set from the current preferences and returns it.
        tags = collectTags(context);
        // hand the collected tags to the Airship push manager
        com.urbanairship.UAirship.shared().getPushManager().setTags(tags);
    }

    public Set<String> collectTags(Context context) {
        tags = new HashSet<>();
        tags.add(appVersionTag);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String editor = prefs.getString("editor_selection", "not_set");
        // The editor tag is opt-out: an unset preference counts as enabled. The geo and new-arc
        // tags below need an explicit "true".
        if (editor.equalsIgnoreCase("true") || editor.equalsIgnoreCase("not_set")) {
            tags.add(editorPushTag);
        }
        String geo = prefs.getString("geo_alerts", "not_set");
        if(geo.equalsIgnoreCase("true")) {
            tags.add(geoPushTag);
        }
        // This preference is keyed by the tag string itself, not by a separate preference name.
        String newArc = prefs.getString(newArcPushTag, "not_set");
        if(newArc.equalsIgnoreCase("true")) {
            tags.add(newArcPushTag);
        }
        SharedPreferences prefAlertTopics = context.getSharedPreferences("alertTopics", Context.MODE_PRIVATE);
        // Tags come from the stored values, not the keys. For example, a stored value 12 becomes
        // "topic-12", or "not-topic-12" for muted topics.
        Map alertTopics = (Map) prefAlertTopics.getAll();
        addPrefixedTags(alertTopics,topicPrefix);

        if (prefs.getBoolean("mute_trump_alert", false)){
            SharedPreferences prefMutedTopics = context.getSharedPreferences("mutedTopics", Context.MODE_PRIVATE);
            Map mutedTopics = (Map) prefMutedTopics.getAll();
            addPrefixedTags(mutedTopics, notTopicPrefix);

            tags.add(muteAlertsTag);
        }
        else {
            // Make sure mute-alerts is not sent when muting is off.
            if (tags.contains(muteAlertsTag)) {
                tags.remove(muteAlertsTag);
            }
        }
        return tags;
    }

    private void addPrefixedTags(Map<String, ?> alertTopics, String prefix) {
        if(alertTopics!=null && alertTopics.size()>0) {
            for(Map.Entry<String, ?> alertSelection : alertTopics.entrySet()){
                StringBuffer sb = new StringBuffer(prefix);
                sb.append(alertSelection.getValue().toString());
                tags.add(sb.toString());
            }
        }
    }
}
