/*
 * Fills patient rows from a list of UserInfo set by setUsers: an avatar with a gender-based
 * default, a gender icon, the name, an age computed from birth, the bound phone, height, weight
 * and blood type. Each text field is written only when its value is non-empty or positive.
 * Otherwise the view keeps whatever a recycled row held.
 */
package com.valdeza.counselor.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.ui.widget.CircleImageView;
import com.valdeza.counselor.util.AvatarResources;
import com.valdeza.counselor.util.HealthUtils;

import java.util.List;

/**
 * Every row shows the user at its position. The constructor arguments are
 * ignored.
 */
public class PatientInfoAdapter extends BaseItemAdapter {
    /**
     * Null until setUsers runs, which getItemCount reports as zero rows.
     */
    List<UserInfo> users;
    public PatientInfoAdapter(int patientCnt, Fragment fragment) {
    }

    public void setUsers(List<UserInfo> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public void onBindView(ItemViewHolder holder, int position) {
        Context ctx = holder.getItemView().getContext();
        // The gender's default avatar is both the placeholder and the error image.
        int resId = AvatarResources.getDefaultAvatar(users.get(position).gender, false);
        //图片展示
        CircleImageView avatarView = (CircleImageView) holder.findView(R.id.iv_user_ava);
        ImageLoaderProvider.getInstance().display(ctx, avatarView, Uri.parse(users.get(position).getPhotoUrl()), true, resId,
                resId);

        //性别
        ImageView gender = (ImageView) holder.findView(R.id.iv_gender);
        // Genders other than 1 and 0 leave the icon as the recycled row had it.
        if (users.get(position).gender == 1) {
            gender.setImageResource(R.drawable.ic_male);
        } else if (users.get(position).gender == 0) {
            gender.setImageResource(R.drawable.ic_female);
        }
        if (!TextUtils.isEmpty(users.get(position).userName)) {
            holder.setText2(R.id.tv_name, users.get(position).userName);
        }
        if (!TextUtils.isEmpty(users.get(position).birth)) {
            // The age comes from HealthUtils.ageFromBirthday and is followed by a fixed suffix.
            holder.setText2(R.id.tv_age, HealthUtils.ageFromBirthday(users.get(position).birth) + "岁");
        }
        if (!TextUtils.isEmpty(users.get(position).getBindPhone())) {
            holder.setText2(R.id.tv_tel, users.get(position).getBindPhone());
        }
        if (users.get(position).height > 0) {
            holder.setText2(R.id.tv_tel, users.get(position).height / 10 + "");
        }
        if (users.get(position).weight > 0) {
            // The stored value is divided by 10 before display, and values of zero or below are
            // skipped.
            holder.setText2(R.id.tv_weight, users.get(position).weight / 10 + "");
        }
        if (!TextUtils.isEmpty(users.get(position).blood)) {
            holder.setText2(R.id.tv_blood, users.get(position).blood);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_patient_record2;
    }

}
