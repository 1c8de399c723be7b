/*
 * Click handler that builds a new CustomPopups on the adapter's context and shows the tip icon
 * info popup on every click.
 */
package com.soltazo.tabviewadapters;

import android.view.View;

import com.soltazo.customviews.CustomPopups;

class PopupClickListener implements View.OnClickListener {
    final FragmentViewAdapter adapter;

    PopupClickListener(FragmentViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        new CustomPopups(this.adapter.context).showTipIconInfo();
    }
}
