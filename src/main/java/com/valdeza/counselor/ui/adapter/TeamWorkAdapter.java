/*
 * Lists teams with name, description, follower and topic counts, and a group image. Taps on two
 * regions of each row are reported to the shared listener. The list is supplied through
 * setSignList.
 */
package com.valdeza.counselor.ui.adapter;

import android.net.Uri;
import android.widget.ImageView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.work.TeamWork1Info;
import com.valdeza.counselor.ui.widget.PositionClickListener;
import com.valdeza.counselor.util.AvatarResources;

import java.util.List;

/**
 * 团队列表
 */
public class TeamWorkAdapter extends BaseItemAdapter {

    /**
     * Null until setSignList is called; the count is 0 until then.
     */
    List<TeamWork1Info> items;

    public TeamWork1Info getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindView(ItemViewHolder holder, final int position) {
        TeamWork1Info teamWorkInfo = getItem(position);
        holder.setText2(R.id.tv_teamwork, teamWorkInfo.getGname());
        holder.setText2(R.id.tv_content, teamWorkInfo.getGdesc());
        // Counts are prefixed with fixed labels: for example, a getMemNum of 12 shows "关注  12".
        holder.setText2(R.id.tv_teamwork_person, "关注  " + String.valueOf(teamWorkInfo.getMemNum()));
        holder.setText2(R.id.tv_teamwork_message, "话题  " + String.valueOf(teamWorkInfo.getContentNum()));

        String url = teamWorkInfo.getImgUrl();
        // The default avatar is passed for both drawable arguments while the image URL loads.
        int resId = AvatarResources.getDefaultAvatar(0, false);
        ImageLoaderProvider.getInstance().display(ISATApplication.getInstance(),
                (ImageView) (holder.findView(R.id.civ_photo)), Uri.parse(url), true, resId, resId);

        // Both listeners are built with holder.index rather than the position argument, so the
        // value the listener receives comes from the holder.
        holder.setOnClickListener(R.id.ll_statis, new PositionClickListener(onItemClickListener, holder.index));
        holder.setOnClickListener(R.id.ll_coming, new PositionClickListener(onItemClickListener, holder.index));
    }

    public void setSignList(List<TeamWork1Info> newItems) {
        this.items = newItems;

        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_teamwork1;
    }
}
