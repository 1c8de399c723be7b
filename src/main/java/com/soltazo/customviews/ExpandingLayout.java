/*
 * RelativeLayout that remembers its latest height and caps later measurements to it, passing each
 * size change to an optional ExpandableFeedItem; setExpandedHeight moves the cap, and 0 or less
 * removes it.
 */
package com.soltazo.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ExpandingLayout extends RelativeLayout {
    private int expandedHeight;
    private ExpandableFeedItem sizeListener;

    protected ExpandingLayout() {
        super(null);
    }

    public ExpandingLayout(Context context) {
        super(context);
    }

    public ExpandingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expandedHeight > 0) {
            // Example: with expandedHeight 300 and a parent offering exactly 500, the spec becomes
            // AT_MOST 300.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(expandedHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The new height becomes the cap, so the layout cannot grow past it until
        // setExpandedHeight raises or clears it.
        expandedHeight = h;
        if (sizeListener != null) {
            sizeListener.onHeightChanged(h);
        }
    }

    public int getExpandedHeight() {
        return expandedHeight;
    }
    public void setExpandedHeight(int height) {
        expandedHeight = height;
    }
    public void setSizeChangedListener(ExpandableFeedItem listener) {
        sizeListener = listener;
    }
}
