/*
 * Animation listener that, when an expand or collapse animation ends, detaches the animation from
 * the holder's toggle text and sets its icon string. It shows the minus icon when the captured
 * expanded flag is true and the plus icon otherwise.
 */
package com.soltazo.tabviewadapters;

import android.view.animation.Animation;

import com.soltazo.R;

class ExpandAnimationListener implements Animation.AnimationListener {
    final FragmentViewAdapter adapter;
    final AdapterViewHolderStruct holder;
    /**
     * Fixed when the listener is built, so the icon shown at the end matches the state this
     * listener was created for, not the item's state at that moment.
     */
    final boolean expanded;

    ExpandAnimationListener(FragmentViewAdapter adapter, AdapterViewHolderStruct holder,
                            boolean expanded) {
        this.adapter = adapter;
        this.holder = holder;
        this.expanded = expanded;
    }

    public void onAnimationEnd(Animation arg0) {
        holder.expandToggleText.clearAnimation();
        holder.expandToggleText.setText(expanded ? R.string.icon_minus_1 : R.string.icon_plus_1);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
