/* Stand-in for EaseUI (Hyphenate's chat UI library, not served by any registry): the title bar of the chat screen: back on the left, the title, details on the right. */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EaseTitleBar extends LinearLayout {
    private final TextView leftLayout;
    private final TextView titleView;
    private final TextView rightLayout;

    public EaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        leftLayout = new TextView(context);
        // The back and details controls are text glyphs here, while EaseUI's title bar shows
        // images.
        leftLayout.setText("<");
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        rightLayout = new TextView(context);
        rightLayout.setText("\u2026");
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        leftLayout.setPadding(padding, padding, padding, padding);
        rightLayout.setPadding(padding, padding, padding, padding);
        addView(leftLayout);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightLayout);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setLeftLayoutClickListener(OnClickListener listener) {
        leftLayout.setOnClickListener(listener);
    }

    public void setRightLayoutClickListener(OnClickListener listener) {
        rightLayout.setOnClickListener(listener);
    }
}
