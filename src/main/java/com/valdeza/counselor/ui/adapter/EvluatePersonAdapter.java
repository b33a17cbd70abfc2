/*
 * Shows each invited reviewer as one line of "userName: description", with the description part
 * coloured by a span. signList is null, and the list empty, until setSignList is called.
 */
package com.valdeza.counselor.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.work.InviteChildrenList;

import java.util.List;

/**
 * 应邀评阅专家列表
 */

public class EvluatePersonAdapter extends BaseItemAdapter {
    List<InviteChildrenList> signList;
    public EvluatePersonAdapter(Context c){

    }

    public InviteChildrenList getItem(int position){
        return signList.get(position);
    }

    @Override
    public int getItemCount() {
        if (signList == null){
            return 0;
        }
        return signList.size();
    }

    @Override
    public void onBindView(ItemViewHolder holder, int position) {
        InviteChildrenList item = getItem(position);
        // Rows whose user or user name is null leave tv_name untouched.
        if (item.getSysUserVO()!=null){
            if (item.getSysUserVO().getUserName()!=null){
                SpannableString ss = new SpannableString(item.getSysUserVO().getUserName()+": "+item.getDescdata());
                int length = item.getSysUserVO().getUserName().length();//子字符串长度
                // The span starts after the name and the ": " separator. For example, the name
                // "abc" has length 3, so the colouring covers index 5 to the end.
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#040B1C")), length+2, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置颜色
                holder.setText2(R.id.tv_name,ss);
            }
        }

    }

    /**
     * Replaces the list and redraws all rows.
     */
    public void  setSignList (List<InviteChildrenList> signList){
        this.signList = signList;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_evluateperson;
    }
}
