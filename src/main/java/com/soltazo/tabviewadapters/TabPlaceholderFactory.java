package com.soltazo.tabviewadapters;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * Tab content factory that makes a new empty View on each call. The tag is not used.
 */
class TabPlaceholderFactory implements TabHost.TabContentFactory {

    private final Context context;
    private int labelResId;

    /**
     * Creates a {@link TabHost.TabContentFactory} that makes empty placeholder views.
     *
     * @param context         context used to create the views.
     * @param stringResIDName string resource id used as the content description.
     */
    public TabPlaceholderFactory(Context context, int stringResIDName) {
        this.context = context;
        this.labelResId = stringResIDName;
    }

    @Override
    public View createTabContent(String tag) {
        View view = new View(context);
        // The string resource only sets the content description; the view shows nothing.
        view.setContentDescription(context.getResources().getString(labelResId));
        // A minimum size of 0 keeps the placeholder from claiming space.
        view.setMinimumWidth(0);
        view.setMinimumHeight(0);

        return view;
    }
}
