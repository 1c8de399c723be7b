/*
 * Unfollow handler on a related-topics card. It sets the follow button to not-subscribed, then
 * removes the topic from the child adapter's alertPrefs, with a tracker event, and from its
 * favoritePrefs.
 */
package com.soltazo.tabviewadapters;

import android.view.View;

import com.soltazo.Global;
import com.soltazo.R;

class TopicUnalertListener implements View.OnClickListener {

    //reference to adapter
    final RelatedTopicsChildAdapter adapter;
    //fields
    final AdapterViewHolderStruct holder;
    final String topicName;

    //constructor
    TopicUnalertListener(RelatedTopicsChildAdapter childAdapter, AdapterViewHolderStruct vHolder, String name) {
        adapter = childAdapter;
        holder = vHolder;
        topicName = name;
    }

    @Override
    public void onClick(View view) {

        // The description is set first and unconditionally, so it changes even when the topic is
        // in neither store.
        holder.followButton.setContentDescription(adapter.context.getResources().getString(R.string.notSubscribedButtonDescription));

        if (adapter.alertPrefs.contains(topicName)) { //If already set, then unalert
            adapter.alertPrefs.edit().remove(topicName).apply();
            //Track topic unalerted
            Global.tracker.sendEvent("PermalinkHeadline", "TopicUnalerted", topicName, 0);

        }

        // This is checked separately from alerts, so a favorite without an alert is still removed.
        if (adapter.favoritePrefs.contains(topicName)) { // remove from favorite preference
            adapter.favoritePrefs.edit().remove(topicName).apply();
        }
    }

}
