/*
 * Caps the list's measured height: when maxHeight is positive, the parent's height spec is
 * replaced by an AT_MOST spec of that many pixels, so short content wraps and longer content
 * scrolls inside the cap.
 */
package com.valdeza.counselor.ui.widget.recycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A list that grows with its content up to a maximum height, then scrolls.
 */
public class MaxHeightView extends RecyclerView {

    private int maxHeight;

    public MaxHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // A maxHeight of 0, the default, leaves the parent's spec untouched; a positive one
        // replaces even an exact size from the parent.
        if (maxHeight > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
