/*
 * Binds work-status posts into rows showing a nickname, text, creation time, approval and comment
 * counts, a doctor-reply label, an avatar and a horizontal strip of images. Tapping an image opens
 * DispatchImageActivity with that post's image list. Taps on the approval count, comment count and
 * share button go to the shared item click listener. setSignList supplies the list and getSignList
 * returns the same reference. currentItem is overwritten on every bind.
 */
package com.valdeza.counselor.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.ImageAdapter;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.sign.WorkStatusInfo;
import com.valdeza.counselor.ui.activity.DispatchImageActivity;
import com.valdeza.counselor.ui.widget.PositionClickListener;
import com.valdeza.counselor.util.AvatarResources;

import java.io.Serializable;
import java.util.List;

public class WorkStatus1Adapter extends BaseItemAdapter {
    /**
     * Used both for the nested layout manager and to start the image activity, so it must be able
     * to launch activities.
     */
    Context context;
    WorkStatusInfo currentItem;
    List<WorkStatusInfo> items;

    public WorkStatus1Adapter(Context context2) {
        this.context = context2;
    }

    public WorkStatusInfo getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    public List<WorkStatusInfo> getSignList() {
        return this.items;
    }

    @Override
    public void onBindView(ItemViewHolder holder, final int position) {
        this.currentItem = getItem(position);
        holder.setText2(R.id.tv_title, this.currentItem.getNick());
        holder.setText2(R.id.tv_content, this.currentItem.getDescdata());
        holder.setText2(R.id.tv_time, this.currentItem.getTime_create());
        // String.valueOf turns the counts into text, e.g. 7 becomes "7".
        holder.setText2(R.id.tv_luck, String.valueOf(this.currentItem.getSupportNum()));
        holder.setText2(R.id.tv_message_response, String.valueOf(this.currentItem.getCommentNum()));
        TextView mTextView = (TextView) holder.findView(R.id.tv_luck);
        String headImg = this.currentItem.getHeadImg();
        // The doctor-comment flag selects one of two fixed labels, so reused rows always get one
        // written.
        if (this.currentItem.isIsdocComment()) {
            holder.setText2(R.id.tv_doctor_response, "医生已回复");
        } else {
            holder.setText2(R.id.tv_doctor_response, "医生未回复");
        }
        int account = AvatarResources.getDefaultAvatar(0, false);
        // A missing head image is passed as an empty URI.
        ImageLoaderProvider.getInstance().display(ISATApplication.getInstance(), (ImageView) holder.findView(R.id.civ_photo), headImg == null ? Uri.EMPTY : Uri.parse(headImg), true, account, account);
        // A fresh ImageAdapter per bind keeps each row's image strip tied to its own entry.
        RecyclerView Recycler = (RecyclerView) holder.findView(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        Recycler.setLayoutManager(linearLayoutManager);
        ImageAdapter adapter = new ImageAdapter();
        Recycler.setAdapter(adapter);
        adapter.setSignList(this.currentItem.getImgList());
        // The listener takes the post from items.get(position) using the captured bind position,
        // not from currentItem. By the time of a tap, currentItem points at whichever row was
        // bound last.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int p) {
                // Only taps on the civ_photo view inside an image item open the viewer.
                if (view.getId() == R.id.civ_photo) {
                    Intent intent = new Intent(WorkStatus1Adapter.this.context, DispatchImageActivity.class);
                    Bundle bundle = new Bundle();
                    WorkStatus1Adapter.this.currentItem.getImgList();
                    // The image list is cast to Serializable for the Bundle, so its runtime list
                    // type must be serializable or the cast throws ClassCastException.
                    bundle.putSerializable("list", (Serializable) WorkStatus1Adapter.this.items.get(position).getImgList());
                    intent.putExtras(bundle);
                    WorkStatus1Adapter.this.context.startActivity(intent);
                }
            }
        });
        holder.setOnClickListener(R.id.tv_luck, new PositionClickListener(this.onItemClickListener, holder.index));
        holder.setOnClickListener(R.id.tv_message_response, new PositionClickListener(this.onItemClickListener, holder.index));
        holder.setOnClickListener(R.id.iv_share, new PositionClickListener(this.onItemClickListener, holder.index));
    }

    /**
     * Keeps the caller's list reference and rebinds every row; null leaves no rows.
     */
    public void setSignList(List<WorkStatusInfo> data) {
        this.items = data;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_workstatus1;
    }
}
