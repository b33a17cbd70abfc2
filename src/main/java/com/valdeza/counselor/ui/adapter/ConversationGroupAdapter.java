/*
 * Binds each Note to a row showing its send time, its content and the names of its users.
 */
package com.valdeza.counselor.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.contact.Note;

/**
 * 显示消息发送时间、内容和联系人
 */

public class ConversationGroupAdapter extends BaseQuickAdapter<Note, BaseViewHolder>{

    public ConversationGroupAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Note item) {
        // Names are joined with commas, with a comma placed before every name but the first; three
        // users give "A,B,C", and an empty list gives an empty string.
        StringBuilder ids = new StringBuilder();
        for (int i=0; i<item.userList.size(); i++){
            if (i!=0){
                ids.append(",");
            }
            ids.append(item.userList.get(i).getDocName());
        }
        helper.setText(R.id.tv_time, item.timeSend)
                .setText(R.id.tv_content, item.content)
                .setText(R.id.tv_contacts, ids.toString());
    }

}
