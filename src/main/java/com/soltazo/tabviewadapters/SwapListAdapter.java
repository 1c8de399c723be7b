package com.soltazo.tabviewadapters;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltazo.R;
import com.soltazo.items.TopicItem;
import com.soltazo.util.CustomFonts;

import java.util.ArrayList;

/**
 * Custom Adapter for Swap List. Handles creation of rows within the list.
 */
public class SwapListAdapter extends ArrayAdapter<TopicItem> {

    Context context;
    int layoutResourceId;
    Dialog dialog;
    Boolean enabled;

    /**
     * The dialog must be non-null before saveAlertSetting is called.
     */
    public SwapListAdapter(Context context, int layoutResourceId, ArrayList<TopicItem> array, Dialog WatchlistDialog, Boolean enabled) {
        super(context, layoutResourceId, array);

        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.dialog = WatchlistDialog;
        this.enabled = enabled;
    }

    // override getView for custom view rendering and handling
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        SwapListAdapter.ViewHolder holder;

        // New rows wrap the inflated layout in an extra LinearLayout. Every recycled convertView
        // is therefore that wrapper with a tag, which the cast and getTag below rely on.
        if(convertView == null) {
            row = new LinearLayout(getContext());
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            inflater.inflate(layoutResourceId, row, true);

            holder = new SwapListAdapter.ViewHolder();
            holder.container = (LinearLayout) row.findViewById(R.id.swap_row_container); // container for row content
            holder.toggleLayout = (LinearLayout) row.findViewById(R.id.toggle_layout); // container for toggle button
            holder.titleText = (TextView) row.findViewById(R.id.swap_row_text); // topic text
            holder.rankText = (TextView) row.findViewById((R.id.rank_text)); // ranking number on row

            row.setTag(holder);

        } else {

            row = (LinearLayout) convertView;
            holder = (SwapListAdapter.ViewHolder) row.getTag();
        }

        final TopicItem data = getItem(position); // topic data at position in row
        /* Set holder elements */
        holder.position = position;
        holder.rankText.setTypeface(CustomFonts.boldTypeface);
        // Ranks are 1-based: position 0 shows "1".
        holder.rankText.setText(Integer.toString(position + 1)); // set display rank number

        holder.titleText.setText(data.getTitle()); // topic text
        holder.titleText.setTypeface(CustomFonts.boldTypeface);

        holder.titleText.setOnClickListener(new SwapItemClickListener(this, data));

        return row;
    }

    /**
     * Dismiss the dialog and save the alert setting of a topic.
     *
     * @param state alerts state, not used for the saved value
     */
    public void saveAlertSetting(final Context ctx, final String topicName, final int id,
                                  final Boolean state) {
        dialog.dismiss();
        // Unboxing throws NullPointerException for a null state, after the dialog is already
        // dismissed and before anything is saved.
        if (state) {
        }

        final SharedPreferences alertPrefs = ctx.getSharedPreferences(
                "alertTopics", Context.MODE_PRIVATE);
        final SharedPreferences.Editor alertsEditor = alertPrefs.edit();
        // Stores the topic id under the topic name in alertTopics, the file
        // RelatedTopicsChildAdapter checks by name. apply writes it in the background.
        alertsEditor.putInt(                    topicName, (id));
        alertsEditor.apply();


    }

    /**
     * Holds the views of one row of the swap list.
     */
    public static class ViewHolder {
        LinearLayout container;
        LinearLayout toggleLayout;
        TextView titleText;
        TextView rankText;
        /**
         * Position from the latest getView call; it changes when the row is reused.
         */
        int position;
    }
}
