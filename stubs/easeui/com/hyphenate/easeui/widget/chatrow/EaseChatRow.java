/* Stand-in for EaseUI (Hyphenate's chat UI library, not served by any registry): one row of the message list; subclasses inflate and fill it. */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.widget.EaseChatMessageList;

/**
 * Builds the row in its constructor: onInflateView, then the bubble, avatar, progress and status
 * views found by id, then onFindViewById; setUpView calls onSetUpView and sends bubble and avatar
 * clicks and long clicks to the listener. Unlike EaseUI's row, this stub sets no timestamp, avatar
 * or nickname itself.
 */
public abstract class EaseChatRow extends LinearLayout {
    protected Context context;
    protected LayoutInflater inflater;
    protected EMMessage message;
    protected int position;
    protected BaseAdapter adapter;
    protected View bubbleLayout;
    protected View userAvatarView;
    protected ProgressBar progressBar;
    protected ImageView statusView;

    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        inflater = LayoutInflater.from(context);
        onInflateView();
        bubbleLayout = findViewById(R.id.bubble);
        userAvatarView = findViewById(R.id.iv_userhead);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        statusView = (ImageView) findViewById(R.id.msg_status);
        onFindViewById();
    }

    /** Fills the row and sends clicks on the bubble and the avatar to the listener. */
    public void setUpView(final EaseChatMessageList.MessageListItemClickListener listener) {
        onSetUpView();
        if (bubbleLayout != null) {
            bubbleLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onBubbleClick(message);
                }
            });
            bubbleLayout.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onBubbleLongClick(message);
                    return true;
                }
            });
        }
        if (userAvatarView != null) {
            userAvatarView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onUserAvatarClick(message.getFrom());
                }
            });
            userAvatarView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onUserAvatarLongClick(message.getFrom());
                    return true;
                }
            });
        }
    }

    /** Inflates the row's layout into this view. */
    protected abstract void onInflateView();

    protected abstract void onFindViewById();

    /** Called when the message changed after the row was set up. */
    protected abstract void onViewUpdate(EMMessage msg);

    protected abstract void onSetUpView();
}
