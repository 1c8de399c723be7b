/*
 * Opens the item list for a trending topic. It builds the API URL from the domain, resolved with
 * the adapter's defaultPrefs and context. From the tab activity it starts SubActivityView with id,
 * name, URL and type extras and hides the location banner. When already inside SubActivityView, it
 * calls showItem instead.
 */
package com.soltazo.tabviewadapters;

import android.content.Intent;
import android.view.View;

import com.soltazo.SubActivityView;
import com.soltazo.TabMainActivity;
import com.soltazo.util.DomainHelper;

class TrendingTopicClickListener implements View.OnClickListener {

    //reference to adapter
    final TrendingTopicsAdapter adapter;
    //fields
    final int topicId;
    final String topicName;

    //constructor
    TrendingTopicClickListener(TrendingTopicsAdapter trendingTopicsAdapter, int id, String name) {
        adapter = trendingTopicsAdapter;
        topicId = id;
        topicName = name;
    }

    @Override
    public void onClick(View view) {
        String urlString = DomainHelper.getDomain(adapter.defaultPrefs, adapter.context);
        // Id 7 appends /api/v1/item/?topics=7 and id 0 appends /api/v1/item/; a negative id leaves
        // only the domain.
        if (topicId > 0) {
            urlString += "/api/v1/item/?topics=" + topicId;
        }
        if (topicId == 0) {
            urlString += "/api/v1/item/";
        }

        String itemType = "topic";

        // Navigation uses adapter.context5, not the context used for the domain, so that field
        // decides which branch runs.
        if (adapter.context5 instanceof TabMainActivity) {
            Intent subActivity = new Intent(adapter.context5, SubActivityView.class);
            subActivity.putExtra("ITEM_ID", topicId);
            subActivity.putExtra("ITEM_NAME", topicName);
            subActivity.putExtra("ITEM_URL", urlString);
            subActivity.putExtra("ITEM_TYPE", itemType);
            adapter.context5.startActivity(subActivity);
            TabMainActivity activity = (TabMainActivity) adapter.context5;
            if (activity != null) {
                activity.hideLocationBanner();
            }

        }

        if (adapter.context5 instanceof SubActivityView) {
            SubActivityView subActivityView = (SubActivityView) adapter.context5;
            subActivityView.showItem(topicId, topicName, urlString, itemType);
        }
    }

}
