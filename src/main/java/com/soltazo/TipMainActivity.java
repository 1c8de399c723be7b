/*
 * Shows the list of tip categories and refreshes the stored category data from the Wearable data
 * layer each time the activity is created. Once connected, it reads the data items at the tipping
 * path and turns each item's id, name and symbol lists into '-'-joined strings in default
 * SharedPreferences. It then builds a WearListAdapter, which reads those same keys back in its
 * constructor. The client connects in onCreate and disconnects in onDestroy. A scroll listener
 * keeps the title row at position 0 from staying centered.
 */
package com.soltazo;

import android.app.Activity;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.wearable.view.WearableListView;
import android.text.TextUtils;

import com.soltazo.databinding.TipMainActivityBinding;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataItemBuffer;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Wearable;

import java.util.ArrayList;

public class TipMainActivity extends Activity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Kept as a field so the asynchronous data-item callback can set the adapter on the list.
     */
    private TipMainActivityBinding layout;
    private SharedPreferences prefs;
    private GoogleApiClient googleApiClient;

    // Path of the tipping data item
    private static final String DATA_PATH = "/combreakingnewsWear/tipping";

    // Keys of the received data
    private static final String TIP_IDS = "tip_ids";
    /**
     * These key strings match those in WearListAdapter and WearUpdateService; writer and reader
     * are linked only by the identical spelling.
     */
    private static final String TIP_NAMES = "tip_names";
    private static final String TIP_SYMBOLS = "tip_symbols";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = DataBindingUtil.setContentView(this, R.layout.tip_main_activity);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        googleApiClient = new GoogleApiClient.Builder(this).addApi(Wearable.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        // Connecting in onCreate rather than onStart means the data items are read once per
        // activity instance, not on each return to it.
        googleApiClient.connect();
        layout.wearableListView.addOnScrollListener(new ScrollListener(layout.wearableListView));
    }

    @Override
    protected void onDestroy() {
        googleApiClient.disconnect();
        super.onDestroy();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // No authority is set, so the URI names only the path, and getDataItems matches items with
        // that path from any node.
        Uri uri = new Uri.Builder().scheme("wear").path(DATA_PATH).build();
        PendingResult<DataItemBuffer> results = Wearable.DataApi.getDataItems(googleApiClient, uri);
        results.setResultCallback(new ResultCallback<DataItemBuffer>() {

                                      @Override
                                      public void onResult(@NonNull DataItemBuffer dataItems) {
                                          // With no items, the adapter built below still reads any
                                          // preferences stored by an earlier run or by
                                          // WearUpdateService, and uses its built-in list only if
                                          // none are stored.
                                          if (dataItems.getCount() != 0){
                                              for (int i = 0; i < dataItems.getCount(); i++) {
                                                  DataMapItem dataMapItem = DataMapItem.fromDataItem(dataItems.get(i));
                                                  ArrayList<String> tipIds = dataMapItem.getDataMap().getStringArrayList(TIP_IDS);
                                                  ArrayList<String> tipNames = dataMapItem.getDataMap().getStringArrayList(TIP_NAMES);
                                                  ArrayList<String> tipSymbols = dataMapItem.getDataMap().getStringArrayList(TIP_SYMBOLS);

                                                  // apply() updates the in-memory preferences at once,
                                                  // so the adapter built just below already reads
                                                  // these values before they reach disk.
                                                  prefs.edit().putString(TIP_IDS, compressArray(tipIds))
                                                          .putString(TIP_NAMES, compressArray(tipNames))
                                                          .putString(TIP_SYMBOLS, compressArray(tipSymbols)).apply();

                                                  // A new adapter is built for each item, so with
                                                  // several items the last one's lists end up shown.
                                                  WearListAdapter adapter = new WearListAdapter(TipMainActivity.this);

                                                  layout.wearableListView.setAdapter(adapter);
                                                  // Position 1 is the first real category, since
                                                  // position 0 is drawn as the title row.
                                                  layout.wearableListView.scrollToPosition(1);
                                              }
                                          }
                                          else {
                                              // None came: the adapter's built-in list.
                                              layout.wearableListView.setAdapter(new WearListAdapter(TipMainActivity.this));
                                          }
                                          // The buffer has to be released after reading; doing it
                                          // after both branches covers the empty and non-empty
                                          // cases alike.
                                          dataItems.release();
                                      }
                                  }
        );
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    private class ScrollListener implements WearableListView.OnScrollListener{

        WearableListView view;

        public ScrollListener(WearableListView view){
            this.view = view;
        }

        @Override
        public void onAbsoluteScrollChange(int i) {
        }

        @Override
        public void onScroll(int i) {

        }

        @Override
        public void onScrollStateChanged(int i) {

        }

        @Override
        public void onCentralPositionChanged(int i) {

            // When the title row becomes the centered item, the list jumps back to position 1, so
            // the title can scroll into view but never stays centered.
            if(i == 0){
                view.scrollToPosition(1);
            }

        }
    }

    /**
     * Joins with '-', e.g. ["1","16","3"] becomes "1-16-3"; WearListAdapter.decompressArray splits
     * on the same character, so an entry containing '-' comes back as two entries.
     */
    public String compressArray(ArrayList<String> list){
        String[] myStringList = list.toArray(new String[list.size()]);
        String array = TextUtils.join("-", myStringList);
        return array;
    }
}
