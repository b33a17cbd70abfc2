/*
 * Binds invite-answer entries into list rows with a title, group name, reply and approval counts,
 * a group avatar and a nested horizontal list of comments. setData supplies the list together with
 * a type string that decides whether the answer button is hidden. onBindView stores the row's
 * entry in currentItem, fills its views and attaches a fresh InviteAnswerUserAdapter to the row's
 * RecyclerView. Taps on the reply count, approval count and answer button go to the shared item
 * click listener with the holder's index.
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

public class InviteAnswerAdapter extends BaseItemAdapter {
    Context context;
    InviteAnswerList currentItem;
    List<InviteAnswerList> items;
    /**
     * Type string shared by all rows; set only through setData.
     */
    String type;

    public InviteAnswerAdapter(Context context2) {
        this.context = context2;
    }

    /**
     * Must run before any bind, because onBindView calls type.equals and a null type throws there.
     */
    public void setData(List<InviteAnswerList> data, String type2) {
        this.items = data;
        this.type = type2;
        notifyDataSetChanged();
    }

    public InviteAnswerList getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public void onBindView(ItemViewHolder holder, final int position) {
        this.currentItem = getItem(position);
        holder.setText2(R.id.tv_content, this.currentItem.getTitle());
        holder.setText2(R.id.tv_title, this.currentItem.getGroupName());
        // Because the type is the same for every row, either every row has its answer button set
        // GONE or none does.
        if (this.type.equals("社群动态")) {
            holder.findView(R.id.iv_share).setVisibility(8);
        }
        // A null count is shown as zero; 12 replies show as "12个回复".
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
        // A null group image skips the load entirely, so the avatar view keeps whatever the layout
        // or an earlier bind left in it.
        if (headImg != null) {
            int account = AvatarResources.getDefaultAvatar(0, false);
            ImageLoaderProvider.getInstance().display(ISATApplication.getInstance(), (ImageView) holder.findView(R.id.civ_photo), Uri.parse(headImg), true, account, account);
        }
        TextView mTextView = (TextView) holder.findView(R.id.tv_luck);
        RecyclerView Recycler = (RecyclerView) holder.findView(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        Recycler.setLayoutManager(linearLayoutManager);
        // A new nested adapter per bind keeps comments from leaking between reused rows.
        InviteAnswerUserAdapter adapter = new InviteAnswerUserAdapter(this.context);
        Recycler.setAdapter(adapter);
        // The nested list is made VISIBLE (0) only when the entry has at least one comment and
        // GONE (8) for an empty list. A null list leaves visibility unchanged and the fresh
        // adapter empty.
        if (this.currentItem.getBbsCommentVOList() != null) {
            if (this.currentItem.getBbsCommentVOList().size() > 0) {
                adapter.setSignList(this.currentItem.getBbsCommentVOList());
                holder.findView(R.id.recycler_view).setVisibility(0);
            } else {
                holder.findView(R.id.recycler_view).setVisibility(8);
            }
        }
        // The three listeners all carry holder.index.
        holder.setOnClickListener(R.id.tv_luck, new PositionClickListener(this.onItemClickListener, holder.index));
        holder.setOnClickListener(R.id.tv_message_response, new PositionClickListener(this.onItemClickListener, holder.index));
        holder.setOnClickListener(R.id.iv_share, new PositionClickListener(this.onItemClickListener, holder.index));
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_inviteanswer;
    }
}
