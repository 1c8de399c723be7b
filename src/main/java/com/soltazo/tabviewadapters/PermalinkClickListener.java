/*
 * Opens the topic page for a feed item's first topic when the item is tapped. The topic URL is
 * built from the first topic id and the current domain, and for whitelisted items it is widened to
 * also fetch whitelisted entries. From the main tab activity a new sub activity is launched.
 * Inside a sub activity, a fragment replaces the container and is pushed on the back stack. A tap
 * on a TextView that ends a text selection is ignored, so selecting text does not navigate.
 */
package com.soltazo.tabviewadapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.soltazo.R;
import com.soltazo.SubActivityView;
import com.soltazo.TabMainActivity;
import com.soltazo.items.FeedItem;
import com.soltazo.tabnavigation.SubFragmentView;
import com.soltazo.util.DomainHelper;

final class PermalinkClickListener implements View.OnClickListener {
    final FeedItem feedItem;
    final Context context;

    PermalinkClickListener(FeedItem feedItem, Context context) {
        this.feedItem = feedItem;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // ignore clicks that end a text selection
        if (!TextView.class.isInstance(v) || (((TextView) v).getSelectionStart() == -1 && ((TextView) v).getSelectionEnd() == -1)) {
            // Reached for any view that is not a TextView, or for a TextView whose selection start
            // and end are both -1.
            String itemName = feedItem.getFirstTopicTitle();
            int itemId = feedItem.getFirstTopicId();
            String itemUrl = feedItem.buildTopicUrl(itemId, DomainHelper.getDomain(context));

            // whitelisted items also fetch whitelisted entries of the topic
            if (feedItem.getCredit() != null && feedItem.getCredit().equals("whitelisted")) {
                // This keeps the filter from being added twice; a URL that already holds
                // "&status__in=published" is left as it is.
                if (!itemUrl.contains("&status__in=")) {
                    itemUrl = itemUrl + "&status__in=published,whitelisted";
                }
            }

            // open the topic in a sub activity, or as a fragment when already inside one
            if (TabMainActivity.class.isInstance(context)) {
                Intent i = new Intent(context, SubActivityView.class);
                i.putExtra("ITEM_ID", itemId);
                i.putExtra("ITEM_NAME", itemName);
                i.putExtra("ITEM_URL", itemUrl);
                i.putExtra("ITEM_TYPE", "permalink");
                context.startActivity(i);

                // The location banner is hidden after the sub activity has been started.
                if ((TabMainActivity) context != null) {
                    ((TabMainActivity) context).hideLocationBanner();
                }
            }

            // With two independent checks, a context of neither type opens nothing.
            if (SubActivityView.class.isInstance(context)) {
                showFragment(SubFragmentView.newInstance(itemId, itemName, itemUrl, "permalink"), context);
            }
        }
    }

    private void showFragment(Fragment fragment, Context context) {
        // The context is cast to Activity, which holds here because only a SubActivityView reaches
        // this call; a finishing activity gets no transaction.
        if (!((Activity) context).isFinishing()) {
            ((SubActivityView) context).getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment, "mContent")
                    .addToBackStack((String) null)
                    .commit();
        }
    }
}
