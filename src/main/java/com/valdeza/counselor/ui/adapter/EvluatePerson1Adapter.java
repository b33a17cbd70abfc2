/*
 * Shows invited reviewers from signList, which stays null (and the list empty) until setSignList
 * supplies data and triggers a redraw. Each row binds the reviewer's nickname, the creation time
 * as a relative time, an avatar and the description. Taps on the delete icon are passed to
 * onItemClickListener with the row's index.
 */
package com.valdeza.counselor.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.work.InviteChildrenList;
import com.valdeza.counselor.ui.widget.PositionClickListener;
import com.valdeza.counselor.util.AvatarResources;
import com.valdeza.counselor.util.TimeFormatUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 应邀评阅专家列表1
 */

public class EvluatePerson1Adapter extends BaseItemAdapter {
    List<InviteChildrenList> signList;
    public EvluatePerson1Adapter(Context c){

    }

    /**
     * There is no bounds or null check: signList must be set and position must be below
     * getItemCount.
     */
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
        holder.setText2(R.id.tv_name, item.getSysUserVO().getNickName());

        String finishTime=item.getTimeCreate();
        // The creation time must match yyyy-MM-dd HH:mm:ss. On a ParseException the stack trace is
        // printed and tv_time keeps whatever text it had.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date finishT = new Date();
        Date date = null;
        String finishTimeStr = finishTime;
        try {
            date = formatter.parse(finishTimeStr);
            TimeFormatUtils.formatTimeAgo(date);
            holder.setText2(R.id.tv_time,TimeFormatUtils.formatTimeAgo(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The delete icon reports holder.index through PositionClickListener to
        // onItemClickListener.
        holder.setOnClickListener(R.id.iv_delete,new PositionClickListener(onItemClickListener,holder.index));
            String imgUrl = item.getSysUserVO().getImgUrl();
            int size = 0;
            boolean isCircle = false;
            // The same default resource is used as the placeholder, the error image and the image
            // for a missing URL.
            int resAvatar = AvatarResources.getDefaultAvatar(size, isCircle);
            // With no image URL nothing is loaded and the default avatar is shown instead.
            if (imgUrl != null) {
                ImageLoaderProvider.getInstance().display(ISATApplication.getInstance(), (ImageView) holder.findView(R.id.civ_photo), Uri.parse(imgUrl), true, resAvatar, resAvatar);
            } else {
                ((ImageView) holder.findView(R.id.civ_photo)).setImageResource(resAvatar);
            }
        holder.setText2(R.id.tv_content, String.valueOf(item.getDescdata()));
    }

    /**
     * Replaces the list and redraws every row; passing null makes getItemCount return 0.
     */
    public void  setSignList (List<InviteChildrenList> signList){
        this.signList = signList;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_evluateperson1;
    }
}
