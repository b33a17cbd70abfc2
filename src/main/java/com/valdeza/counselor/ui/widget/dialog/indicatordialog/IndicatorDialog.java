/*
 * Lays out an arrow strip and a RecyclerView in one column, arrow first when it points up, inside
 * a transparent window with no title so only the list and arrow are seen. show(anchor) then places
 * that window by hand: it reads the anchor's screen position, takes x from the alignment and y
 * from the arrow side, and only then shows the dialog.
 */
package com.valdeza.counselor.ui.widget.dialog.indicatordialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.valdeza.counselor.util.StatusBarUtils;

/**
 * A list popup with an arrow pointing at the view it is shown for (see IndicatorBuilder).
 */
public class IndicatorDialog extends Dialog {

    private final IndicatorBuilder builder;
    private final ArrowView arrowView;

    IndicatorDialog(IndicatorBuilder builder) {
        super(builder.activity);
        this.builder = builder;
        Context context = builder.activity;
        float density = context.getResources().getDisplayMetrics().density;
        // The arrow strip is 8 dp tall; the triangle drawn in it is twice that wide.
        int arrowSize = (int) (8 * density);
        // Must come before setContentView, as the platform requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(builder.cancelable);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        arrowView = new ArrowView(context);
        RecyclerView list = new RecyclerView(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(builder.bgColor);
        background.setCornerRadius(builder.radius * density);
        list.setBackground(background);
        list.setLayoutManager(builder.layoutManager);
        list.setAdapter(builder.adapter);
        // Zero or negative heights fall back to wrap content.
        int listHeight = builder.height > 0 ? builder.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        if (builder.arrowDirection == IndicatorBuilder.TOP) {
            content.addView(arrowView, ViewGroup.LayoutParams.MATCH_PARENT, arrowSize);
            content.addView(list, ViewGroup.LayoutParams.MATCH_PARENT, listHeight);
        } else {
            content.addView(list, ViewGroup.LayoutParams.MATCH_PARENT, listHeight);
            content.addView(arrowView, ViewGroup.LayoutParams.MATCH_PARENT, arrowSize);
        }
        setContentView(content);

        Window window = getWindow();
        // Replaces the default dialog frame, so only the rounded list and the arrow are visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!builder.dimEnabled) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    /** Shows the popup next to the anchor, its arrow pointing at it. */
    public void show(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Top-start gravity makes x and y plain offsets from the top left corner.
        params.gravity = Gravity.TOP | Gravity.START;
        params.width = builder.width;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // With right alignment the popup's right edge meets the anchor's: an anchor at x 600 and
        // 100 wide with a 300 px popup gives x 400.
        params.x = builder.gravity == IndicatorBuilder.GRAVITY_RIGHT
                ? location[0] + anchor.getWidth() - builder.width : location[0];
        // The anchor's screen y less the status bar height, which the code treats as the y origin
        // of the window.
        int anchorTop = location[1] - StatusBarUtils.getStatusBarHeight(getContext());
        if (builder.arrowDirection == IndicatorBuilder.TOP) {
            // Arrow on top: the popup starts right below the anchor, e.g. screen y 300, status bar
            // 72 and height 100 give y 328.
            params.y = anchorTop + anchor.getHeight();
        } else {
            // Arrow below: the popup is not shown yet, so its decor view is measured at the set
            // width with free height to learn how tall it will be; a popup 400 px tall over an
            // anchor top of 628 gets y 228, its arrow tip touching the anchor.
            View content = window.getDecorView();
            content.measure(View.MeasureSpec.makeMeasureSpec(builder.width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            params.y = anchorTop - content.getMeasuredHeight();
        }
        window.setAttributes(params);
        show();
    }

    /** The little triangle, drawn at the builder's arrowRatio along the width. */
    private class ArrowView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        ArrowView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Read on each draw so the arrow always matches the list background.
            paint.setColor(builder.bgColor);
            // The tip's x depends only on the popup width and arrowRatio, not on the anchor, so
            // the ratio must match where the anchor falls: width 300, ratio 0.5 and height 24 put
            // the tip at (150, 0) and the base from 126 to 174.
            float x = getWidth() * builder.arrowRatio;
            float h = getHeight();
            path.reset();
            if (builder.arrowDirection == IndicatorBuilder.TOP) {
                path.moveTo(x - h, h);
                path.lineTo(x, 0);
                path.lineTo(x + h, h);
            } else {
                path.moveTo(x - h, 0);
                path.lineTo(x, h);
                path.lineTo(x + h, 0);
            }
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
