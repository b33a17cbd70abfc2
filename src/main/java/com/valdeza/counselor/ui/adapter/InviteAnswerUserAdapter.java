/*
 * Binds comment entries into rows of the nested horizontal list used by the invite-answer
 * adapters, each showing the comment text, its approval count and the commenter's name, title and
 * avatar. The parent adapter calls setSignList with an entry's comment list. getItemCount treats a
 * null list as empty. Only the approval count forwards taps, with the holder's index, to the item
 * click listener.
 */
package com.valdeza.counselor.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.work.SysUserVOInfo;
import com.valdeza.counselor.model.entity.work.bbsCommentVOList;
import com.valdeza.counselor.ui.widget.PositionClickListener;
import com.valdeza.counselor.util.AvatarResources;

import java.util.List;

public class InviteAnswerUserAdapter extends BaseItemAdapter {
    bbsCommentVOList currentItem;
    List<bbsCommentVOList> items;

    /**
     * The context argument is not stored or used.
     */
    public InviteAnswerUserAdapter(Context context) {
    }

    public bbsCommentVOList getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public void onBindView(ItemViewHolder holder, final int position) {
        this.currentItem = getItem(position);
        if (this.currentItem.getSysUserVO() != null) {
            holder.setText2(R.id.tv_content, this.currentItem.getSysUserVO().getUserName());
        }
        SysUserVOInfo msysUserVOInfo = this.currentItem.getSysUserVO();
        // tv_content ends up holding the comment text, since this call runs after the name was
        // written to the same view above.
        holder.setText2(R.id.tv_content, this.currentItem.getDescdata());
        // Joining with "" turns the count into text, e.g. 3 becomes "3".
        holder.setText2(R.id.tv_luck_childern, "" + this.currentItem.getSupportNum());
        // With no user, the name and title views are cleared and the default avatar is shown.
        if (msysUserVOInfo != null) {
            holder.setText2(R.id.tv_name, this.currentItem.getSysUserVO().getUserName());
            // A null title clears the view so a reused row does not show a previous commenter's
            // title.
            if (this.currentItem.getSysUserVO().getTitlesName() != null) {
                holder.setText2(R.id.tv_teamwork, this.currentItem.getSysUserVO().getTitlesName());
            } else {
                holder.setText2(R.id.tv_teamwork, "");
            }
            String path = msysUserVOInfo.getImgUrl();
            // With a URL the loader shows the photo, with the default avatar as placeholder and
            // error image. Without one, the default avatar is set directly so a reused row does
            // not keep an earlier photo.
            if (path != null) {
                int account = AvatarResources.getDefaultAvatar(0, false);
                ImageLoaderProvider.getInstance().display(ISATApplication.getInstance(), (ImageView) holder.findView(R.id.civ_photo), Uri.parse(path), true, account, account);
            } else {
                ((ImageView) holder.findView(R.id.civ_photo)).setImageResource(AvatarResources.getDefaultAvatar(0, false));
            }
        } else {
            // With no user object, the name and title views are cleared and the default avatar is
            // shown.
            holder.setText2(R.id.tv_name, "");
            holder.setText2(R.id.tv_teamwork, "");
            ((ImageView) holder.findView(R.id.civ_photo)).setImageResource(AvatarResources.getDefaultAvatar(0, false));
        }
        // Only the approval count is clickable, and it reports holder.index.
        holder.setOnClickListener(R.id.tv_luck_childern, new PositionClickListener(this.onItemClickListener, holder.index));
    }

    public void setSignList(List<bbsCommentVOList> data) {
        this.items = data;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_inviteansweruser;
    }
}
