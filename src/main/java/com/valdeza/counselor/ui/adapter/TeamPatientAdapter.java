/*
 * Lists team patients, each with an avatar loaded from getHeadImg and a nickname. setPatients
 * swaps the list and redraws. currentPatient holds whichever patient was bound most recently,
 * which after scrolling is just the last row drawn, not a user choice.
 */
package com.valdeza.counselor.ui.adapter;

import android.net.Uri;
import android.widget.ImageView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.sign.TeamPersonInfo;
import com.valdeza.counselor.util.AvatarResources;

import java.util.List;

public class TeamPatientAdapter extends BaseItemAdapter {

    List<TeamPersonInfo> patients;
    TeamPersonInfo currentPatient;

    public void setPatients(List<TeamPersonInfo> patients) {
        this.patients = patients;
        notifyDataSetChanged();
    }

    public TeamPersonInfo getItem(int position) {
        return patients.get(position);
    }

    @Override
    public int getItemCount() {
        return patients == null ? 0 : patients.size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_team_patient;
    }

    @Override
    public void onBindView(com.valdeza.counselor.ui.adapter.ItemViewHolder holder, int position) {
        holder.getItemView().getContext();
        currentPatient = getItem(position);
        String photoUrl = currentPatient.getHeadImg();
        // The gender-0 default avatar is passed twice as the fallback images while the head image
        // loads.
        int defaultIconId=AvatarResources.getDefaultAvatar(0, false);
        ImageLoaderProvider.getInstance().display(ISATApplication.getInstance(), (ImageView)holder.findView(R.id.civ_photo),
                Uri.parse(photoUrl), true, defaultIconId, defaultIconId);
        holder.setText2(R.id.tv_name,currentPatient.getNick());
    }
}
