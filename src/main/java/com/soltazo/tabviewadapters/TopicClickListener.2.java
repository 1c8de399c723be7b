package com.soltazo.tabviewadapters;

import android.content.Intent;
import android.view.View;

import com.soltazo.SubActivityView;
import com.soltazo.TabMainActivity;
import com.soltazo.util.DomainHelper;

class TopicClickListener implements View.OnClickListener {
    final BreakingNewsTabViewAdapter adapter;
    final int topicId;
    final String topicName;

    TopicClickListener(BreakingNewsTabViewAdapter adapter, int topicId, String topicName) {
        this.adapter = adapter;
        this.topicId = topicId;
        this.topicName = topicName;
    }

    @Override
    public void onClick(View v) {
        String url = DomainHelper.getDomain(adapter.context);

        // Positive ids filter by topic, for example id 42 gives "/api/v1/item/?topics=42"; 0 lists
        // all items.
        if (topicId > 0) {
            url += "/api/v1/item/?topics=" + topicId;
        }

        // A negative id matches neither check and leaves the bare domain as the URL.
        if (topicId == 0) {
            url += "/api/v1/item/";
        }

        if (TabMainActivity.class.isInstance(adapter.context)) {
            Intent i = new Intent(adapter.context, SubActivityView.class);
            i.putExtra("ITEM_ID", topicId);
            i.putExtra("ITEM_NAME", topicName);
            i.putExtra("ITEM_URL", url);
            i.putExtra("ITEM_TYPE", "topic");
            adapter.context.startActivity(i);

            if ((TabMainActivity) adapter.context != null) {
                ((TabMainActivity) adapter.context).hideLocationBanner();
            }
        }

        // Inside SubActivityView the topic is shown in place instead of starting another activity.
        if (SubActivityView.class.isInstance(adapter.context)) {
            ((SubActivityView) adapter.context).showItem(topicId, topicName, url, "topic");
        }
    }
}
