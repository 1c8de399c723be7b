package com.soltazo;

import android.content.Context;
import android.support.wearable.view.WearableListView;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A LinearLayout that fades its icon and name when it is not the centered item.
 */
public class WearableListviewLayout extends LinearLayout implements WearableListView.OnCenterProximityListener {

    private final float mFadedTextAlpha;

    private TextView mCircle, mName;

    public WearableListviewLayout(Context context) {
        this(context, null);
    }

    public WearableListviewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WearableListviewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Rows that are not centered are drawn at 40% opacity, e.g. 40 / 100f = 0.4.
        mFadedTextAlpha = 40 / 100f;
    }

    // Get references to the icon and text in the item layout definition
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both ids must exist in the inflated item layout. Otherwise these stay null and the
        // center callbacks throw.
        mCircle = (TextView) findViewById(R.id.circle);
        mName = (TextView) findViewById(R.id.name);
    }

    /**
     * WearableListView calls this when the row reaches the center. It restores full opacity for
     * both views.
     */
    @Override
    public void onCenterPosition(boolean animate) {
        mName.setAlpha(1f);
        mCircle.setAlpha(1f);
    }

    @Override
    public void onNonCenterPosition(boolean animate) {
        mName.setAlpha(mFadedTextAlpha);
        mCircle.setAlpha(mFadedTextAlpha);
    }
}
