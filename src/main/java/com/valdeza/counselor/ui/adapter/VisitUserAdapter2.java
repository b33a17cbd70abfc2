/*
 * Lists follow-up users with avatar, a name whose keyword matches are highlighted, a completion
 * percentage and a formatted start date. Rows at exactly 100 percent are drawn in gray. setData
 * replaces the list and keyword together, and removeItem takes one row out with item-level
 * notifications.
 */
package com.valdeza.counselor.ui.adapter;

import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.followup.VisitUser;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.util.AvatarResources;
import com.valdeza.counselor.util.DateUtils;
import com.valdeza.counselor.util.TextHighlighter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class VisitUserAdapter2 extends BaseItemAdapter {
    List<VisitUser> visitUsers;

    public String keyword;
    /**
     * Read once when the adapter is created and used as the highlight colour for keyword matches.
     */
    int primaryColor= ContextCompat.getColor(ISATApplication.getInstance(), R.color.colorPrimary);

    public void setData(List<VisitUser> visitUsers,String keyword) {
        this.visitUsers = visitUsers;
        this.keyword=keyword;
        notifyDataSetChanged();
    }

    public VisitUser getItem(int position) {
        return visitUsers.get(position);
    }

    @Override
    public int getItemCount() {
        return visitUsers == null ? 0 : visitUsers.size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_common_user;
    }

    @Override
    public void onBindView(ItemViewHolder holder, int position) {
        VisitUser visitUser=getItem(position);
        ImageView imageView=(ImageView) holder.findView(R.id.iv_ava);
        UserInfo userInfo=visitUser.userObj;
        int defaultAvatar= AvatarResources.getUserAvatar(userInfo.gender, 1003104L);
        ImageLoaderProvider.getInstance().display(holder.getItemView().getContext(),imageView, Uri.parse(userInfo.getPhotoUrl()),true,defaultAvatar,defaultAvatar);
        // keyword comes from setData, and matches in the display name are coloured with
        // primaryColor.
        holder.setText2(R.id.tv_name, TextHighlighter.highlightText(primaryColor,userInfo.getDocName(),keyword));
        holder.setText2(R.id.tv_percent,visitUser.percent+"%");
        holder.setText2(R.id.tv_date,formatVisitTime(visitUser.visitTime));
        // percent is compared as text, so only the exact string "100" counts as complete, and
        // "100.0" does not.
        boolean complete=visitUser.percent.equals("100");
        holder.setTextColorRes(R.id.tv_name,complete ? R.color.shallow_gray: R.color.black);
        holder.setTextColorRes(R.id.tv_percent,complete ? R.color.shallow_gray : R.color.shallow_black);
        holder.setTextColorRes(R.id.tv_date,!complete?R.color.shallow_black:R.color.shallow_gray);
    }

    private String formatVisitTime(String timeStr){
        Date date= DateUtils.parseDate(timeStr);
        // Formats the parsed date as year, month and day separated by Chinese unit characters,
        // followed by a trailing word. A new formatter with the default locale is built on each
        // call.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy年MM月dd日开始");
        return sdf.format(date);
    }

    public void removeItem(int position){
        // The item is removed only when position is in range, but removal is notified in every
        // case.
        if(getItemCount()>position){
            visitUsers.remove(position);
        }
        notifyItemRemoved(position);
        // Rebinds the rows after the removed one so their captured positions move up. For example,
        // removing position 1 from 5 rows leaves 4 and refreshes positions 1 to 3. Removing the
        // last row skips this step.
        if(position!=getItemCount()){
            notifyItemRangeChanged(position,getItemCount()-position);
        }
    }
}
