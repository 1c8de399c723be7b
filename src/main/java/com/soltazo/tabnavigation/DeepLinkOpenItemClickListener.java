/*
 * Opens SubActivityView as a topic screen for the fragment's joined topic IDs, as the all-topics
 * listener does. ITEM_ID is always 0, so the topics go only in ITEM_DATA. A fragment with no
 * activity makes the click a no-op.
 */
package com.soltazo.tabnavigation;

import android.content.Intent;
import android.view.View;

import com.soltazo.R;
import com.soltazo.SubActivityView;
import com.soltazo.TabMainActivity;

class DeepLinkOpenItemClickListener implements View.OnClickListener {

    final SubFragmentDeepLinkView fragment;

    DeepLinkOpenItemClickListener(SubFragmentDeepLinkView fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() != null) {
            Intent intent = new Intent(fragment.getActivity(), SubActivityView.class);
            intent.putExtra("ITEM_ID", 0);
            intent.putExtra("ITEM_DATA", fragment.joinTopicIds());
            intent.putExtra("ITEM_TYPE", fragment.getResources().getString(R.string.topic));
            fragment.startActivity(intent);
        }
    }
}
