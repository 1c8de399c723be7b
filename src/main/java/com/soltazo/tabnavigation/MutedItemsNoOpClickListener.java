/*
 * Consumes clicks on the muted-items screen without acting on them. The fragment reference is
 * stored but never read.
 */
package com.soltazo.tabnavigation;

import android.view.View;

class MutedItemsNoOpClickListener implements View.OnClickListener {

    final SubFragmentMutedItemsView fragment;

    MutedItemsNoOpClickListener(SubFragmentMutedItemsView fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        //nothing to do
    }
}
