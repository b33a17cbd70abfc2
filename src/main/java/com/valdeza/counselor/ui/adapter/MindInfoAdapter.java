/*
 * Lists PerMindInfo records, each row with an avatar, nickname, short time, a labelled description
 * and a picture picked by the record's mindType. Clicks on the avatar and on the picture go to
 * onItemClickListener.
 */
package com.valdeza.counselor.ui.adapter;

import android.net.Uri;
import android.widget.ImageView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.PerMindInfo;
import com.valdeza.counselor.ui.widget.PositionClickListener;

import java.util.List;

public class MindInfoAdapter extends BaseItemAdapter {

    List<PerMindInfo> mindInfos;

    /**
     * Replaces the list and refreshes; a null list gives zero rows.
     */
    public void setMindInfos(List<PerMindInfo> mindInfos) {
        this.mindInfos = mindInfos;
        notifyDataSetChanged();
    }

    public PerMindInfo getItem(int position){
        return mindInfos.get(position);
    }


    @Override
    public int getItemCount() {
        return mindInfos==null?0: mindInfos.size();
    }

    @Override
    public void onBindView(ItemViewHolder holder, int position) {
        // A null photo URL is passed as an empty Uri, because Uri.parse would throw.
        PerMindInfo item= mindInfos.get(position);
        ImageLoaderProvider.getInstance().display(ISATApplication.getInstance(), (ImageView) holder.findView(R.id.iv_ava), item.userPhotoUrl == null ? Uri.EMPTY : Uri.parse(item.userPhotoUrl), true, R.drawable.ic_default_ava, R.drawable.ic_default_ava);
        holder.setText2(R.id.tv_name,item.nickName);
        holder.setText2(R.id.tv_time,item.getShortTime());
        // The description gets a fixed label prefix; %s turns a null description into the text
        // null.
        holder.setText2(R.id.tv_description,String.format("赠言：%s",item.mindDesp));
        // The org names are written, but the view is then hidden on every bind.
        holder.setText2(R.id.tv_office_name,item.orgNames);
        holder.setVisible(R.id.tv_office_name,false);

        // Each of the five mindType codes picks its own gift drawable; any other value sets no
        // image here.
        if(item.mindType==4004101){
            holder.setImageRes(R.id.iv_gift_pic, R.drawable.ic_gift_one);
        }else if(item.mindType==4004102){
            holder.setImageRes(R.id.iv_gift_pic, R.drawable.ic_gift_two);
        }else if(item.mindType==4004103){
            holder.setImageRes(R.id.iv_gift_pic, R.drawable.ic_gift_three);
        }else if(item.mindType==4004104){
            holder.setImageRes(R.id.iv_gift_pic, R.drawable.ic_gift_four);
        }else if(item.mindType==4004105){
            holder.setImageRes(R.id.iv_gift_pic, R.drawable.ic_gift_five);
        }
        // These listeners are built with holder.index rather than the position argument, so a
        // click reports whatever that field holds.
        holder.setOnClickListener(R.id.iv_ava, new PositionClickListener(onItemClickListener, holder.index));
        holder.setOnClickListener(R.id.iv_gift_pic, new PositionClickListener(onItemClickListener, holder.index));
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_gift;
    }


}
