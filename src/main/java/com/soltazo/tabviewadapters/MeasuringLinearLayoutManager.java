/*
 * LinearLayoutManager that sizes its RecyclerView to its content. It measures every adapter item
 * through the recycler and adds their sizes along the scroll orientation. The cross-axis size
 * comes from the first item. An EXACTLY spec from the parent overrides the computed size on that
 * axis.
 */
package com.soltazo.tabviewadapters;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView.LayoutParams;
import android.support.v7.widget.RecyclerView.Recycler;
import android.support.v7.widget.RecyclerView.State;
import android.view.View;
import android.view.ViewGroup;

class MeasuringLinearLayoutManager extends LinearLayoutManager {
    private static final String TAG = MeasuringLinearLayoutManager.class.getSimpleName();

    /**
     * Scratch pair {width, height} that measureChild overwrites for one child and onMeasure reads
     * right away; it is reused for every child and every pass.
     */
    private int[] measuredSizes = new int[2];

    public MeasuringLinearLayoutManager(Context context) {
        super(context);
    }

    // Wraps the content: sums the child sizes along the orientation unless the spec is exact.
    @Override
    public void onMeasure(Recycler recycler, State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);

        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;
        // Every adapter item is measured, not only visible ones. For example, three vertical items
        // 40, 50 and 60 px tall, margins included, give height 150, and width is taken from item
        // 0.
        for (int i = 0; i < getItemCount(); i++) {
            // The child specs use mode 0, which is UNSPECIFIED, so the loop index passed as size
            // does not limit the child.
            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, 0), View.MeasureSpec.makeMeasureSpec(i, 0), measuredSizes);
            if (getOrientation() == LinearLayoutManager.VERTICAL) {
                height += (measuredSizes[1]);
                if (i == 0) { width = measuredSizes[0]; }
            } else {
                width += (measuredSizes[0]);
                if (i == 0) { height = measuredSizes[1]; }
            }
        }

        // Only EXACTLY replaces the computed value; AT_MOST and UNSPECIFIED keep the summed size.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
                break;
            default:
                break;
        }

        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
                break;
            default:
                break;
        }

        setMeasuredDimension(width, height);
    }

    /**
     * Measures one item against the parent's padding and its own layout params, then writes the
     * size plus margins into dims: index 0 for width, 1 for height.
     */
    private void measureChild(Recycler recycler, int position, int widthSpec, int heightSpec, int[] dims) {
        try {
            View view = recycler.getViewForPosition(position);
            if (view != null) {
                LayoutParams p = (LayoutParams) view.getLayoutParams();
                view.measure(ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), p.width),
                        ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), p.height));

                dims[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                dims[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;

                // Returns the view to the recycler so the real layout pass can reuse it.
                recycler.recycleView(view);

            }
        } catch (Exception e) {
            // On an exception, or a null view, dims keeps the previous child's values, and
            // onMeasure adds those in again.
            e.printStackTrace();
        }
    }
}
