/*
 * Fills a list from one shared list of BNItem objects, which holds two kinds of rows: tipping rows
 * and subhead rows. Tipping rows use the layout resource given to the constructor, and subhead
 * rows use the feed subhead cell. Each tipping row gets a TippingRowClickListener. A tipping row
 * with a label also gets a TippingActionClickListener, and both listeners are given this adapter.
 * selectedItem is the state shared with finishWithAuth: when it is set, that method starts BNAuth
 * for the item and then finishes the hosting Activity. clear resets selectedItem.
 */
package com.soltazo.tabviewadapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltazo.R;
import com.soltazo.controls.BNAuth;
import com.soltazo.items.BNItem;
import com.soltazo.items.SubheadItem;
import com.soltazo.items.TippingItem;
import com.soltazo.util.CustomFonts;

import java.util.ArrayList;
import java.util.List;

public class UserTippingAdapter extends ArrayAdapter {

    SharedPreferences prefs;
    Context context;
    private List<BNItem> items;
    private int layoutResId;
    /**
     * Null means nothing is selected. In that case finishWithAuth only finishes the Activity and
     * never builds a BNAuth.
     */
    TippingItem selectedItem = null;

    /**
     * Routes ArrayAdapter's lookup to getItemAt, which reads this class's own items list.
     */
    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public UserTippingAdapter(Context context, int resource, ArrayList<BNItem> data) {
        super(context, resource, data);
        this.layoutResId = resource;
        this.context = context;
        this.items = data;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    /**
     * Clears the selection first, so a later finishWithAuth skips BNAuth and only finishes the
     * Activity. The list view is told of the emptied list, as ArrayAdapter.clear does.
     */
    @Override
    public void clear() {
        selectedItem = null;
        items.clear();
        notifyDataSetChanged();
    }

    public BNItem getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id does not follow its item when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored. A new LinearLayout is created and inflated into on every call,
        // so no row view is reused. The holder stored as the tag is not read back in this class.
        TippingViewHolder viewHolder = new TippingViewHolder();
        LinearLayout mainLayout = new LinearLayout(getContext());

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only TippingItem and SubheadItem are handled. An item of any other type falls through
        // both branches and gets an empty LinearLayout.
        if (getItemAt(position) instanceof TippingItem) {
            inflater.inflate(layoutResId, mainLayout, true); //This line sets the mainLayout as the root

            viewHolder.iconText = (TextView) mainLayout.findViewById(R.id.tac_icon_text);
            viewHolder.actionText = (TextView) mainLayout.findViewById(R.id.tac_label_text);
            viewHolder.titleText = (TextView) mainLayout.findViewById(R.id.tac_news_title);
            viewHolder.clickLayout = (LinearLayout) mainLayout.findViewById(R.id.tac_source_row);
            mainLayout.setTag(viewHolder);

            viewHolder.position = position;

            TippingItem item = (TippingItem) getItemAt(viewHolder.position);
            String glyphText = null;
            // Only the exact kind string "sumbit-link" gets the source_open glyph in the font
            // loaded from assets. The font file is loaded again on each bind. Every other kind
            // shows the item's symbol with surrounding whitespace trimmed.
            if (item.getKind().equals("sumbit-link")) {
                Typeface iconTypeface = Typeface.createFromAsset(context.getAssets(), "glyph/breakingnews.3.0.ttf");
                viewHolder.iconText.setTypeface(iconTypeface);
                glyphText = context.getResources().getString(R.string.source_open);
                viewHolder.iconText.setText(glyphText);
            } else {
                viewHolder.iconText.setText(item.getSymbol().trim());
            }

            viewHolder.titleText.setTypeface(CustomFonts.regularTypeface);
            viewHolder.titleText.setText(item.getUpperTitle());

            viewHolder.clickLayout.setOnClickListener(new TippingRowClickListener(this, item, parent));
            // With a label, the action text shows the location icon glyph and gets its own click
            // listener. Without a label, it is set to GONE so it takes no space in the row.
            if (item.hasLabel()) {
                viewHolder.actionText.setVisibility(View.VISIBLE);
                viewHolder.actionText.setText(context.getResources().getString(R.string.location_icon));
                viewHolder.actionText.setTypeface(CustomFonts.iconTypeface);
                viewHolder.actionText.setOnClickListener(new TippingActionClickListener(this, item));
            } else {
                viewHolder.actionText.setVisibility(View.GONE);
            }
        } else if (getItemAt(position) instanceof SubheadItem) {
            inflater.inflate(R.layout.feed_subhead_cell, mainLayout, true);
            viewHolder.subheadLayout = (LinearLayout) mainLayout.findViewById(R.id.feed_subhead_layout);
            viewHolder.subheadText = (TextView) mainLayout.findViewById(R.id.feed_subhead_title);
            mainLayout.setTag(viewHolder);

            SubheadItem item = (SubheadItem) getItemAt(position);
            // The subhead's start index is used directly as the background color int, and its end
            // index as the text color int.
            viewHolder.subheadLayout.setBackgroundColor(item.getStartIndex());
            viewHolder.subheadText.setText(item.getHeaderText());
            viewHolder.subheadText.setTextColor(item.getEndIndex());
        }

        return mainLayout;
    }

    /**
     * context must be an Activity, or the cast on the finish line throws ClassCastException. When
     * an item is selected, BNAuth gets that item's id and summary before the Activity is finished.
     */
    public void finishWithAuth() {
        if (selectedItem != null) {
            new BNAuth(context, selectedItem.getId(), selectedItem.getSummary());
        }
        ((Activity) context).finish();
    }
}
