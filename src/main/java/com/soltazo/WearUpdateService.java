/*
 * Receives data-layer changes in the background and stores the latest tip category lists in
 * default SharedPreferences as '-'-joined strings. It uses the same keys that WearListAdapter
 * reads. A list already on screen is left as it is; the new values take effect the next time an
 * adapter is built.
 */
package com.soltazo;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.WearableListenerService;

import java.util.ArrayList;

public class WearUpdateService extends WearableListenerService {

    // Path of the tipping data item
    private static final String DATA_PATH = "/combreakingnewsWear/tipping";

    // Keys of the received data
    private static final String TIP_IDS = "tip_ids";
    private static final String TIP_NAMES = "tip_names";
    private static final String TIP_SYMBOLS = "tip_symbols";


    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {


        for (DataEvent dataEvent : dataEvents) {

            // Only changed items at the tipping path are stored; deletions and other paths are
            // ignored, and the path is compared without regard to case.
            if (dataEvent.getType() == DataEvent.TYPE_CHANGED && DATA_PATH.equalsIgnoreCase(dataEvent.getDataItem().getUri().getPath())) {

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

                DataMapItem dataItem = DataMapItem.fromDataItem(dataEvent.getDataItem());
                ArrayList<String> tipIds = dataItem.getDataMap().getStringArrayList(TIP_IDS);
                ArrayList<String> tipNames = dataItem.getDataMap().getStringArrayList(TIP_NAMES);
                ArrayList<String> tipSymbols = dataItem.getDataMap().getStringArrayList(TIP_SYMBOLS);

                // The three keys are written in one edit, so a reader sees all of them updated
                // together.
                prefs.edit().putString(TIP_IDS, compressArray(tipIds))
                        .putString(TIP_NAMES, compressArray(tipNames))
                        .putString(TIP_SYMBOLS, compressArray(tipSymbols)).apply();
            }
        }
    }

    /**
     * Same '-' joining as TipMainActivity.compressArray; both must match the split in
     * WearListAdapter.decompressArray.
     */
    public String compressArray(ArrayList<String> list){
        String[] myStringList = list.toArray(new String[list.size()]);
        String array = TextUtils.join("-", myStringList);
        return array;
    }
}
