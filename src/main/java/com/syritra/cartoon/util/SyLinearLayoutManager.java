/*
 * Makes a RecyclerView size itself to its items. Auto-measure is off, so RecyclerView calls
 * onMeasure here. onMeasure takes every adapter position from the recycler, measures it, recycles
 * it and adds up the heights. A vertical list gets the sum of item heights plus vertical margins,
 * and a horizontal one takes the first item's height. The width is always the spec size, and an
 * EXACTLY height spec overrides the computed height.
 */
package com.syritra.cartoon.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class SyLinearLayoutManager extends LinearLayoutManager {

    private static final int HORIZONTAL = 0;
    private static final int VERTICAL = 1;
    private static final int DEFAULT_SIZE = 100;

    private final int[] childSize = new int[2];
    private int defaultSize = DEFAULT_SIZE;
    private boolean sizeCached;
    /**
     * Scratch output of measureChild as {width, height}, reused for every item.
     */
    private int[] measuredSize = new int[2];

    /**
     * Passes the parent's width spec to the child unchanged, but derives the height spec through
     * getChildMeasureSpec, minus the vertical padding.
     */
    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredDimension) {
        View view = recycler.getViewForPosition(position);
        if (view != null) {
            final RecyclerView.LayoutParams p = ((RecyclerView.LayoutParams) view.getLayoutParams());
            final int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), p.height);
            view.measure(widthSpec, childHeightSpec);
            // Measured size plus the child's margins
            measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
            measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
            // Recycle the view; it was only needed for measuring
            recycler.recycleView(view);
        }
    }

    public SyLinearLayoutManager(Context context)
    {
        super(context);
    }

    public SyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // RecyclerView measures through onMeasure below only with auto-measure off
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        // Get the measure specs
        final int specWidthMode = View.MeasureSpec.getMode(widthSpec);
        final int specHeightMode = View.MeasureSpec.getMode(heightSpec);
        final int specWidth = View.MeasureSpec.getSize(widthSpec);
        final int specHeight = View.MeasureSpec.getSize(heightSpec);
        Log.d("state:", state.toString());

        int height = 0;

        // Binds and measures every item, not only the visible ones, so the cost grows with the
        // item count.
        for (int i = 0; i < getItemCount(); i++) {

            try {
                measureChild(recycler, i, widthSpec, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), measuredSize);
            } catch (IndexOutOfBoundsException ie) {
                ie.printStackTrace();
            }
            // Horizontal lists use the first item's height. In vertical lists the heights add up,
            // so items of 200, 300 and 150 px give 650.
            if (getOrientation() == HORIZONTAL) {
                if (i == 0) {
                    height = measuredSize[1];
                }
            } else {
                height = height + measuredSize[1];
            }
        }

        // An EXACTLY spec wins. Under AT_MOST or UNSPECIFIED the summed height is used as it is,
        // even when it exceeds the spec size.
        setMeasuredDimension(specWidth, specHeightMode == View.MeasureSpec.EXACTLY ? specHeight : height);

    }
}
