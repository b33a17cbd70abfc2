/*
 * Shows a list of WaitWorkInfo entries, one list_item_worknotifice row each, through
 * BaseItemAdapter. setSignList replaces the whole list and refreshes; a null list counts as empty.
 * Each row shows the message, name, time, gender and age, and its two buttons and the row body
 * report clicks with the row index.
 */
package com.valdeza.counselor.ui.adapter.message;

import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.user.WaitWorkInfo;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.ItemViewHolder;
import com.valdeza.counselor.ui.widget.PositionClickListener;

import java.util.List;

public class WaitWorkAdapter extends BaseItemAdapter{
    /**
     * Null until setSignList is called; getItem and onBindView read it without a null check.
     */
    List<WaitWorkInfo> signList;

    public WaitWorkInfo getItem(int pos){
        return signList.get(pos);
    }

    @Override
    public int getItemCount() {
        return signList == null ? 0 : signList.size();
    }

    @Override
    public void onBindView(ItemViewHolder holder, int position) {
        holder.setText2(R.id.tv_message,signList.get(position).getOderMsg());
        holder.setText2(R.id.tv_name,signList.get(position).getName());
        // Placeholder age, always overwritten by the real age at the end of this method.
        holder.setText2(R.id.tv_age,"未知");
        holder.setText2(R.id.tv_name1,"患者姓名:");
        holder.setText2(R.id.tv_age1,"患者年龄:");
        holder.setText2(R.id.tv_sex1,"患者性别:");

        holder.setText2(R.id.timestamp,signList.get(position).getTime());
        // Both buttons and the row container share one onItemClickListener, each wrapped with
        // holder.index, so the listener must tell them apart by the clicked view.
        holder.setOnClickListener(R.id.btn_left,new PositionClickListener(onItemClickListener,holder.index));
        holder.setOnClickListener(R.id.btn_right,new PositionClickListener(onItemClickListener,holder.index));
        holder.setOnClickListener(R.id.ll,new PositionClickListener(onItemClickListener,holder.index));

        // Gender code 1 shows the male label, 0 the female label, and any other value the unknown
        // label.
        if(signList.get(position).getGender() ==1){
            holder.setText2(R.id.tv_sex,"男");
        }else if(signList.get(position).getGender()==0){
            holder.setText2(R.id.tv_sex,"女");
        }else {
            holder.setText2(R.id.tv_sex,"未知");
        }
        holder.setText2(R.id.tv_age,String.valueOf(signList.get(position).getAge()));
    }

    public void setSignList(List<WaitWorkInfo> signman){
        signList = signman;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_worknotifice;
    }


}
