/*
 * Chat row for a recalled message: it inflates the recall layout, looks up its text view, and
 * fills it with the sender-dependent recall notice when the row is set up.
 */
package com.valdeza.counselor.chat;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.valdeza.counselor.R;

public class RecallChatRow2 extends EaseChatRow {

    private TextView textContent;
    
    public RecallChatRow2(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }
    
    @Override
    protected void onInflateView() {
        inflater.inflate(R.layout.em_row_recall_message, this);
    }

    @Override
    protected void onViewUpdate(EMMessage msg) {
    }

    @Override
    protected void onFindViewById() {
        textContent = (TextView) findViewById(R.id.text_content);
    }

    @Override
    protected void onSetUpView() {
        String text = "";
        // Messages this user sent get the fixed self-recall text; received ones use the other
        // format string with the sender's id from getFrom() filled in.
        if(message.direct() == EMMessage.Direct.SEND){
            text = String.format(context.getString(R.string.msg_recall_by_self));
        }else{
            text = String.format(context.getString(R.string.msg_recall_by_user),message.getFrom());
        }
        textContent.setText(text);
    }
}
