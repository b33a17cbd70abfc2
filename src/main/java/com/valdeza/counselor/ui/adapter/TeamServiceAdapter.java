/*
 * Shows team members with avatar, name, title and department, and marks the team leader with a
 * "队长" label. Items arrive only through setItems.
 */
package com.valdeza.counselor.ui.adapter;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.sign.TeamServiceInfo;
import com.valdeza.counselor.util.AvatarResources;

import java.util.List;

public class TeamServiceAdapter extends BaseItemAdapter {

    List<TeamServiceInfo> items;
    /**
     * Holds whichever item was bound last. Every onBindView call overwrites it, so it does not
     * track any particular row.
     */
    TeamServiceInfo teamServiceInfo;

    public void setItems(List<TeamServiceInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public TeamServiceInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindView(ItemViewHolder holder, int position) {
        teamServiceInfo = getItem(position);
        String url = teamServiceInfo.getHeadImg();
        // The default avatar from AvatarResources, with arguments 0 and false, is passed for both
        // drawable arguments while the head image loads.
        int resId = AvatarResources.getDefaultAvatar(0, false);
        ImageLoaderProvider.getInstance().display(ISATApplication.getInstance(),
                (ImageView) (holder.findView(R.id.civ_photo)), Uri.parse(url), true, resId, resId);
        holder.setText2(R.id.tv_name, teamServiceInfo.getNick());

        // Titles and department are shown when present and cleared otherwise, so a recycled row
        // never keeps text from an earlier item.
        if (teamServiceInfo.getTitlesName() != null) {
            holder.setText2(R.id.tv_department, teamServiceInfo.getTitlesName());
        } else {
            holder.setText2(R.id.tv_department, "");
        }
        if (teamServiceInfo.getDepartmentName() != null) {
            holder.setText2(R.id.tv_doctor_work, teamServiceInfo.getDepartmentName());
        } else {
            holder.setText2(R.id.tv_doctor_work, "");
        }

        // Visibility is set in both branches, so a recycled row never keeps the leader label from
        // another member.
        if (teamServiceInfo.isTeamleader()) {
            holder.setText2(R.id.tv_doc_name, "队长");
            holder.findView(R.id.tv_doc_name).setVisibility(View.VISIBLE);
        } else {
            holder.findView(R.id.tv_doc_name).setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_team_service;
    }
}
