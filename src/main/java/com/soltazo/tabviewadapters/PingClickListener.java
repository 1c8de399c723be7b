/*
 * Opens the nearby pings map for a tapped ping. The location topic's title becomes the item name
 * and the ping's sort order the id. The URL is built from the ping's location for the current
 * domain. From the main tab activity, a new sub activity is started with type "nearby_map_pings".
 * Inside a sub activity, the map fragment replaces the container and is added to the back stack.
 */
package com.soltazo.tabviewadapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.soltazo.R;
import com.soltazo.SubActivityView;
import com.soltazo.TabMainActivity;
import com.soltazo.items.PingItem;
import com.soltazo.tabnavigation.SubFragmentView;

class PingClickListener implements View.OnClickListener {
    final BreakingNewsTabViewAdapter adapter;
    final PingItem pingItem;
    final Context context;

    PingClickListener(BreakingNewsTabViewAdapter adapter, PingItem pingItem, Context context) {
        this.adapter = adapter;
        this.pingItem = pingItem;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        String itemName = pingItem.getLocationTopic().getTitle();
        int itemId = pingItem.getSortOrder();
        String itemUrl = pingItem.buildLocationUrl(com.soltazo.util.DomainHelper.getDomain(context));

        // open the ping map in a sub activity, or as a fragment when already inside one
        if (TabMainActivity.class.isInstance(context)) {
            Intent i = new Intent(context, SubActivityView.class);
            i.putExtra("ITEM_ID", itemId);
            i.putExtra("ITEM_NAME", itemName);
            i.putExtra("ITEM_URL", itemUrl);
            i.putExtra("ITEM_TYPE", "nearby_map_pings");
            context.startActivity(i);

            if ((TabMainActivity) context != null) {
                ((TabMainActivity) context).hideLocationBanner();
            }
        }

        // This is not an else, so a context that is neither host type opens nothing.
        if (SubActivityView.class.isInstance(context)) {
            showFragment(SubFragmentView.newInstance(itemId, itemName, itemUrl, "nearby_map_pings"), context);
        }
    }

    private void showFragment(Fragment fragment, Context context) {
        // Skipping a finishing activity avoids a transaction on a screen that is going away;
        // addToBackStack lets Back return to the previous fragment.
        if (!((Activity) context).isFinishing()) {
            ((SubActivityView) context).getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment, "mContent")
                    .addToBackStack((String) null)
                    .commit();
        }
    }
}
