/*
 * Presenter that the chat list adapter calls to build its row view: it returns a RecallChatRow2
 * for the message, position and adapter it is given.
 */
package com.valdeza.counselor.chat;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;

public class RecallChatRow extends EaseChatRowPresenter {
	
    @Override
    protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        return new RecallChatRow2(cxt, message, position, adapter);
    }

}
