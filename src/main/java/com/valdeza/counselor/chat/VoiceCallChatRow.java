/*
 * Presenter that answers each create request from the chat adapter with a new VoiceCallRow built
 * from the same context, message, position and adapter.
 */
package com.valdeza.counselor.chat;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;

public class VoiceCallChatRow extends EaseChatRowPresenter {
	
    /**
     *  创建chat row返回给adapter
     */
    @Override
    protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter){

        return new VoiceCallRow(cxt, message, position, adapter);
    }
}
