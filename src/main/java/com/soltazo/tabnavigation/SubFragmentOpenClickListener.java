/*
 * On click, opens SubActivityView for the sub-fragment's topics. It passes item id 0, the ids
 * joined by joinTopicIds as the item data, and the row-item type string from resources.
 */
package com.soltazo.tabnavigation;

import android.content.Intent;
import android.view.View;

import com.soltazo.R;
import com.soltazo.SubActivityView;
import com.soltazo.TabMainActivity;

class SubFragmentOpenClickListener implements View.OnClickListener {

    final SubFragmentView fragment;

    SubFragmentOpenClickListener(SubFragmentView fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A detached fragment has no activity to build the Intent from, so the click is ignored.
        if (fragment.getActivity() != null) {
            Intent intent = new Intent(fragment.getActivity(), SubActivityView.class);
            intent.putExtra("ITEM_ID", 0);
            intent.putExtra("ITEM_DATA", fragment.joinTopicIds());
            intent.putExtra("ITEM_TYPE", fragment.getResources().getString(R.string.item_type_rowitem));

            fragment.startActivity(intent);
        }
    }
}
