/* Stand-in for EaseUI (Hyphenate's chat UI library, not served by any registry): the input line of the chat screen: emojicon button, text box, more button, send button. */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EaseChatPrimaryMenu extends LinearLayout {
    final TextView faceButton;
    final EditText editText;
    final TextView moreButton;
    final Button sendButton;

    public EaseChatPrimaryMenu(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        faceButton = new TextView(context);
        faceButton.setText("\u263A");
        editText = new EditText(context);
        moreButton = new TextView(context);
        moreButton.setText("+");
        // The more and send buttons both stay shown here, while EaseUI shows the send button in
        // place of the more button only once text is typed.
        sendButton = new Button(context);
        sendButton.setText("\u53D1\u9001");
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        faceButton.setPadding(padding, padding, padding, padding);
        moreButton.setPadding(padding, padding, padding, padding);
        addView(faceButton);
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(moreButton);
        addView(sendButton);
    }

    public EditText getEditText() {
        return editText;
    }
}
