/*
 * Unfollow handler for a pushed-topic row. Using the item's getTitle2() as the key, it clears the
 * topic from both the adapter's alertPrefs and its favoritedPrefs, and sets the follow control's
 * description to not-subscribed.
 */
package com.soltazo.tabviewadapters;

import android.view.View;

import com.soltazo.Global;
import com.soltazo.R;
import com.soltazo.items.TopicPushItem;

class PushFollowClickListener implements View.OnClickListener {

    //reference to adapter
    final FragmentViewAdapter adapter;
    //fields
    final TopicPushItem item;
    final AdapterViewHolderStruct holder;

    //constructor
    PushFollowClickListener(FragmentViewAdapter feedAdapter, TopicPushItem pushItem, AdapterViewHolderStruct vHolder) {
        adapter = feedAdapter;
        item = pushItem;
        holder = vHolder;
    }

    @Override
    public void onClick(View view) {
        // The two checks are independent, so a topic in both stores is removed from both. A click
        // on a topic in neither store does nothing and sends no event.
        if (adapter.alertPrefs.contains(item.getTitle2())) {
            adapter.alertPrefs.edit().remove(item.getTitle2()).apply();
            holder.followText.setContentDescription(adapter.context.getResources().getString(R.string.notSubscribedButtonDescription)); //Not Followed
            Global.tracker.sendEvent("TopicPushItem View", "TopicUnalerted", item.getTitle2(), 0);
        }

        if (adapter.favoritedPrefs.contains(item.getTitle2())) {
            adapter.favoritedPrefs.edit().remove(item.getTitle2()).apply();
            holder.followText.setContentDescription(adapter.context.getResources().getString(R.string.notSubscribedButtonDescription)); //Not Followed
        }
    }
}
