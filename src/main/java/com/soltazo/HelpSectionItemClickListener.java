package com.soltazo;

import android.view.View;
import android.widget.AdapterView;

/***
 * Click listener for clicks on help sections. In the callbacks we dispatch the
 * action through to the activity.
 * 
 */
class HelpSectionItemClickListener implements AdapterView.OnItemClickListener {

    final HelpSectionActivity activity;

    HelpSectionItemClickListener(HelpSectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the row position is passed on; the adapter reports 0 for every row id.
        activity.handleSectionClick(position);
    }

}
