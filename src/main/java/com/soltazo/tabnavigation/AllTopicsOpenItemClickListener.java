/*
 * Opens SubActivityView as a topic screen for the view's joined topic IDs when clicked. ITEM_ID is
 * fixed at 0, so the topic set travels only in ITEM_DATA. Nothing happens once the fragment has no
 * activity.
 */
package com.soltazo.tabnavigation;

import android.content.Intent;
import android.view.View;

import com.soltazo.R;
import com.soltazo.SubActivityView;
import com.soltazo.TabMainActivity;

class AllTopicsOpenItemClickListener implements View.OnClickListener {

    final SubFragmentAllTopicsView view;

    AllTopicsOpenItemClickListener(SubFragmentAllTopicsView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.getActivity() != null) {
            Intent intent = new Intent(view.getActivity(), SubActivityView.class);
            intent.putExtra("ITEM_ID", 0);
            intent.putExtra("ITEM_DATA", view.joinTopicIds());
            intent.putExtra("ITEM_TYPE", view.getResources().getString(R.string.topic));
            view.startActivity(intent);
        }
    }
}
