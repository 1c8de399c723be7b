/*
 * Click listener that takes no action when clicked; it is built around a SubFragmentPushItemView
 * like the other push-item listeners.
 */
package com.soltazo.tabnavigation;

import android.view.View;

class PushItemNoopClickListener implements View.OnClickListener {

    final SubFragmentPushItemView pushItemView;

    PushItemNoopClickListener(SubFragmentPushItemView pushItemView) {
        this.pushItemView = pushItemView;
    }

    @Override
    public void onClick(View v) {
        // This listener is purposely empty.
    }
}
