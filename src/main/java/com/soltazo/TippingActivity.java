/*
 * Shows user tips in a list whose rows all live in the items list shared with UserTippingAdapter.
 * onCreate sets fonts, shows an info panel until a preference says otherwise, builds a subheading
 * row and a submit row, and calls loadTips. loadTips copies tips held by TippingService if there
 * are enough of them; otherwise fetchTips enqueues a request answered through tipCallback. addTips
 * turns fetched models into rows and stores them in the service so a later load can skip the
 * request. filterTips matches tips against the words typed in the search box.
 */
package com.soltazo;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltazo.items.BNItem;
import com.soltazo.items.SubheadItem;
import com.soltazo.items.TippingItem;
import com.soltazo.retrofitPOJO.TippingItemModel;
import com.soltazo.service.TippingService;
import com.soltazo.tabviewadapters.UserTippingAdapter;
import com.soltazo.util.CustomFonts;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Callback;

/**
 * Lists user tips, with a search box and a link to submit a new tip.
 */
@SuppressLint("DefaultLocale")
public class TippingActivity extends ListActivity {

    /**
     * Row placed after the subheading at the end of the first batch; whether items contains it
     * decides whether the subheading and this row still need adding.
     */
    TippingItem submitItem;
    SubheadItem subhead;
    private ListView listView;
    TippingService service;
    /**
     * Backing list of the adapter; each change to it is followed by notifyDataSetChanged so the
     * list view redraws.
     */
    ArrayList<BNItem> items;

    int itemLayout;

    protected SharedPreferences preferences;

    UserTippingAdapter adapter;
    EditText searchBox;
    String lastQuery;

    /**
     * Created during field initialization, so it already holds this activity before onCreate runs;
     * fetchTips passes it to the enqueued request.
     */
    public Callback<TippingItemModel> tipCallback = new TippingFetchCallback(this);

    @Override
    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);

        Global.analytics.trackScreen("TippingScreen");

        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        setContentView(R.layout.activity_tipping);
        listView = (ListView) findViewById(android.R.id.list);

        // Set controls font and listeners
        TextView tv = (TextView) findViewById(R.id.toolbarTitle);
        tv.setTypeface(CustomFonts.boldTypeface);

        tv = (TextView) findViewById(R.id.toolbarClose);
        tv.setTypeface(CustomFonts.boldTypeface);
        tv.setOnClickListener(new TippingCloseListener(this));

        // Set the display of the info panel
        LinearLayout infoLayout = (LinearLayout) findViewById(R.id.info_pane);
        // A missing key yields "not_set", so the panel shows unless the stored string is exactly
        // "true".
        if (!preferences.getString("user_tips_info", "not_set").equals("true")) {

            // Show
            infoLayout.setVisibility(LinearLayout.VISIBLE);
            RelativeLayout rel = (RelativeLayout) findViewById(R.id.dismiss_info);
            rel.setOnClickListener(new TippingInfoDismissListener(this, infoLayout));
            tv = (TextView) findViewById(R.id.info_header);
            tv.setTypeface(CustomFonts.boldTypeface);
            tv = (TextView) findViewById(R.id.info_text1);
            tv.setTypeface(CustomFonts.regularTypeface);
            tv = (TextView) findViewById(R.id.info_text2);
            tv.setTypeface(CustomFonts.regularTypeface);
            tv = (TextView) findViewById(R.id.dismiss);
            tv.setTypeface(CustomFonts.regularTypeface);

        } else {

            // Hide the info panel
            infoLayout.setVisibility(LinearLayout.GONE);
        }


        // Initialize tips
        items = new ArrayList<>();
        itemLayout = R.layout.listitem_topic;

        adapter = new UserTippingAdapter(this, itemLayout, items);
        listView.setAdapter(adapter);

        // Obtain the service object
        service = ((BreakingNews) getApplicationContext()).getTippingService();

        // Setup subheading
        subhead = new SubheadItem();
        subhead.setStartIndex(Integer.valueOf(getResources().getColor(R.color.lightgray)));
        subhead.setHeaderText(getResources().getString(R.string.sm_subhead_participants));
        subhead.setEndIndex(Integer.valueOf(getResources().getColor(R.color.mintgray)));

        // Setup submit item
        submitItem = new TippingItem(new BNItem());
        submitItem.setTitle(getString(R.string.submit_tip));
        submitItem.setKind("sumbit-link");

        // Load tipping data
        loadTips();

        // Search query for tips
        searchBox = (EditText) findViewById(R.id.search_tips);
        // Touch does not give the box focus directly; taps go to the click listener set next.
        searchBox.setFocusableInTouchMode(false);
        searchBox.setOnClickListener(new TippingFocusListener(this));
        searchBox.setTypeface(CustomFonts.regularTypeface);
        searchBox.addTextChangedListener(new TippingSearchWatcher(this));
    }

    /**
     * Lowercases the query and splits it on whitespace, then keeps an item only if every word
     * occurs in its lowercased title plus tags. Example: "rain city" gives ["rain", "city"] and
     * count 2; for a title "City Rain" both checks pass, count reaches 0 on the last word and the
     * item is added once. A missing word breaks the loop early, so count never reaches 0 and the
     * item is skipped.
     */
    final ArrayList<TippingItem> filterTips(List<TippingItem> list, String text) {

        String[] query = text.toLowerCase().split("\\s+");
        final ArrayList<TippingItem> matches = new ArrayList<>();

        for (TippingItem item : list) {

            String match = item.getTitle() + "  " + item.joinTags();
            int count = query.length;
            for (String word : query) {
                if (!match.substring(0, match.length()).toLowerCase().contains(word)) {
                    break; // term missing
                }
                count--; // Still matching, decrement until counter is empty
                if (count == 0) {
                    matches.add(item);
                }
            }
        }
        return matches;
    }

    /**
     * Use tips held by the service if available, otherwise fetch them.
     */
    private void loadTips() {

        // Fetch service items, if any, first
        if (service.hasItems()) {
            List<TippingItem> temp = service.getItems();
            // Cached tips are used only when more than one is held. With a null list or a single
            // tip, the list is fetched again.
            if (temp != null && temp.size() > 1) {
                for (TippingItem t : temp) {
                    items.add(t);
                }
                // The service's copy is cleared once the tips are copied into items.
                service.clearItems();

                // Add the submission link
                if (!items.contains(submitItem)) {
                    items.add(subhead);
                    items.add(submitItem);
                }

                adapter.notifyDataSetChanged();
            } else {
                fetchTips();
            }
        } else {
            fetchTips();
        }
    }

    public void fetchTips() {

        // Without any connection no request is made and the list stays as it is.
        if (Network.hasAnyConnection(this)) {

            //Making url request
            ((BreakingNews) getApplicationContext()).getRetrofitInterface().fetchPingCategories().enqueue(tipCallback);
        }
    }

    /**
     * Appends to the existing list. If submitItem is already present, new tips land after it. The
     * service keeps the tips for the search box.
     */
    public void addTips(List<TippingItemModel.Tip> list) {

        for (int i = 0; i < list.size(); i++) {
            TippingItem item = new TippingItem(list.get(i));
            items.add(item);
        }
        // Storing the fetched models lets a later loadTips build the list from the service instead
        // of the network.
        service.storeTips(list);

        // Add the submission link
        if (!items.contains(submitItem)) {
            items.add(subhead);
            items.add(submitItem);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sets the slide animations used for the transition away from this screen.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        // If request is cancelled, the result arrays are empty.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        // For request code 6, a grant calls adapter.finishWithAuth and a denial closes the
        // activity. Any other code is ignored.
        switch (requestCode) {
            case 6:
                if (granted) {
                    adapter.finishWithAuth();
                } else {
                    this.finish();
                }
            default:
                break;
        }
    }
}
