/*
 * Lists care teams in one of two layouts. In the normal layout, a row shows the team name, the
 * sign count, a comma-joined member list, a description and an avatar taken from the member whose
 * teamUserType is 1. In sign mode, chosen by the constructor flag, the count label is replaced by
 * a sign button that reports taps through onItemClickListener. When userInfoMode is true, rows
 * switch to a compact name/value layout that shows the sign count beside a trailing arrow icon.
 */
package com.valdeza.counselor.ui.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.sign.TeamInfo;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.ui.widget.PositionClickListener;
import com.valdeza.counselor.util.AvatarResources;
import com.valdeza.counselor.util.DensityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TeamListAdapter extends BaseItemAdapter {
    private List<TeamInfo> teams;
    private boolean userInfoMode = false;
    private boolean showSignButton = false;
    /**
     * 10dp converted to pixels once, using the application's display density.
     */
    private int drawablePadding;

    public TeamListAdapter(boolean signMode) {
        showSignButton = signMode;
        drawablePadding = DensityUtil.dp2px(ISATApplication.getInstance(),10);
    }

    // Returns [comma-joined member names, team owner's photo url, team owner's gender]
    private List<String> summarizeMembers(List<UserInfo> members) {
        // Collections.sort reorders the passed list in place, so the team's own userList ends up
        // sorted by UserInfo's natural order.
        List<String> result = new ArrayList<>(3);
        StringBuilder membersBuilder = new StringBuilder();
        String mUrl = "";
        String mGender = "";
        if (members != null && members.size() > 0) {
            Collections.sort(members);
            for (UserInfo info : members) {
                membersBuilder.append(info.getDocName() + ",");

                // If several members have teamUserType 1, the last one in sorted order supplies
                // the URL and gender; if none do, both stay "".
                if (info.teamUserType == 1L) {
                    mUrl = info.getPhotoUrl();
                    mGender = String.valueOf(info.gender);
                }
            }
        }
        // Example: names A, B and C build "A,B,C," and the trailing comma is cut to give "A,B,C";
        // an empty or null list gives "".
        result.add(membersBuilder.length()> 0? membersBuilder.substring(0, membersBuilder.length() - 1) :"");
        result.add(mUrl);
        result.add(mGender);
        return result;
    }

    public void setTeams(List<TeamInfo> teams) {
        this.teams = teams;
        notifyDataSetChanged();
    }

    public TeamInfo getItem(int position) {
        return teams.get(position);
    }

    @Override
    public int getItemCount() {
        return teams == null ? 0 : teams.size();
    }

    @Override
    public int getLayoutId() {
        // This never returns 0, so the per-view-type overload is not used; the layout follows
        // userInfoMode at the time views are created.
        if(userInfoMode)
            return R.layout.layout_user_info_item;
        else
        return R.layout.list_item_team;
    }

    @Override
    public void onBindView(ItemViewHolder holder, int position) {
        final TeamInfo team = getItem(position);
        if(userInfoMode){
            holder.setText2(R.id.tv_left_name,team.getTeamName());
            TextView tv = (TextView) holder.findView(R.id.tv_value);
            tv.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_userinfo_more,0);
            tv.setCompoundDrawablePadding(drawablePadding);
            tv.setText(String.valueOf(team.getNumSign()));
        }else {
            List<String> memebers = summarizeMembers(team.userList);
            ImageView logo = (ImageView) holder.findView(R.id.iv_img);
            holder.setText2(R.id.tv_team_name, team.getTeamName());
            holder.setText2(R.id.tv_sign_num, team.getNumSign() + "人");
            holder.setText2(R.id.tv_members, memebers.get(0));
            holder.setText2(R.id.tv_des, team.getDesp());

            String gender = memebers.get(2);
            // An empty gender string, which means no member had teamUserType 1, becomes -1;
            // otherwise the stored string is parsed back to an int.
            int defaultIconId = AvatarResources.getUserAvatar(!TextUtils.isEmpty(gender) ? Integer.valueOf(gender) : -1, 1003105L);
            // With no owner found, the URL is "" and an empty Uri is passed, leaving the default
            // avatar to be shown.
            ImageLoaderProvider.getInstance().display(ISATApplication.getInstance(), logo, Uri.parse(memebers.get(1)), true, true, defaultIconId, defaultIconId);
            // In sign mode, the count text set above is replaced by the sign label at 12sp, and
            // its tap reports the bind position.
            if (showSignButton) {
                holder.setTextRes(R.id.tv_sign_num, R.string.sign);
                ((TextView) holder.findView(R.id.tv_sign_num)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                holder.setOnClickListener(R.id.tv_sign_num, new PositionClickListener(onItemClickListener, position));
            }
        }
    }
}
