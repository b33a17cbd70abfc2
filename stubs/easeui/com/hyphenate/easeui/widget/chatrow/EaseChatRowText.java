/* Stand-in for EaseUI (Hyphenate's chat UI library, not served by any registry): the plain row: the sender above the message text (or file name). */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.view.Gravity;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.utils.EaseSmileUtils;

public class EaseChatRowText extends EaseChatRow {
    private TextView nameView;
    private TextView contentView;

    public EaseChatRowText(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        setOrientation(VERTICAL);
        setGravity(message.direct() == EMMessage.Direct.SEND ? Gravity.END : Gravity.START);
        nameView = new TextView(context);
        contentView = new TextView(context);
        addView(nameView);
        addView(contentView);
    }

    @Override
    protected void onFindViewById() {
        // The sender's name takes the avatar's role, so taps on it reach onUserAvatarClick, while
        // EaseUI rows use an avatar image.
        userAvatarView = nameView;
        bubbleLayout = contentView;
    }

    @Override
    protected void onSetUpView() {
        nameView.setText(message.getFrom());
        if (message.getBody() instanceof EMTextMessageBody) {
            contentView.setText(EaseSmileUtils.getSmiledText(context, ((EMTextMessageBody) message.getBody()).getMessage()),
                    TextView.BufferType.SPANNABLE);
        } else {
            contentView.setText(((EMNormalFileMessageBody) message.getBody()).getFileName());
        }
    }

    @Override
    protected void onViewUpdate(EMMessage msg) {
        adapter.notifyDataSetChanged();
    }
}
