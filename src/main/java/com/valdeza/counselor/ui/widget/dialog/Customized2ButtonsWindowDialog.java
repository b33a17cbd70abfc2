/*
 * Builds its layout in code like a simple alert: a title that is always present, a message and a
 * row of two equal buttons. The negative button shows the platform cancel text and only dismisses;
 * the positive button has no text or action until setPositiveButton supplies them, and clicking it
 * does not dismiss by itself.
 */
package com.valdeza.counselor.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdeza.counselor.util.DensityUtil;

/**
 * Dialog with a title, a message and two buttons: "cancel" (dismisses; can be hidden) and a
 * positive button set by the caller.
 */
public class Customized2ButtonsWindowDialog extends Dialog {

    private final TextView titleView;
    private final TextView messageView;
    private final TextView negativeButton;
    private final TextView positiveButton;

    public Customized2ButtonsWindowDialog(Context context) {
        super(context);
        int padding = DensityUtil.dp2px(context, 16);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.setMinimumWidth(DensityUtil.dp2px(context, 280));

        titleView = new TextView(context);
        titleView.setPadding(padding, padding, padding, 0);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.BLACK);
        // Unlike the buttons, the title is never hidden, so with no title set its empty,
        // top-padded view still takes room.
        content.addView(titleView);

        messageView = new TextView(context);
        messageView.setPadding(padding, padding, padding, padding);
        messageView.setTextColor(Color.DKGRAY);
        content.addView(messageView);

        LinearLayout buttons = new LinearLayout(context);
        negativeButton = new TextView(context);
        negativeButton.setText(android.R.string.cancel);
        positiveButton = new TextView(context);
        // Both buttons get zero width and weight 1, so they split the row evenly.
        for (TextView button : new TextView[]{negativeButton, positiveButton}) {
            button.setGravity(Gravity.CENTER);
            button.setPadding(padding, padding, padding, padding);
            buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        positiveButton.setTextColor(Color.parseColor("#FF2E8BEF"));
        // Cancel only closes the dialog; the caller cannot attach a listener to it.
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        content.addView(buttons);
        setContentView(content);
    }

    public void setTitleText(int resId) {
        titleView.setText(resId);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setMessageText(int resId) {
        messageView.setText(resId);
    }

    /**
     * The listener replaces any earlier one and must dismiss the dialog itself if that is wanted.
     */
    public void setPositiveButton(int textRes, View.OnClickListener listener) {
        positiveButton.setText(textRes);
        positiveButton.setOnClickListener(listener);
    }

    /**
     * With cancel GONE, the positive button alone takes the whole row.
     */
    public void hideNegativeButton() {
        negativeButton.setVisibility(View.GONE);
    }
}
