/*
 * Binds invite-answer entries into list rows, each showing a title, group name, reply and approval
 * counts, an avatar and a horizontal nested list of comments. The caller hands over data through
 * setSignList, which swaps in the list and rebinds every row. getItemCount treats a null list as
 * empty, so no row is bound before data arrives. onBindView records the row's entry in
 * currentItem, fills its views and builds a fresh InviteAnswerUserAdapter for the nested
 * RecyclerView. It forwards taps on three views to the shared item click listener with the
 * holder's index.
 */
package com.valdeza.counselor.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.work.InviteAnswerList;
import com.valdeza.counselor.ui.widget.PositionClickListener;
import com.valdeza.counselor.util.AvatarResources;

import java.util.List;

public class InviteAnswer1Adapter extends BaseItemAdapter {
    Context context;
    /**
     * Entry of the row bound most recently; each onBindView call overwrites it, so it describes
     * only one row at a time.
     */
    InviteAnswerList currentItem;
    List<InviteAnswerList> items;

    public InviteAnswer1Adapter(Context context2) {
        this.context = context2;
    }

    /**
     * Requires setSignList to have supplied a list that covers position; a null list or an index
     * out of range throws.
     */
    public InviteAnswerList getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public void onBindView(ItemViewHolder holder, int position) {
        this.currentItem = getItem(position);
        holder.setText2(R.id.tv_content, this.currentItem.getTitle());
        holder.setText2(R.id.tv_title, this.currentItem.getGroupName());
        // 8 is View.GONE, so the answer button is hidden on every row here even though its text is
        // set further down.
        holder.findView(R.id.iv_share).setVisibility(8);
        // A null reply count shows as zero; a count of 5 shows as "5个回复". The approval count below
        // follows the same rule.
        if (this.currentItem.getCommentNum() == null) {
            holder.setText2(R.id.tv_luck, "0个回复");
        } else {
            holder.setText2(R.id.tv_luck, this.currentItem.getCommentNum() + "个回复");
        }
        if (this.currentItem.getSupportNum() == null) {
            holder.setText2(R.id.tv_message_response, "0次赞同");
        } else {
            holder.setText2(R.id.tv_message_response, this.currentItem.getSupportNum() + "次赞同");
        }
        holder.setText2(R.id.iv_share, "回答");
        String headImg = this.currentItem.getGroupImg();
        // The default avatar is passed as both placeholder and error image, and a null group image
        // becomes Uri.EMPTY instead of a parsed URI.
        int account = AvatarResources.getDefaultAvatar(0, false);
        ImageLoaderProvider.getInstance().display(ISATApplication.getInstance(), (ImageView) holder.findView(R.id.civ_photo), headImg == null ? Uri.EMPTY : Uri.parse(headImg), true, account, account);
        TextView mTextView = (TextView) holder.findView(R.id.tv_luck);
        // The user's own avatar replaces the group image when present
        if (this.currentItem.getUser() != null) {
            String path = this.currentItem.getUser().getImgUrl();
            // A user with no image URL keeps the group image requested above.
            if (path != null) {
                ImageLoaderProvider.getInstance().display(ISATApplication.getInstance(), (ImageView) holder.findView(R.id.civ_photo), Uri.parse(path), true, account, account);
            }
        }
        RecyclerView Recycler = (RecyclerView) holder.findView(R.id.recycler_view);
        // A new layout manager and nested adapter are made on every bind, so a reused row never
        // keeps the previous entry's comments. When the entry has no comment list, the fresh
        // adapter stays empty because its item count treats null as zero.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        Recycler.setLayoutManager(linearLayoutManager);
        InviteAnswerUserAdapter adapter = new InviteAnswerUserAdapter(this.context);
        Recycler.setAdapter(adapter);
        if (this.currentItem.getBbsCommentVOList() != null) {
            adapter.setSignList(this.currentItem.getBbsCommentVOList());
        }
        // All three taps report the same holder.index through the adapter's onItemClickListener.
        holder.setOnClickListener(R.id.tv_luck, new PositionClickListener(this.onItemClickListener, holder.index));
        holder.setOnClickListener(R.id.tv_message_response, new PositionClickListener(this.onItemClickListener, holder.index));
        holder.setOnClickListener(R.id.iv_share, new PositionClickListener(this.onItemClickListener, holder.index));
    }

    /**
     * Keeps the caller's list reference rather than a copy and triggers a full rebind; passing
     * null leaves no rows.
     */
    public void setSignList(List<InviteAnswerList> data) {
        this.items = data;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_inviteanswer1;
    }
}
