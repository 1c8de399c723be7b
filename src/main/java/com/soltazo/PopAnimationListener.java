package com.soltazo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/***
 * Listener called when the pop animation ends: navigates back and slides the
 * content view back in from the left.
 * 
 */
class PopAnimationListener extends AnimatorListenerAdapter {

    final HelpSectionActivity activity;

    PopAnimationListener(HelpSectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        activity.adapter.navigateBack();
        activity.adapter.notifyDataSetChanged();
        // A negative width starts the view off the left edge, opposite to the push animation.
        activity.contentView.setTranslationX(-activity.contentView.getWidth());
        // Without clearing the listener, the end of this slide-in would navigate back once more.
        activity.contentView.animate().translationX(0).setDuration(115L).setListener(null);

    }

}
