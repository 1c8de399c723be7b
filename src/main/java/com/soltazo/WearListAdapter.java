/*
 * Supplies the rows of the wearable category list: a title row at position 0 and one tappable row
 * per tip category. The constructor reads the '-'-joined id, name and symbol strings that
 * TipMainActivity and WearUpdateService store in default SharedPreferences. It splits them back
 * into parallel lists and builds tippingList from them at once. If any of the three is missing, a
 * background task builds a built-in list of 15 entries and adds it when done. Tapping a category
 * row starts TipConfirmActivity with that row's id.
 */
package com.soltazo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.wearable.view.WearableListView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WearListAdapter extends WearableListView.Adapter {
    private Context context;
    /**
     * View type of the title row; getItemViewType gives every other row type 1.
     */
    private int TITLE_POSITION = 0;
    /**
     * The row at position i shows tippingList.get(i), but position 0 is always drawn as the title,
     * so entry 0 is never shown as a category; the built-in list fills that slot with a
     * placeholder.
     */
    private List<TippingItem> tippingList = new ArrayList<>();
    private LayoutInflater mInflater;

    /**
     * Each stays null when its preference is missing; the constructor checks all three before
     * building from them.
     */
    private ArrayList<String> tipIds;
    private ArrayList<String> tipNames;
    private ArrayList<String> tipSymbols;

    private static final String TIP_IDS = "tip_ids";
    private static final String TIP_NAMES = "tip_names";
    private static final String TIP_SYMBOLS = "tip_symbols";

    public WearListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        this.context = context;

        // Pre load data from shared preferences, decompress an array
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        decompressArray(prefs.getString(TIP_IDS, null), prefs.getString(TIP_NAMES, null), prefs.getString(TIP_SYMBOLS, null));

        // All three keys must be present; one missing key sends the whole list to the built-in
        // fallback even when the other two are stored.
        if (tipIds != null && tipNames != null && tipSymbols != null) {
            // Tipping list is created from its shared preferences stored data
            createTippingList();
        } else {
            // Create tipping list from backup static arrays
            Log.d("Wearable", "No data found, creating tipping list from backup arrays");
            // The built-in list is built on a background thread and added when it is done, so it
            // can still be empty when the list first counts its items.
            new CreateTipListAsyncTask().execute();
        }

    }

    @Override
    public WearableListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        WearableListView.ViewHolder viewHolder;
        // View type 0 gets the title layout; any other type gets the tip row layout.
        if (viewType == TITLE_POSITION)
        {

            // Inflate our custom layout list item
            View convertView = mInflater.inflate(R.layout.title_list_item, null);
            viewHolder = new TitleViewHolder(convertView);
        }
        else {
            // Inflate our custom layout list item
            View convertView = mInflater.inflate(R.layout.tip_list_item, null);
            viewHolder = new TipViewHolder(convertView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(WearableListView.ViewHolder holder, int position) {

        if (holder.getItemViewType() == TITLE_POSITION) {

            // Typefaces are loaded from assets again on every bind, for the title and tip rows
            // alike.
            Typeface proximaNovaBold = Typeface.createFromAsset(context.getAssets(),"fonts/ProximaNova-Bold.otf");

            TitleViewHolder viewHolder = (TitleViewHolder) holder;
            viewHolder.title.setText(context.getResources().getString(R.string.listview_title));
            viewHolder.title.setTypeface(proximaNovaBold);
            viewHolder.title.setClickable(false);

        } else {

            Typeface proximaNovaReg = Typeface.createFromAsset(context.getAssets(),"fonts/ProximaNova-Reg.otf");
            Typeface typefaceIcon = Typeface.createFromAsset(context.getAssets(),"fonts/breakingnews.3.0.ttf");

            TipViewHolder viewHolder = (TipViewHolder) holder;
            // The adapter position indexes tippingList directly, so rows and list entries line up
            // one to one.
            viewHolder.tipIcon.setText(tippingList.get(position).getSymbol());
            viewHolder.tipIcon.setTypeface(typefaceIcon);
            viewHolder.tipIcon.setTextSize(30);

            viewHolder.textView.setTextSize(20);
            viewHolder.textView.setTypeface(proximaNovaReg);
            viewHolder.textView.setText(tippingList.get(position).getName());
        }
    }

    @Override
    public int getItemCount() {
        if (tippingList == null) {
            tippingList = new ArrayList<>();
        }
        return tippingList.size();
    }

    @Override
    public int getItemViewType(int position){

        // Only position 0 is the title type; e.g. position 3 returns 1 and is bound as a tip row.
        int TIP_POSITION = 1;

        if (position == 0){
            return TITLE_POSITION;
        } else {
            return TIP_POSITION;
        }
    }

    private class TipViewHolder extends WearableListView.ViewHolder {
        TextView textView;
        TextView tipIcon;
        WearableListviewLayout listLayout;
        public TipViewHolder(View itemView) {
            super(itemView);
            tipIcon = (TextView) itemView.findViewById(R.id.circle);
            textView = (TextView) itemView.findViewById(R.id.name);
            listLayout = (WearableListviewLayout) itemView.findViewById(R.id.list_layout);

            listLayout.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    // Get tip id position, pass it along to the confirmation activity
                    final int position = getAdapterPosition();
                    // NO_POSITION means the holder is not bound to a position at that moment, e.g.
                    // while data is changing, and the tap is dropped.
                    if (position == WearableListView.NO_POSITION) return;

                    Intent intent = new Intent(context, TipConfirmActivity.class);
                    // With the built-in list, tapping "Fire" at position 4 passes id "5", the
                    // entry at the same index in the id array.
                    intent.putExtra(TipConfirmActivity.TIP_CATEGORY, tippingList.get(position).getId());
                    context.startActivity(intent);
                }
            });
            itemView.setTag(this);
        }
    }

    private class TitleViewHolder extends WearableListView.ViewHolder {
        TextView title;

        public TitleViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            itemView.setTag(this);
        }
    }

    public String getEmojiByUnicode(int unicode) {
        // Character.toChars yields two chars for code points above U+FFFF, so the result can be a
        // surrogate pair of length 2.
        return new String(Character.toChars(unicode));
    }

    public class CreateTipListAsyncTask extends AsyncTask<Void, Void, List<TippingItem>> {

        @Override
        protected List<TippingItem> doInBackground(Void... params) {
            // Names, icons and ids are parallel arrays read at the same index. The loop runs to
            // tipNames.length, so the other two arrays need at least as many entries. Index 0 of
            // each is a placeholder for the title row.
            String[] tipNames = {"title", "Accident", "Earthquake", "Evacuation", "Fire", "Flooding", "Hazard",
                    "Lots of Sirens", "Loud Boom", "Major Delay", "Police Activity", "Power Outage", "Protest",
                    "Severe Weather", "Unknown/Other"};

            String[] tipIcons = {"title", getEmojiByUnicode(0x1F697), getEmojiByUnicode(0x1F30F), getEmojiByUnicode(0x1F3C3),
                    getEmojiByUnicode(0x1F525), getEmojiByUnicode(0x1F4A7), "\u26A0 ", getEmojiByUnicode(0x1F6A8),
                    getEmojiByUnicode(0x1F4A5), "\u231B", getEmojiByUnicode(0x1F693), getEmojiByUnicode(0x1F50C),
                    getEmojiByUnicode(0x1F4AC), "\u26A1", "\u2753"};

            // Ids are not in list order; whatever id sits at a row's index is what gets sent.
            String[] tipIds = {"0", "1", "16", "3", "5", "8", "17", "14", "4", "18", "10", "11", "12", "13", "15"};

            List<TippingItem> items = new ArrayList<>();
            for (int i = 0; i < tipNames.length; i++ ) {
                items.add(new TippingItem(tipIds[i], tipNames[i], tipIcons[i]));
            }
            return items;
        }

        @Override
        protected void onPostExecute(List<TippingItem> items) {
            // The list is changed on the UI thread, and the list view is told of it.
            tippingList.addAll(items);
            // Runs on the UI thread after the constructor has returned, when the list may already
            // have counted zero items, so the change must be announced.
            notifyDataSetChanged();
        }
    }

    public void createTippingList() {

        // The loop length comes from tipIds, so names and symbols need at least as many entries,
        // matched by index across the three lists.
        for (int i = 0; i < tipIds.size(); i++) {
            tippingList.add(new TippingItem(tipIds.get(i), tipNames.get(i), tipSymbols.get(i)));
        }
    }

    public void decompressArray(String id, String name, String symbol) {
        if (id != null) {
            // e.g. "1-16-3" becomes ["1","16","3"], copied into an ArrayList so createTippingList
            // gets a growable list.
            tipIds = new ArrayList<String>(Arrays.asList(TextUtils.split(id, "-")));
        }
        if (name != null) {
            tipNames = new ArrayList<String>(Arrays.asList(TextUtils.split(name, "-")));
        }
        if (symbol != null) {
            tipSymbols = new ArrayList<String>(Arrays.asList(TextUtils.split(symbol, "-")));
        }
    }
}
