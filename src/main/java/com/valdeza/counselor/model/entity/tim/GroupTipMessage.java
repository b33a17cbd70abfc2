/*
 * Shows a group tip (such as members joining or leaving, or profile changes) as a single centred
 * system line with a fixed summary text. Saving a tip does nothing.
 */
package com.valdeza.counselor.model.entity.tim;

import android.content.Context;
import android.view.View;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.ui.adapter.message.MessageAdapter;
import com.tencent.TIMMessage;

/**
 * 群提示消息（成员进出、资料变更等），聊天界面和通知都不显示
 */
public class GroupTipMessage extends Message {

    public GroupTipMessage(TIMMessage message) {
        this.message = message;
    }

    @Override
    public void showMessage(MessageAdapter.MessageViewHolder holder, Context context) {
        // Both chat panels and the notice are hidden, so only the system line is left visible.
        holder.leftPanel.setVisibility(View.GONE);
        holder.rightPanel.setVisibility(View.GONE);
        holder.noticeLayout.setVisibility(View.GONE);
        holder.systemMessage.setVisibility(View.VISIBLE);
        // Always the same fixed string; the tip's own content is not shown.
        holder.systemMessage.setText(getSummary());
    }

    @Override
    public String getSummary() {
        return ISATApplication.getInstance().getString(R.string.summary_group_tips);
    }

    @Override
    public void save() {
    }
}
