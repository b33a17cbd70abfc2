/*
 * A chat row for call records. The base EaseChatRow calls its hooks in this order: inflate the
 * layout, find the views, fill them, and later update. The row shows the message's text in the
 * layout for its direction.
 */
package com.valdeza.counselor.chat;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.valdeza.counselor.R;

/**
 * Row for a call record (a text message flagged is_voice_call or is_video_call): shows the record's
 * text, on the sender's side.
 */
public class VoiceCallRow extends EaseChatRow {

    private TextView contentView;

    public VoiceCallRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        // Received messages use the received layout and every other direction uses the sent one;
        // both layouts must contain tv_chatcontent.
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                R.layout.em_row_received_voice_call : R.layout.em_row_sent_voice_call, this);
    }

    @Override
    protected void onFindViewById() {
        contentView = (TextView) findViewById(R.id.tv_chatcontent);
    }

    @Override
    protected void onSetUpView() {
        // Casts the body to a text body, so the row expects text messages only; any other body
        // type throws ClassCastException here.
        contentView.setText(((EMTextMessageBody) message.getBody()).getMessage());
    }

    @Override
    protected void onViewUpdate(EMMessage msg) {
        // A status change redraws the whole list through the adapter, not just this row.
        adapter.notifyDataSetChanged();
    }
}
