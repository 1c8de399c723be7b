package com.soltazo.tabviewadapters;

import android.view.View;
import android.widget.TextView;

import com.soltazo.R;
import com.soltazo.controls.WatchlistPopup;

/**
 * Favorites a watchlist topic, with an optional popup first.
 */
class TopicFavoriteListener implements View.OnClickListener {

    //reference to adapter
    final WatchlistCustomAdapter adapter;
    //fields
    final String topicName;
    final TextView textView;

    //constructor
    TopicFavoriteListener(WatchlistCustomAdapter customAdapter, String name, TextView favButton) {
        adapter = customAdapter;
        topicName = name;
        textView = favButton;
    }

    @Override
    public void onClick(View v) {

        // The popup opens only for "not_set" or "true", in any case. It opens before the favorite
        // is saved.
        if (adapter.notificationsSetting.equalsIgnoreCase("not_set") ||
                adapter.notificationsSetting.equalsIgnoreCase("true")) {
            WatchlistPopup watchlistPopup = new WatchlistPopup(adapter.context, adapter.trendingTopics.get(topicName), false);
        }


        // trendingTopics must contain topicName, or this throws. Stores that topic's id under its
        // name.
        adapter.favoritedPrefs.edit().putInt(topicName, adapter.trendingTopics.get(topicName).getSortOrder()).apply(); //Add this topic to favorites
        textView.setContentDescription(adapter.context.getResources().getString(R.string.subscribedButtonDescription));

    }

}
