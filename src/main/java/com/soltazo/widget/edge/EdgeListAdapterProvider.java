package com.soltazo.widget.edge;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import com.d.a.a.cocktail.CocktailBarHelper;
import com.soltazo.Global;
import com.soltazo.R;
import com.soltazo.TabMainActivity;
import com.samsung.android.sdk.look.cocktailbar.SlookCocktailProvider;

/**
 * Edge panel provider whose list is filled by EdgeListAdapterService
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class EdgeListAdapterProvider extends SlookCocktailProvider {

    // Custom actions
    public static final String ACTION_LIST_ITEM_CLICK = "android.intent.action.COCKTAIL_LIST_ADAPTER_ITEM_CLICK";
    // Extras
    public static final String EXTRA_ITEM = "com.soltazo.widget.edge.EXTRA_ITEM";

    /**
     * Both list factories listen for this action through refreshReceiver.
     */
    public static final String WIDGET_ACTION_REFRESH_DATA =
            "com.soltazo.widget.edge.WIDGET_ACTION_REFRESH_DATA";


    @Override
    public void onUpdate(Context context, CocktailBarHelper cocktailBarHelper, int[] cocktailIds) {

        // First create the intent to be attached
        Intent adapterIntent = new Intent(context, EdgeListAdapterService.class);
        // Using the intent's own URI as its data makes the extras part of intent equality, so
        // differing intents are not served by one shared factory.
        adapterIntent.setData(Uri.parse(adapterIntent.toUri(Intent.URI_INTENT_SCHEME)));

        // Now bind this service/intent to our ListView in the XML
        RemoteViews rootView = new RemoteViews(context.getPackageName(), R.layout.edge_adapter_list_header);
        rootView.setRemoteAdapter(R.id.ListEdgeListView, adapterIntent);

        // The host shows this view whenever getCount returns 0, for example after a fetch where
        // every item was muted.
        rootView.setEmptyView(R.id.ListEdgeListView, R.id.ListEdgeEmptyView);

        // Add a click listener to the ListView as a whole. Note that nested listeners take precedent.
        Intent clickIntent = new Intent(context, EdgeListAdapterProvider.class);
        clickIntent.setAction(EdgeListAdapterProvider.ACTION_LIST_ITEM_CLICK);

        // Fixed request code 1 with FLAG_UPDATE_CURRENT keeps a single template. Each row's
        // fill-in intent adds its own extras on click.
        PendingIntent clickPendingIntent = PendingIntent.getBroadcast(context, 1, clickIntent,
                                                                      PendingIntent.FLAG_UPDATE_CURRENT);

        rootView.setPendingIntentTemplate(R.id.ListEdgeListView, clickPendingIntent);

        for (int i = 0; i < cocktailIds.length; i++) {
            cocktailBarHelper.updateCocktail(cocktailIds[i], rootView);
        }
    }

    /**
     * Handles clicks on widget items
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        final String action = intent.getAction();
        // Broadcasts with other actions are handled only by super.
        if (ACTION_LIST_ITEM_CLICK.equals(action)) {

            Global.analytics.trackEvent("Widget", context.getString(R.string.CATEGORY_WIDGET_EDGE), "", 1);

            // Open TabMainActivity to the correct post
            Intent target = new Intent(context, TabMainActivity.class);
            // NEW_TASK is required to start an activity from a receiver context. CLEAR_TOP reuses
            // a TabMainActivity already on the stack instead of adding another.
            target.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

            // Currently expects extras from the intents sent by EdgeListAdapterFactory
            target.putExtras(intent);
            // Copies the fill-in extras: the list position and, when set, the sort order.
            context.startActivity(target);
        }
    }

    @Override
    public void onVisibilityChanged(Context context, int cocktailId, int type) {
        super.onVisibilityChanged(context, cocktailId, type);

        switch (type) {
            case 1:

                // Trigger a data change event to make the next fetch occur
                Intent refreshIntent = new Intent(WIDGET_ACTION_REFRESH_DATA);
                // Broadcast before the list reload below.
                context.sendBroadcast(refreshIntent);
                CocktailBarHelper cocktailBarHelper = CocktailBarHelper.getInstance(context);
                cocktailBarHelper.notifyCocktailDataChanged(cocktailId, R.id.ListEdgeListView);
        }
    }
}
