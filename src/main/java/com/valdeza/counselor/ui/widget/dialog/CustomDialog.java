/*
 * Builds the dialog's whole view tree in code: a white vertical column of title, message and a row
 * of two equally weighted buttons. The title and both buttons start hidden; setMessage shows the
 * title only for a non-null title, and each button setter fills in text, colour and listener and
 * makes that button visible. Nothing in the dialog dismisses it on a button click.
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
 * Message dialog with an optional title and up to two buttons (negative on the left, positive on
 * the right). The views exist from construction on, so text and buttons may be set before or
 * after show(); a button appears once it is set and its listener decides whether to dismiss.
 */
public class CustomDialog extends Dialog {

    private final TextView titleView;
    private final TextView messageView;
    private final TextView negativeButton;
    private final TextView positiveButton;

    public CustomDialog(Context context) {
        super(context);
        // 16 dp converted to pixels, shared by the title, message and buttons.
        int padding = DensityUtil.dp2px(context, 16);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        // Keeps the dialog at least 280 dp wide even for short messages.
        content.setMinimumWidth(DensityUtil.dp2px(context, 280));

        titleView = new TextView(context);
        titleView.setPadding(padding, padding, padding, 0);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.BLACK);
        // Hidden so a message without a title takes no space above it.
        titleView.setVisibility(View.GONE);
        content.addView(titleView);

        messageView = new TextView(context);
        messageView.setPadding(padding, padding, padding, padding);
        messageView.setTextSize(16);
        messageView.setTextColor(Color.DKGRAY);
        content.addView(messageView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        negativeButton = createButton(context, padding);
        positiveButton = createButton(context, padding);
        buttons.addView(negativeButton);
        buttons.addView(positiveButton);
        content.addView(buttons);

        setContentView(content);
    }

    private static TextView createButton(Context context, int padding) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setPadding(padding, padding, padding, padding);
        button.setTextSize(16);
        button.setVisibility(View.GONE);
        // Zero width with weight 1 splits the row evenly among visible buttons; a GONE button
        // takes no share, so a single button spans the whole row.
        button.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    /** Sets the message and the title above it; a null title shows none. */
    public void setMessage(CharSequence message, String title) {
        messageView.setText(message);
        titleView.setText(title);
        titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
    }

    public void setNegativeButton(String text, int color, View.OnClickListener listener) {
        setButton(negativeButton, text, color, listener);
    }

    public void setPositiveButton(String text, int color, View.OnClickListener listener) {
        setButton(positiveButton, text, color, listener);
    }

    /**
     * Calling it again replaces text, colour and listener; once shown, a button is never hidden
     * again by this class.
     */
    private static void setButton(TextView button, String text, int color, View.OnClickListener listener) {
        button.setText(text);
        button.setTextColor(color);
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }
}
