package com.soltazo.tabnavigation;

import android.view.View;
import android.widget.TextView;

import com.soltazo.Global;
import com.soltazo.R;
import com.soltazo.controls.WatchlistPopup;
import com.soltazo.items.TopicItem;

/**
 * Toggles whether the topic at a fixed adapter position is followed, updating stored preferences
 * and the row's label and color.
 */
class WatchlistToggleClickListener implements View.OnClickListener {

    final AutoCompleteAdapter adapter;
    final int position;

    WatchlistToggleClickListener(AutoCompleteAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        TextView watchlistView = (TextView) view;
        TopicItem topicItem = (TopicItem) adapter.topicItems.get(position);
        String uuid3 = topicItem.getTitle();
        // A topic counts as followed when its name is a key in favoritePrefs; the stored value is
        // the topic id.
        if (adapter.favoritePrefs.contains(uuid3)) {
            adapter.favoritePrefs.edit().remove(uuid3).apply();
            // Unfollowing also removes any alert entry for the same name, and the user is notified
            // only when alerts were actually removed.
            if (adapter.alertPrefs.contains(uuid3)) {
                adapter.alertPrefs.edit().remove(uuid3).apply();
                Global.notifier.showNotification(adapter.context.getResources().getString(R.string.push_remove_all_title), adapter.context.getResources().getString(R.string.push_remove_all), "", 1);
            }
            watchlistView.setText(R.string.watchlist_not_following);
            watchlistView.setTextColor(adapter.getColor2(R.color.grayNotFollowing));
        } else {
            // The popup's dismiss listener refreshes the watchlist tab.
            new WatchlistPopup(adapter.context, topicItem, false).setDismissListener(new WatchlistDismissListener(this));
            adapter.favoritePrefs.edit().putInt(uuid3, topicItem.getTopicId()).apply();
            if (adapter.alertPrefs.contains(uuid3)) {
                watchlistView.setText(R.string.watchlist_following_and_alerts);
            }
            else {
                watchlistView.setText(R.string.watchlist_following);

            }

            watchlistView.setTextColor(adapter.getColor2(R.color.colorPrimary));
        }
    }
}
