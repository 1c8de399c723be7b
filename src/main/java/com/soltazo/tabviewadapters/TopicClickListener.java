/*
 * Builds the item API URL for a topic and hands it off according to the context. From the tab
 * activity it starts SubActivityView with id, name, URL and type extras, and hides the location
 * banner. Inside SubActivityView it calls showItem directly. Both constructors only copy the
 * adapter's context, the id and the name.
 */
package com.soltazo.tabviewadapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.soltazo.SubActivityView;
import com.soltazo.TabMainActivity;
import com.soltazo.util.DomainHelper;

/**
 * Opens the item list for a topic, from a feed row or a related-topic card.
 */
class TopicClickListener implements View.OnClickListener {

    //context of the adapter
    final Context context;
    //fields
    final int topicId;
    final String topicName;

    //constructor
    TopicClickListener(RelatedTopicsChildAdapter childAdapter, int id, String name) {
        context = childAdapter.context;
        topicId = id;
        topicName = name;
    }

    TopicClickListener(BreakingNewsTabViewAdapter adapter, int topicId, String topicName) {
        this.context = adapter.context;
        this.topicId = topicId;
        this.topicName = topicName;
    }

    @Override
    public void onClick(View view) {
        String urlString = DomainHelper.getDomain(context);
        // A positive id filters the list by topic: id 42 gives the domain plus
        // /api/v1/item/?topics=42. Id 0 gives the unfiltered /api/v1/item/. A negative id leaves
        // only the domain.
        if (topicId > 0) {
            urlString += "/api/v1/item/?topics=" + topicId;
        }
        if (topicId == 0) {
            urlString += "/api/v1/item/";
        }

        String itemType = "topic";

        if (context instanceof TabMainActivity) {
            Intent subActivity = new Intent(context, SubActivityView.class);
            subActivity.putExtra("ITEM_ID", topicId);
            subActivity.putExtra("ITEM_NAME", topicName);
            subActivity.putExtra("ITEM_URL", urlString);
            subActivity.putExtra("ITEM_TYPE", itemType);
            context.startActivity(subActivity);
            TabMainActivity activity = (TabMainActivity) context;
            if (activity != null) {
                activity.hideLocationBanner();
            }
        }

        // The two checks are separate ifs, so a context that is neither activity type does nothing
        // after building the URL.
        if (context instanceof SubActivityView) {
            SubActivityView subActivityView = (SubActivityView) context;
            subActivityView.showItem(topicId, topicName, urlString, itemType);
        }

    }

}
