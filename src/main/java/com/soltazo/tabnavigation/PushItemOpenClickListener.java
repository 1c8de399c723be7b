/*
 * On click, opens SubActivityView from the push-item fragment. It passes item id 0, the fragment's
 * joined topic ids as the item data, and the row-item type string from resources.
 */
package com.soltazo.tabnavigation;

import android.content.Intent;
import android.view.View;

import com.soltazo.R;
import com.soltazo.SubActivityView;
import com.soltazo.TabMainActivity;

class PushItemOpenClickListener implements View.OnClickListener {

    final SubFragmentPushItemView pushItemView;

    PushItemOpenClickListener(SubFragmentPushItemView pushItemView) {
        this.pushItemView = pushItemView;
    }

    @Override
    public void onClick(View v) {
        // getActivity() is null while the fragment is detached, and the Intent needs it as its
        // Context, so the click is then ignored.
        if (pushItemView.getActivity() != null) {
            Intent intent = new Intent(pushItemView.getActivity(), SubActivityView.class);
            intent.putExtra("ITEM_ID", 0);
            intent.putExtra("ITEM_DATA", pushItemView.joinTopicIds());
            intent.putExtra("ITEM_TYPE", pushItemView.getResources().getString(R.string.item_type_rowitem));
            pushItemView.startActivity(intent);
        }
    }
}
