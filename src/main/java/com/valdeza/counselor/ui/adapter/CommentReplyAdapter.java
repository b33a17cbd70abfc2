/*
 * Lists replies to a comment. Each row shows "@receiver " before the reply text when there is a
 * receiver, plus the sender's avatar and nickname, the like count and a relative time. The like
 * count is marked selected when item.fabulous is set. setComments swaps the list and redraws. A
 * tap on the reply icon, or a like tap on an item not yet liked, goes to onItemClickListener with
 * a null holder and the bind position. A like tap on an already-liked item shows a toast instead.
 */
package com.valdeza.counselor.ui.adapter;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.news.Comment;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.util.AvatarResources;
import com.valdeza.counselor.util.TimeFormatUtils;
import com.valdeza.lib.util.ToastUtil;

import java.util.List;

public class CommentReplyAdapter extends BaseItemAdapter {

    List<Comment> comments;

    public void setComments(List<Comment> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    public Comment getItem(int position) {
        return comments.get(position);
    }

    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_comment_item;
    }


    @Override
    public void onBindView(ItemViewHolder holder, final int position) {
        final Comment item = getItem(position);
        ImageView iv_reply = (ImageView) holder.findView(R.id.iv_user_ava);
        UserInfo receiver = item.userReceiveObj;
        UserInfo sender = item.userSendObj;
        StringBuilder hintBuilder = new StringBuilder();
        if (receiver != null) {
            // A receiver nickname X and comment text Y produce "@X Y"; with no receiver, only Y is
            // shown.
            hintBuilder.append("@" + receiver.nickName + " ");
        }
        hintBuilder.append(item.comment);
        holder.setText2(R.id.tv_comment_content, hintBuilder.toString());
        // Without a sender, the avatar and nickname are left unset for this bind.
        if (sender != null) {
            int defaultIconId = AvatarResources.getDefaultAvatar(sender.gender, false);
            ImageLoaderProvider.getInstance().display(ISATApplication.getInstance(), iv_reply, Uri.parse(sender.getPhotoUrl()), true, true, defaultIconId, defaultIconId);
            holder.setText2(R.id.tv_nickName, sender.nickName);
        }
        holder.setText2(R.id.tv_thumb_number,String.valueOf(item.numGood));
        // timeCreate is read with the pattern yyyy-MM-dd HH:mm:ss before being turned into a
        // relative time.
        holder.setText2(R.id.tv_time, TimeFormatUtils.formatRelativeTime(item.timeCreate,true,"yyyy-MM-dd HH:mm:ss"));
        // The selected state mirrors item.fabulous, so a liked count looks different from an
        // unliked one.
        holder.findView(R.id.tv_thumb_number).setSelected(item.fabulous);

        holder.setOnClickListener(R.id.iv_reply, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The holder argument is null, so listeners have to tell taps apart by the
                    // view and use the position captured at bind time.
                    onItemClickListener.onItemClick(null, v, position);
                }
            }
        });

        holder.setOnClickListener(R.id.tv_thumb_number, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check uses the item captured at bind time; nothing here sets fabulous, so it
                // changes only when the data is updated and rebound.
                if(!item.fabulous) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(null, v, position);
                    }
                }else{
                    ToastUtil.show(ISATApplication.getInstance(), R.string.has_fabulous);
                }
            }
        });

    }
}
