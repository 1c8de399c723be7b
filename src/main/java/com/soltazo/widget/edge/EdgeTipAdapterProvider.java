package com.soltazo.widget.edge;

import android.Manifest.permission;
import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.widget.RemoteViews;

import com.d.a.a.cocktail.CocktailBarHelper;
import com.soltazo.R;
import com.soltazo.controls.BNAuth;
import com.samsung.android.sdk.look.cocktailbar.SlookCocktailProvider;

/**
 * Edge panel provider whose list of tip categories is filled by EdgeTipAdapterService. A tapped
 * category sends a tip for it, as a tip from the watch is sent.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class EdgeTipAdapterProvider extends SlookCocktailProvider {

    @Override
    public void onUpdate(Context context, CocktailBarHelper cocktailBarHelper, int[] cocktailIds) {
        RemoteViews rootView = new RemoteViews(context.getPackageName(), R.layout.edge_adapter_tip_list);
        rootView.setRemoteAdapter(R.id.EdgeTipListView, new Intent(context, EdgeTipAdapterService.class));

        // Each row's fill-in intent adds the category's id, name and resource URI on click.
        Intent clickIntent = new Intent(context, EdgeTipAdapterProvider.class);
        clickIntent.setAction(EdgeListAdapterProvider.ACTION_LIST_ITEM_CLICK);
        rootView.setPendingIntentTemplate(R.id.EdgeTipListView, PendingIntent.getBroadcast(context, 2,
                clickIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        for (int i = 0; i < cocktailIds.length; i++) {
            cocktailBarHelper.updateCocktail(cocktailIds[i], rootView);
        }
    }

    /**
     * Sends the tapped category's tip, only when location access is granted.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if (EdgeListAdapterProvider.ACTION_LIST_ITEM_CLICK.equals(intent.getAction())
                && ContextCompat.checkSelfPermission(context, permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            new BNAuth(context, intent.getIntExtra("com.soltazo.widget.edge.TIP_ITEM_ID", 0),
                    intent.getStringExtra("com.soltazo.widget.edge.TIP_ITEM_URI"));
        }
    }
}
