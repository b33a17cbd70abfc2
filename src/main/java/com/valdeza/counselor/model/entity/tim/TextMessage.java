/*
 * Wraps a TIM message made of text elements, either received or built from typed text, and renders
 * it in a chat bubble. getSummary copies the message's elements into a list and getString joins
 * the text of each text element, so the bubble and any summary line show the same string.
 */
package com.valdeza.counselor.model.entity.tim;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.ui.adapter.message.MessageAdapter;
import com.tencent.TIMElem;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import java.util.ArrayList;
import java.util.List;

/**
 * 文本消息
 */
public class TextMessage extends Message {

    public TextMessage(TIMMessage message) {
        this.message = message;
    }

    public TextMessage(CharSequence text) {
        // Builds a new outgoing message holding one text element; toString drops any spans the
        // CharSequence carried.
        message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text.toString());
        message.addElement(elem);
    }

    /**
     * The text of the text elements, in order; other elements are left out.
     */
    public static String getString(List<TIMElem> elems, Context context) {
        StringBuilder builder = new StringBuilder();
        // Example: [text "Hi ", image, text "there"] gives "Hi there"; an empty list gives "".
        for (TIMElem elem : elems) {
            if (elem instanceof TIMTextElem) {
                builder.append(((TIMTextElem) elem).getText());
            }
        }
        return builder.toString();
    }

    @Override
    public void showMessage(MessageAdapter.MessageViewHolder holder, Context context) {
        // Removes the views of an earlier message from a reused holder before the new text view is
        // added.
        clearView(holder);
        TextView text = new TextView(ISATApplication.getInstance());
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // Own messages get white text and others get black, to contrast with the two bubble
        // styles.
        text.setTextColor(ISATApplication.getInstance().getResources().getColor(isSelf() ? R.color.white : R.color.black));
        text.setText(getSummary());
        getBubbleView(holder).addView(text);
        showStatus(holder);
    }

    @Override
    public String getSummary() {
        List<TIMElem> elems = new ArrayList<>();
        for (int i = 0; i < message.getElementCount(); i++) {
            elems.add(message.getElement(i));
        }
        return getString(elems, ISATApplication.getInstance());
    }

    @Override
    public void save() {
    }
}
