/*
 * Opens the permalink page for a topic link on a feed item. A click acts only when the view has no
 * text selection, so selecting text does not navigate. The item supplies the title from
 * getOtherTopicTitle, plus the picked topic id and URL for this index. From the tab activity a
 * SubActivityView is started. Inside SubActivityView, a SubFragmentView replaces the container
 * unless the item is already a PermalinkItem.
 */
package com.soltazo.tabviewadapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.soltazo.R;
import com.soltazo.SubActivityView;
import com.soltazo.TabMainActivity;
import com.soltazo.items.FeedItem;
import com.soltazo.items.PermalinkItem;
import com.soltazo.tabnavigation.SubFragmentView;
import com.soltazo.util.DomainHelper;

class TopicLinkClickListener implements View.OnClickListener {

    //reference to adapter
    final FragmentViewAdapter adapter;
    //fields
    final FeedItem item;
    final String topicName;
    final int index;
    final Context context;

    //constructor
    TopicLinkClickListener(FragmentViewAdapter feedAdapter, FeedItem feedItem, String name, int pos, Context contxt) {
        adapter = feedAdapter;
        item = feedItem;
        topicName = name;
        index = pos;
        context = contxt;
    }

    @Override
    public void onClick(View view) {
        // A view that is not a TextView counts as empty. For a TextView, both selection bounds
        // must be -1, meaning no selection. Because && binds tighter than ||, the test reads as
        // not-TextView OR (start is -1 AND end is -1).
        boolean emptySelection = !(view instanceof TextView) || ((TextView) view).getSelectionStart() == -1 && ((TextView) view).getSelectionEnd() == -1;
        if (emptySelection) {
            //Define permalink item attributes
            String name = item.getOtherTopicTitle(topicName);
            int topicId = item.getPickedTopicId(index);
            String linkUrl = item.buildPickedTopicUrl(index, DomainHelper.getDomain(context));
            if (context instanceof TabMainActivity) {
                Intent subActivity = new Intent(context, SubActivityView.class);
                subActivity.putExtra("ITEM_ID", topicId);
                subActivity.putExtra("ITEM_NAME", name);
                subActivity.putExtra("ITEM_URL", linkUrl);
                subActivity.putExtra("ITEM_TYPE", "permalink");
                context.startActivity(subActivity);
                TabMainActivity activity = (TabMainActivity) context;
                if (activity != null) {
                    activity.hideLocationBanner();
                }
            }
            // Skipping PermalinkItem means a link tapped on a permalink item opens nothing inside
            // SubActivityView.
            if (context instanceof SubActivityView && !(item instanceof PermalinkItem)) {
                SubFragmentView fragmentView = SubFragmentView.newInstance(topicId, name, linkUrl, "permalink");
                showFragment(fragmentView, context);
            }
        }
    }

    //Helper method to show fragment
    private void showFragment(Fragment fragment, Context context) {
        FragmentManager fragmentManager = ((SubActivityView) context).getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // addToBackStack lets Back return to the previous fragment; the new fragment is tagged
        // mContent.
        fragmentTransaction.replace(R.id.container, fragment, "mContent").addToBackStack(null).commit();
    }

}
