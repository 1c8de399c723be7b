package com.soltazo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/***
 * Listener called when the push animation ends: opens the section at the
 * given position and slides the content view back in from the right.
 * 
 */
class PushAnimationListener extends AnimatorListenerAdapter {

    final HelpSectionActivity activity;
    final int position;

    PushAnimationListener(HelpSectionActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        activity.adapter.openSection(position);
        activity.adapter.notifyDataSetChanged();
        // The data is swapped first. The view then jumps one width to the right and slides back in
        // over 115 ms.
        activity.contentView.setTranslationX(activity.contentView.getWidth());
        // Clearing the listener stops this slide-in from reaching onAnimationEnd and opening
        // another section.
        activity.contentView.animate().translationX(0).setDuration(115L).setListener(null);

    }

}
