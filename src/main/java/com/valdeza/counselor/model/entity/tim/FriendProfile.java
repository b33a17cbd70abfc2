/*
 * Adapts a messaging SDK user profile to the app's profile-summary interface for friend lists. It
 * picks a display name, an avatar address and a group name with fallbacks, and tracks whether the
 * friend is selected in a list. The public userId and userName fields are never set by this class.
 */
package com.valdeza.counselor.model.entity.tim;

import android.content.Context;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.tencent.TIMUserProfile;

/**
 * 好友
 *
 */
public class FriendProfile implements ProfileSummary {

    private TIMUserProfile profile;    //好友资料

    private boolean isSelected;     //是否在列表中被选中

    public long userId;
    public String userName;

    public FriendProfile(TIMUserProfile profile){
        this.profile = profile;
    }

    @Override
    public String getIdentify() {
        return profile.getIdentifier();
    }

    public String getRemark(){
        return profile.getRemark();
    }

    @Override
    public String getName() {
        // Returns the first non-empty of remark, nickname and identifier. For example, an empty
        // remark with nickname "Li" gives "Li".
        return !profile.getRemark().equals("") ? profile.getRemark()
                : !profile.getNickName().equals("") ? profile.getNickName() : profile.getIdentifier();
    }

    @Override
    public String getAvatarUrl() {
        // A null face URL becomes an empty string, so callers always receive a non-null value.
        return profile.getFaceUrl() == null ? "" : profile.getFaceUrl();
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public void onClick(Context context) {

    }

    public String getGroupName(){
        // A friend in no group is listed under the default group name; otherwise only the first
        // group is used.
        if (profile.getFriendGroups().size() == 0 ){
            return ISATApplication.getInstance().getString(R.string.default_group_name);
        } else {
            return (String) profile.getFriendGroups().get(0);
        }
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public int getAvatarRes() {
        return R.drawable.ic_default_ava;
    }

}
