/*
 * Binds the whoa controls of a feed row and keeps them in step with the local record of whoaed
 * items, the woedItems preferences keyed by item URL. bindView decides which of two text views
 * shows, sets the count label and the nearby indicator, then attaches listeners that hold this
 * controller. updateWhoaState switches the views and slides the container, and submitWhoa sends
 * the item to the server. The view fields point at the most recently bound row, so updateWhoaState
 * acts on that row.
 */
package com.soltazo.controls;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltazo.Global;
import com.soltazo.R;
import com.soltazo.items.FeedItem;
import com.soltazo.items.TopicItem;
import com.soltazo.tabviewadapters.AdapterViewHolderStruct;
import com.soltazo.util.CustomFonts;
import com.soltazo.util.CustomTypefaceSpan;
import com.soltazo.util.DomainHelper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WhoaController {

    private View container;
    TextView whoaedView;
    TextView whoaView;

    private float radiusMeters = 160934.0f; // 100 miles

    final Context context;
    final SharedPreferences whoaPrefs;
    final int marginTop;

    final WhoaCountUpdate countUpdate;

    public WhoaController(Context context) {
        this.context = context;
        this.whoaPrefs = context.getSharedPreferences("woedItems", 0);
        this.countUpdate = new WhoaCountUpdate(context);

        // 38 dp converted to pixels for the current display, e.g. 76 px at density 2.0; used as
        // the container's top margin in the whoaed state.
        marginTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                38, context.getResources().getDisplayMetrics());
    }

    /**
     * The int is applied directly as a color to the hearts panel.
     */
    public void setRowBackground(int pos, View view) {
        View heartsPanel = view.findViewById(R.id.heart_select_panel);
        heartsPanel.setBackgroundColor(pos);

    }

    public void bindView(final FeedItem item, final AdapterViewHolderStruct holder,
                         Typeface bold, Typeface medium) {

        container = holder.contentLayout.findViewById(R.id.whoa_container);

        whoaedView = holder.authorText;
        whoaedView.setTypeface(medium);

        whoaView = holder.dateText;
        whoaView.setTypeface(medium);

        holder.commentCountText.setTypeface(medium);
        holder.viewCountText.setTypeface(medium);

        holder.shareText.setTypeface(bold);

        SpannableStringBuilder distanceLabel = new SpannableStringBuilder(
                context.getResources().getString(R.string.icon_nearby_marker));
        // Below API 12 the span is given android.R.style.TextAppearance; on newer versions it gets
        // style 0.
        int styleId = android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB_MR1 ?
                android.R.style.TextAppearance : 0;
        // Both spans cover only the first character of the marker string: first the icon font,
        // then a reduction to 70% size.
        distanceLabel.setSpan(new CustomTypefaceSpan(context, CustomFonts.iconTypeface, styleId),
                0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        distanceLabel.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        holder.distanceLabelText.setText(distanceLabel);

        String itemUrl = item.getUrl();
        int whoaCount = item.getRank();

        // An item whose URL is a key in woedItems shows the whoaed state, the count and the info
        // layout; the nearby layout appears only when isNearby holds.
        if (whoaPrefs.contains(itemUrl)) {
            // The label is the item's rank plus one, e.g. rank 12 shows 13.
            holder.shareText.setText(buildCountLabel(whoaCount + 1));
            updateWhoaState(true, false);
            holder.infoLayout.setVisibility(View.VISIBLE);
            whoaedView.setVisibility(View.VISIBLE);
            whoaView.setVisibility(View.GONE);
            whoaedView.setContentDescription(context.getResources().getString(R.string.whoaed_button_content_description));
            if (isNearby(item)){
                holder.nearbyLayout.setVisibility(View.VISIBLE);
            } else {
                holder.nearbyLayout.setVisibility(View.GONE);
            }
        } else {
            // In the not-whoaed state nothing is animated, and both the nearby and info layouts
            // are hidden.
            updateWhoaState(false, false);
            holder.nearbyLayout.setVisibility(View.GONE);
            holder.infoLayout.setVisibility(View.GONE);
            whoaedView.setVisibility(View.GONE);
            whoaView.setVisibility(View.VISIBLE);
            whoaView.setContentDescription(context.getResources().getString(R.string.whoa_button_content_description));
        }

        // New listeners are attached on every bind, so a recycled row always acts on the item and
        // holder it was last bound to.
        whoaedView.setOnClickListener(new WhoaRemoveClickListener(this, item, holder, itemUrl));

        whoaView.setOnClickListener(new WhoaAddClickListener(this, item, holder, whoaCount, itemUrl));

        holder.infoLayout.setOnClickListener(new WhoaShareClickListener(this, item));

        holder.nearbyLayout.setOnClickListener(new WhoaTipClickListener(this));
    }

    /**
     * Without animation, the margin is set straight to marginTop or 0; with animation,
     * SlideAnimation runs with 500 and true on whoa and with 60 and false on unwhoa.
     */
    void updateWhoaState(boolean isWhoaed, boolean animate) {

        if (isWhoaed) {
            whoaedView.setVisibility(View.VISIBLE);
            whoaView.setVisibility(View.GONE);

            if (animate) {
                SlideAnimation anim = new SlideAnimation(this, container, 500, true);
                container.startAnimation(anim);
            } else {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
                lp.topMargin = marginTop;
            }
        } else {
            whoaedView.setVisibility(View.GONE);
            whoaView.setVisibility(View.VISIBLE);

            if (animate) {
                SlideAnimation anim = new SlideAnimation(this, container, 60, false);
                container.startAnimation(anim);
            } else {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
                lp.topMargin = 0;
            }
        }

    }

    /**
     * Builds HTML with the count one size smaller and WHOA! in bold three sizes smaller, e.g. 13
     * gives a small 13 above a tiny bold WHOA!, then parses it with Html.fromHtml.
     */
    static Spanned buildCountLabel(int whoaCount) {
        String text =
                "<small>"+String.valueOf(whoaCount)+"</small><br />"+
                "<small><small><small><b>" +
                        "WHOA!" +
                        "</b></small></small></small>";
        return Html.fromHtml(text);
    }

    /**
     * Returns false when there is no known user location or no location topic. Otherwise it checks
     * whether the item's point, with latitude from getRelevanceScore and longitude from
     * getTrendScore, lies within radiusMeters by Location.distanceTo, which measures in meters.
     */
    public boolean isNearby(FeedItem item) {

        if (Global.userLocation == null)
            return false;
        TopicItem loc = item.getLocationTopic();
        if (loc == null)
            return false;
        Location itemLocation = new Location("itemLocation");
        itemLocation.setLatitude(loc.getRelevanceScore());
        itemLocation.setLongitude(loc.getTrendScore());

        float distance = itemLocation.distanceTo(Global.userLocation);
        return distance <= radiusMeters;
    }

    /**
     * Builds a new Retrofit client on each call and passes the full URL (domain, then
     * /api/v1/item/set/, then the item URL) to fetchJsonPage; the reply goes to WhoaNowCallback
     * together with the item and holder.
     */
    void submitWhoa(FeedItem item, AdapterViewHolderStruct holder) {


        String url = DomainHelper.getDomain(context) + "/api/v1/item/set/" + item.getUrl();

        new Retrofit.Builder()
                .baseUrl(DomainHelper.getDomain(context))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RetrofitInterface.class)
                .fetchJsonPage(url).enqueue(new WhoaNowCallback(this, item, holder));

    }

}
