/*
 * Reserves a strip of the given height below every row and paints a filled rectangle into that
 * strip, from the list's left padding plus the inset to its right padding. getItemOffsets makes
 * the room and onDraw fills it, so both must use the same height field.
 */
package com.valdeza.counselor.ui.widget.recycleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a line of the given colour and height under every row, starting the given inset from
 * the left edge.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int height;
    private final int leftInset;

    /**
     * @param colorRes  colour of the line
     * @param heightRes dimension of the line's height
     * @param insetRes  dimension of the left inset, or 0 for none
     */
    public DividerItemDecoration(int colorRes, Context context, int heightRes, int insetRes) {
        paint.setColor(ContextCompat.getColor(context, colorRes));
        height = context.getResources().getDimensionPixelSize(heightRes);
        // A resource id of 0 means no inset, so no dimension is looked up for it.
        leftInset = insetRes == 0 ? 0 : context.getResources().getDimensionPixelSize(insetRes);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom offset is set, so every row, the last one included, gets the gap, and
        // the top of the list gets none.
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + leftInset;
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The strip starts past the child's bottom margin, which is where RecyclerView places
            // the decoration inset; e.g. child bottom 200, margin 8 and height 2 fill 208 to 210.
            int top = child.getBottom() + params.bottomMargin;
            c.drawRect(left, top, right, top + height, paint);
        }
    }
}
