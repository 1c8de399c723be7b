/*
 * Supplies the rows of an edge panel of tip categories. onDataSetChanged fetches the categories,
 * renders each symbol with the bundled glyph font into a white bitmap, and stores item and bitmap
 * together in the shared EdgeTipDBHelper, which getCount and getViewAt read from. Each row carries
 * the tip's id, lowercase title and summary as click extras. A fetch runs while needsFetch is set
 * or the store is empty, and a failed request leaves earlier entries in place. The store is not
 * cleared on destroy, so tips outlive a factory, and a new instance refetches once because
 * needsFetch starts true.
 */
package com.soltazo.widget.edge;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.soltazo.Global;
import com.soltazo.R;
import com.soltazo.controls.RetrofitInterface;
import com.soltazo.items.TippingItem;
import com.soltazo.retrofitPOJO.TippingItemModel;
import com.soltazo.retrofitPOJO.TippingItemModel.Tip;
import com.soltazo.util.DomainHelper;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * RemoteViewsFactory that loads the tip categories from the API and turns each one into
 * a glyph bitmap view for the edge panel. It keeps the data in memory.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class EdgeTipAdapterFactory implements RemoteViewsService.RemoteViewsFactory {

    private Typeface iconFont;
    private String title;

    private Context context;
    /**
     * Starts true and is cleared only after a fetch that stored at least one tip.
     */
    private Boolean needsFetch = true;
    private EdgeTipDBHelper dbHelper;

    public EdgeTipAdapterFactory(Context context) {
        this.context = context;
        title = this.context.getString(R.string.tip_dialog_title);
        dbHelper = EdgeTipDBHelper.getInstance();
        // The glyph font is loaded once per factory and reused for every bitmap rendered.
        iconFont = Typeface.createFromAsset(this.context.getAssets(), "glyph/breakingnews.3.0.ttf");
    }

    @Override
    public void onCreate() {
        Global.analytics.trackEvent("Widget", "TipEdgeWidgetCreated", "", 1);
    }

    @Override
    public int getCount() { return dbHelper.getSize(); }

    @Override
    public void onDataSetChanged() {
        // With needsFetch false and tips in the store, later data-set changes reuse the stored
        // rows without a request.
        if (needsFetch || dbHelper.getSize() == 0) {
            fetchTips();
        }
    }

    @Override
    public void onDestroy() {
        Global.analytics.trackEvent("Widget", "TipEdgeWidgetDestroyed", "", 1);
    }

    @Override
    public RemoteViews getViewAt(int position) {

        RemoteViews listItem = new RemoteViews(context.getPackageName(),
                                               R.layout.edge_adapter_tip_item);

        // Bitmap and item are read in separate calls; a position past the end yields null for
        // both, leaving the layout's default image and no click intent.
        Bitmap itemImg  = dbHelper.getBitmap(position);

        if (itemImg != null) {
            listItem.setImageViewBitmap(R.id.EdgeTipItemIntentImg, itemImg);
        }

        final TippingItem item = dbHelper.getItem(position);

        if (item != null) {

            Bundle extras = new Bundle();
            // These extras merge into the panel's click template; the title is lowercased and left
            // out when null.
            extras.putInt("com.soltazo.widget.edge.TIP_ITEM_ID", item.getId());

            if (item.getTitle() != null) {
                extras.putString("com.soltazo.widget.edge.TIP_ITEM_NAME", item.getTitle().toLowerCase());
            }

            extras.putString("com.soltazo.widget.edge.TIP_ITEM_URI", item.getSummary());

            Intent fillInIntent = new Intent();
            fillInIntent.putExtras(extras);
            listItem.setOnClickFillInIntent(R.id.EdgeTipItemLayout, fillInIntent);
        }

        return listItem;
    }

    @Override
    public RemoteViews getLoadingView() {

        RemoteViews loadingHeader = new RemoteViews(context.getPackageName(),
                R.layout.edge_adapter_tip_loading);

        return loadingHeader;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Fetches tips from the API and stores each with its rendered symbol bitmap
     */
    private void fetchTips() {
        // The call runs synchronously with OkHttp's default timeouts; an IOException is logged and
        // treated like an unsuccessful response.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(DomainHelper.getDomain(context))
                .addConverterFactory(GsonConverterFactory.create()).build();
        Call<TippingItemModel> call =
                retrofit.create(RetrofitInterface.class).fetchPingCategories();

        Response<TippingItemModel> response = null;

        try {
            response = call.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Only a successful, non-empty response clears the store, so a failed or empty fetch keeps
        // the previous tips and needsFetch stays true.
        if (response != null && response.isSuccessful() && response.body().getTips().size() > 0) {

            List<Tip> tipList = response.body().getTips();
            dbHelper.clear();

            for (int i = 0; i < tipList.size(); i++) {
                TippingItem item = new TippingItem(tipList.get(i));
                // Surrounding whitespace is trimmed so it takes no part in the centered drawing.
                Bitmap itemBmp = renderTextBitmap(item.getSymbol().trim());
                dbHelper.addTip(item, itemBmp);
            }

            needsFetch = false;
        } else {
            Log.d("EdgeTipAdapter", "Failed to retrieve tip categories");
        }
    }


    /**
     * Renders a bitmap image from a font using Canvas and Paint
     * Here we are rendering a single symbol
     *
     * @param iconSymbol String that's the font's representation of a symbol
     * @return font icon rendered as a bitmap image
     */

    public Bitmap renderTextBitmap(String iconSymbol) {

        // Draws into a square bitmap of tipIconSize pixels; Align.CENTER makes x the horizontal
        // center, and the baseline sits half the text size below center, so a 96 px icon with 48
        // px text draws at x 48, baseline 72, with integer division dropping halves.
        int iconSize = context.getResources().getDimensionPixelSize(R.dimen.tipIconSize);
        Bitmap bitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setSubpixelText(true);
        paint.setTypeface(iconFont);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        int textSize = context.getResources().getDimensionPixelSize(R.dimen.tipItemTextSize);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(iconSymbol, iconSize / 2, iconSize / 2 + textSize / 2, paint);

        return bitmap;
    }

}
