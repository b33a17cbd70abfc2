/*
 * Lists phone contacts with an action button whose text, colour and background depend on whether
 * the contact has a linked userInfo and, if so, on familyId. Both the button and the whole row
 * forward clicks to onItemClickListener with a null first argument, the clicked view and the row
 * position, so the listener tells them apart by the view.
 */
package com.valdeza.counselor.ui.adapter;

import android.view.View;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.PhoneContact;

import java.util.List;

public class PhoneContactAdapter extends BaseItemAdapter {
    public List<PhoneContact> contacts;

    public void setContacts(List<PhoneContact> contacts){
        this.contacts=contacts;
        notifyDataSetChanged();
    }

    public PhoneContact getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public int getItemCount() {
        return contacts==null?0:contacts.size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_mine_contact;
    }

    @Override
    public void onBindView(ItemViewHolder holder, final int position) {
        PhoneContact phoneContact=getItem(position);
        holder.setText2(R.id.tv_phone_name,phoneContact.name);
        // The account-name line appears only for contacts that have a userInfo.
        holder.setVisible(R.id.tv_account_name,phoneContact.userInfo!=null);
        if(phoneContact.userInfo!=null){
            holder.setText2(R.id.tv_account_name,ISATApplication.getInstance().getString(R.string.account_user_name,phoneContact.userInfo.getDocName()));
            // familyId 0L shows the blue filled button with the addition text. Any other value
            // shows the added text in gray on a transparent background.
            if(phoneContact.familyId==0L){
                holder.setBackgroundRes(R.id.tv_submit,R.drawable.bg_general_frame_blue_big_selector);
                holder.setTextColorRes(R.id.tv_submit,R.color.white);
                holder.setTextRes(R.id.tv_submit,R.string.addition);
            }else {
                holder.setBackgroundRes(R.id.tv_submit,R.color.transparent);
                holder.setTextColorRes(R.id.tv_submit,R.color.gray);
                holder.setTextRes(R.id.tv_submit,R.string.added);
            }
        }else {
            // A contact with no userInfo gets the invite text with a primary-colour bordered
            // button.
            holder.setTextRes(R.id.tv_submit,R.string.summary_group_invite);
            holder.setTextColorRes(R.id.tv_submit,R.color.colorPrimary);
            holder.setBackgroundRes(R.id.tv_submit,R.drawable.btn_general_blue_border_big_selector);
        }
        holder.setOnClickListener(R.id.tv_submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onItemClickListener must be set before the first click, and position is the one
                // captured when the row was bound.
                onItemClickListener.onItemClick(null,v,position);
            }
        });

        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(null,v,position);
            }
        });
    }
}
