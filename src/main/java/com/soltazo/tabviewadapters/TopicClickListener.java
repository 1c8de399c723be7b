package com.soltazo.tabviewadapters;

import android.content.Intent;
import android.view.View;

import com.soltazo.SubActivityView;
import com.soltazo.TabMainActivity;
import com.soltazo.util.DomainHelper;

/**
 * Opens the item list for a related topic.
 */
class TopicClickListener implements View.OnClickListener {

    //reference to adapter
    final RelatedTopicsChildAdapter adapter;
    //fields
    final int topicId;
    final String topicName;

    //constructor
    TopicClickListener(RelatedTopicsChildAdapter childAdapter, int id, String name) {
        adapter = childAdapter;
        topicId = id;
        topicName = name;
    }

    @Override
    public void onClick(View view) {
        String urlString = DomainHelper.getDomain(adapter.context);
        // For id 12 the URL is the domain plus "/api/v1/item/?topics=12"; for id 0 it is the
        // domain plus "/api/v1/item/". A negative id leaves only the domain.
        if (topicId > 0) {
            urlString += "/api/v1/item/?topics=" + topicId;
        }
        if (topicId == 0) {
            urlString += "/api/v1/item/";
        }

        String itemType = "topic";

        // From the tab screen a new SubActivityView is started. Inside one, showItem reuses it.
        // Any other context does nothing.
        if (adapter.context instanceof TabMainActivity) {
            Intent subActivity = new Intent(adapter.context, SubActivityView.class);
            subActivity.putExtra("ITEM_ID", topicId);
            subActivity.putExtra("ITEM_NAME", topicName);
            subActivity.putExtra("ITEM_URL", urlString);
            subActivity.putExtra("ITEM_TYPE", itemType);
            adapter.context.startActivity(subActivity);
            TabMainActivity activity = (TabMainActivity) adapter.context;
            if (activity != null) {
                activity.hideLocationBanner();
            }
        }

        if (adapter.context instanceof SubActivityView) {
            SubActivityView subActivityView = (SubActivityView) adapter.context;
            subActivityView.showItem(topicId, topicName, urlString, itemType);
        }

    }

}
