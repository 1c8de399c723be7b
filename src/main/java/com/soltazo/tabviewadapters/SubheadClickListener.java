/*
 * Opens the feedback popup only when the tapped item is a subhead whose header text starts with a
 * given string resource. Any other item or header does nothing.
 */
package com.soltazo.tabviewadapters;

import android.view.View;

import com.soltazo.customviews.CustomPopups;
import com.soltazo.items.FeedItem;
import com.soltazo.items.SubheadItem;

class SubheadClickListener implements View.OnClickListener {
    final BreakingNewsTabViewAdapter adapter;
    final FeedItem feedItem;

    SubheadClickListener(BreakingNewsTabViewAdapter adapter, FeedItem feedItem) {
        this.adapter = adapter;
        this.feedItem = feedItem;
    }

    @Override
    public void onClick(View v) {
        if (SubheadItem.class.isInstance(feedItem) && ((SubheadItem) feedItem).getHeaderText().startsWith(adapter.context.getResources().getString(2131296494))) {
            // show popup to submit a link
            CustomPopups feedbackPopup = new CustomPopups(adapter.context);
            // The tapped view goes to the result listener as the anchor for its snackbar.
            feedbackPopup.showFeedbackPopup(new SubmitLinkResponseListener(this, v));
        }
    }
}
