/*
 * getItemOffsets reserves a blank strip above each row whose adapter position is a key in the map.
 * onDraw runs before the rows are drawn and paints that key's text into the strip. The keys are
 * adapter positions, so they have to be updated when rows are inserted or removed.
 */
package com.valdeza.counselor.util.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.Map;

/**
 * Draws a header line above the list positions named in the map (e.g. a year above the first
 * entry of that year). The map is read at each draw, so it may be refilled as the list changes.
 */
public class HeaderItemDecoration extends RecyclerView.ItemDecoration {

    private final Map<Integer, String> headers;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int headerHeight;
    private final int textLeft;

    public HeaderItemDecoration(Context context, Map<Integer, String> headers) {
        this.headers = headers;
        float density = context.getResources().getDisplayMetrics().density;
        // For example, at density 2 the strip is 64 pixels high and the text starts 32 pixels in.
        headerHeight = (int) (32 * density);
        textLeft = (int) (16 * density);
        textPaint.setColor(Color.DKGRAY);
        // scaledDensity makes the text follow the user's font-size setting, while the strip height
        // does not.
        textPaint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (headers.containsKey(parent.getChildAdapterPosition(view))) {
            outRect.set(0, headerHeight, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            String header = headers.get(parent.getChildAdapterPosition(child));
            if (header != null) {
                // Puts the middle of the text at the middle of the strip: e.g. top 200, strip 64,
                // ascent -30 and descent 8 give 200 - 32 - (-11) = 179.
                float baseline = child.getTop() - headerHeight / 2f - (metrics.ascent + metrics.descent) / 2;
                c.drawText(header, parent.getPaddingLeft() + textLeft, baseline, textPaint);
            }
        }
    }
}
