/*
 * Leaves a header-height gap above each item that begins a tag group, and onDraw paints a
 * background band with the tag text into that gap. onDrawOver then paints the first visible item's
 * tag at the top of the list, over the rows. Group starts are worked out by position from the data
 * list, so setData must be called whenever the adapter's list is replaced.
 */
package com.valdeza.counselor.ui.widget.recycleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * Letter headers for a contact list: a header with the item's tag above the first item of each
 * tag group, and the current group's header held at the top while the list scrolls. The data
 * must be the list the adapter shows, in the same order.
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {

    private final Paint backgroundPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int headerHeight;
    private final int textLeft;
    private List<? extends SuspensionItem> data;

    public SuspensionDecoration(Context context, List<? extends SuspensionItem> data) {
        this.data = data;
        float density = context.getResources().getDisplayMetrics().density;
        // 28 dp and 16 dp converted to pixels and truncated; the text size is 14 sp, so it follows
        // the user's font scale.
        headerHeight = (int) (28 * density);
        textLeft = (int) (16 * density);
        backgroundPaint.setColor(Color.parseColor("#FFEEEEEE"));
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setData(List<? extends SuspensionItem> data) {
        this.data = data;
    }

    private boolean startsGroup(int position) {
        // Positions outside the data, such as RecyclerView.NO_POSITION (-1) for a view being
        // removed, and items whose isShowSuspension is false never start a group.
        if (data == null || position < 0 || position >= data.size() || !data.get(position).isShowSuspension()) {
            return false;
        }
        // A shown item starts a group when its tag differs from the one before it; e.g. tags A, A,
        // B start groups at 0 and 2. Tags of shown items must not be null.
        return position == 0 || !data.get(position).getSuspensionTag().equals(data.get(position - 1).getSuspensionTag());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (startsGroup(parent.getChildAdapterPosition(view))) {
            outRect.set(0, headerHeight, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (startsGroup(position)) {
                // The header sits directly above the child's top margin, in the space made by
                // getItemOffsets.
                int top = child.getTop() - ((RecyclerView.LayoutParams) child.getLayoutParams()).topMargin - headerHeight;
                drawHeader(c, parent, top, data.get(position).getSuspensionTag());
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(first);
        // Nothing is held at the top when the first visible item has no header.
        if (data == null || position < 0 || position >= data.size() || !data.get(position).isShowSuspension()) {
            return;
        }
        int top = parent.getPaddingTop();
        // The next group's header pushes the held one up as it arrives.
        if (startsGroup(position + 1) && first.getBottom() < top + headerHeight) {
            // E.g. with top padding 0, a header height of 84 and the first item's bottom at 50,
            // top becomes -34, so the held header slides up as the next group's header approaches.
            top = first.getBottom() - headerHeight;
        }
        drawHeader(c, parent, top, data.get(position).getSuspensionTag());
    }

    private void drawHeader(Canvas c, RecyclerView parent, int top, String tag) {
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + headerHeight, backgroundPaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Centres the text vertically: ascent is negative, so subtracting the mean of ascent and
        // descent moves the baseline down from the band's middle.
        float baseline = top + headerHeight / 2f - (metrics.ascent + metrics.descent) / 2;
        c.drawText(tag, parent.getPaddingLeft() + textLeft, baseline, textPaint);
    }
}
