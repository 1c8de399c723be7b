/*
 * Carries out a topic's menu actions: toggling the watchlist, sharing, and toggling mute. Alerts,
 * favorites and mutes are kept in three private SharedPreferences files that are opened once in
 * the constructor. Each file uses the topic's getTitle2() value as its key, and the presence of
 * that key is the on or off state. Each action also logs a tracker event on the paths that send
 * one.
 */
package com.soltazo.customviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.soltazo.Global;
import com.soltazo.R;
import com.soltazo.controls.ShareController;
import com.soltazo.controls.WatchlistPopup;
import com.soltazo.items.TopicItem;

@SuppressLint("DefaultLocale")
public class SetupTopicActionMenu {
	private final int topicKind;
	private final String topicId;
	private final Context context;

	private SharedPreferences alertPrefs;
	private SharedPreferences favoritePrefs;
	private SharedPreferences mutedPrefs;
	
	private final TopicItem topic;
	
	public SetupTopicActionMenu(Context context, TopicItem topic) {
		this.context = context;
		// All three preference files are keyed by getTitle2(); getTopicId() is the int stored
		// under that key.
		topicId = topic.getTitle2();
		topicKind = topic.getTopicId();
		this.topic = topic;
		
		loadPreferences(this.context);
	}

	private void loadPreferences(Context context) {
        // With a null context the three preference fields stay null.
        if (context != null) {
            alertPrefs = context.getSharedPreferences("alertTopics", Context.MODE_PRIVATE);
            favoritePrefs = context.getSharedPreferences("favoritedTopics", Context.MODE_PRIVATE);
            mutedPrefs = context.getSharedPreferences("mutedTopics", Context.MODE_PRIVATE);
        }
	}

	public void toggleFavorite() {
		// Removing a topic from the watchlist also removes its alert entry, so no alert is left
		// for a topic that is off the watchlist.
		if (favoritePrefs.contains(topicId)) {
			favoritePrefs.edit().
					remove(topicId).apply();
			// log un-watchlisting topic
			Global.tracker.sendEvent(context.getResources().getString(R.string.more_options),
					context.getResources().getString(R.string.watchlist_subtitle), "", 1);

			if (alertPrefs.contains(topicId)) {
				alertPrefs.edit().remove(topicId).apply();
				// log un-alerting topic
				Global.tracker.sendEvent(context.getResources().getString(R.string.more_options), 
						context.getResources().getString(R.string.set_alert_subtitle), "", 1);
			}
		} else {
            // Adding stores the kind and opens the watchlist popup; this path sends no tracker
            // event, unlike removal.
            favoritePrefs.edit().putInt(topicId, topicKind).apply();

            new WatchlistPopup(context, topic, true);
		}
	}
	
	public void shareTopic() {
		ShareController shareController = new ShareController(context);
		// getShareUrl2() is shared when it is non-empty; otherwise the topic's link is shared.
		String link = topic.getShareUrl2()  != null && topic.getShareUrl2().length() > 0 ? topic.getShareUrl2() : topic.getTitle();
		shareController.share(topic.getTitle2(), link, "topic");
		// log sharing topic
		Global.tracker.sendEvent(context.getResources().getString(R.string.more_options),
				context.getResources().getString(R.string.share_subtitle), "", 1);
	}

	public void toggleMute() {
		// The muted popup is shown before the preference changes, for both muting and unmuting.
		new CustomPopups(context).showMutedPopup(topicId);
        // An existing key means the topic is muted, so it is removed. Otherwise the kind is
        // stored, which mutes the topic.
        if (mutedPrefs.contains(topicId)) {
            mutedPrefs.edit().remove(topicId).apply();
            // log un-muting topic
            Global.tracker.sendEvent(context.getResources().getString(R.string.more_options),
                    context.getResources().getString(R.string.mute), "", 1);			
        } else {
            mutedPrefs.edit().putInt(topicId, topicKind).apply();
            // log muting topic
            Global.tracker.sendEvent(context.getResources().getString(R.string.more_options),
                    context.getResources().getString(R.string.set_audio_alert_subtitle), "", 1);
		}
	}
}
