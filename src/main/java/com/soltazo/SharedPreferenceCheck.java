/*
 * Checks feed items against three private preference stores of topic ids (alert, muted and
 * favorited), looking each topic up both as given and upper-cased. A null context leaves all three
 * stores null, and both item checks then fall back to false.
 */
package com.soltazo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.soltazo.items.FeedItem;

import java.util.Set;

@SuppressLint("DefaultLocale")

public class SharedPreferenceCheck {
	
	String pendingTopic = null;
	
    SharedPreferences alertPrefs;
    SharedPreferences mutedPrefs;
    SharedPreferences favoritedPrefs;
    
	public SharedPreferenceCheck(Context context) {
		
		if (null != context) {
			
	        alertPrefs = context.getSharedPreferences("alertTopics", Context.MODE_PRIVATE);
	        mutedPrefs = context.getSharedPreferences("mutedTopics", Context.MODE_PRIVATE);
	        favoritedPrefs = context.getSharedPreferences("favoritedTopics", Context.MODE_PRIVATE);

		}
	}
	
	/**
	 *
	 * Compare the topics in this item with those that are in our 
	 * "explicit" topic lists (alerts and favorites ) 
	 * Return true if any of them are
	 */
	
	public boolean matchesAlertOrFavorite(FeedItem item ) {
		
		// Only alertPrefs is null-checked, which is enough because the constructor sets all three
		// stores together or none.
		if (null != item && null != alertPrefs) {
			Set<String> topics = item.getTopicIdsByTitle().keySet();
			for (String topic:topics) {
				// Example: topic "abc" matches a stored key "abc" or "ABC", but a stored "Abc"
				// matches neither form.
				if ((alertPrefs.contains(topic)) || (favoritedPrefs.contains(topic))
						||
						(alertPrefs.contains(topic.toUpperCase())) || (favoritedPrefs.contains(topic.toUpperCase()))
				) {
					return true;
				}
			}
		}
		return false;
	}
	
	public boolean isMutedItem(FeedItem item) {
		
		if (null != item) {
			
			// An item with a featured topic counts as muted before any preference is read, even
			// when the stores are null.
			if (item.hasFeaturedTopic())
				return true;
			
			if (null != mutedPrefs) {
				
				Set<String> topics = item.getTopicIdsByTitle().keySet();
				
				for (String topic:topics) {
					if ((mutedPrefs.contains(topic)) || (mutedPrefs.contains(topic.toUpperCase()))) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
    public boolean isFlagged(final int id) {

		return (
		(id==37095) 
		||
		(id==46513));
	}

	

}
