/*
 * Shows team members with avatar, name and a captain label, and optionally a role name. The layout
 * is chosen from compact first and then showTypeName, and the bind step adapts the label's
 * visibility to the chosen layout.
 */
package com.valdeza.counselor.ui.adapter;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.util.AvatarResources;
import com.valdeza.counselor.util.SignHelper;

import java.util.List;

public class MemberAdapter extends BaseItemAdapter {
    List<UserInfo> users;
    boolean showTypeName;
    boolean compact=false;

    public MemberAdapter(List<UserInfo> users, boolean showTypeName) {
        this.users = users;
        this.showTypeName=showTypeName;
    }

    public UserInfo getItem(int position) {
        return users.get(position);
    }

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public int getLayoutId() {
        // compact takes precedence, so showTypeName only chooses between the other two layouts
        // when compact is false.
        if(compact){
            return R.layout.list_item_member_2;
        }
        return showTypeName ? R.layout.list_item_member1 : R.layout.list_item_member;
    }

    @Override
    public void onBindView(ItemViewHolder holder, int position) {
        UserInfo userInfo = getItem(position);
        ImageView imageView = (ImageView) holder.findView(R.id.iv_ava);
        // The default avatar depends on gender and is passed as both fallback images while the
        // photo loads or if it fails.
        int defaultAvatar = AvatarResources.getDefaultAvatar(userInfo.gender, true);
        ImageLoaderProvider.getInstance().display(ISATApplication.getInstance(),imageView, Uri.parse(userInfo.getPhotoUrl()), true,defaultAvatar,defaultAvatar);
        holder.setText2(R.id.tv_name, userInfo.getDocName());
        // Only teamUserType 1 shows the captain label. Other members hide it with GONE in the
        // compact layout, where the space collapses, and with INVISIBLE otherwise, where the label
        // keeps its space so rows line up.
        if (userInfo.teamUserType == 1) {
            holder.setText2(R.id.tv_user_type, ISATApplication.getInstance().getString(R.string.captain)); //队长
            holder.findView(R.id.tv_user_type).setVisibility(View.VISIBLE);
        }else{
            if(compact){
                holder.findView(R.id.tv_user_type).setVisibility(View.GONE);
            }else{
                holder.findView(R.id.tv_user_type).setVisibility(View.INVISIBLE);
            }
        }
        if (showTypeName) {
            // Only the showTypeName layout has this view, and the role text is derived from
            // teamUserType.
            holder.setText2(R.id.tv_type_name, SignHelper.getDoctorRoleName(userInfo.teamUserType));
        }
    }
}
