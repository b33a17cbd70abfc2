/*
 * Binds group status posts into rows showing the group name, post text, approval and comment
 * counts, a group avatar and a horizontal strip of images. Tapping an image opens
 * DispatchImageActivity with the images of the tapped row's post. Taps on the two counts and the
 * share button go to the shared item click listener with holder.index. Unlike the other list
 * adapters here, it has no setter of its own, so items is filled only by code outside this class.
 * getItemCount returns zero while items is null.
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

public class WorkStatusAdapter extends BaseItemAdapter {
    /**
     * Serves both the nested layout manager and the launch of the image activity.
     */
    Context context;
    WorkStatusInfo currentItem;
    List<WorkStatusInfo> items;

    public WorkStatusAdapter(Context context2) {
        this.context = context2;
    }

    public WorkStatusInfo getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public void onBindView(ItemViewHolder holder, final int position) {
        this.currentItem = getItem(position);
        holder.setText2(R.id.tv_title, this.currentItem.getGroupName());
        holder.setText2(R.id.tv_content, this.currentItem.getDescdata());
        // The counts are converted with String.valueOf, so 0 shows as "0" rather than an empty
        // view.
        holder.setText2(R.id.tv_luck, String.valueOf(this.currentItem.getSupportNum()));
        holder.setText2(R.id.tv_message_response, String.valueOf(this.currentItem.getCommentNum()));
        TextView mTextView = (TextView) holder.findView(R.id.tv_luck);
        // A missing group image is passed as an empty URI; the default avatar is used as
        // placeholder and error image.
        String headImg = this.currentItem.getGroupImg();
        int account = AvatarResources.getDefaultAvatar(0, false);
        ImageLoaderProvider.getInstance().display(ISATApplication.getInstance(), (ImageView) holder.findView(R.id.civ_photo), headImg == null ? Uri.EMPTY : Uri.parse(headImg), true, account, account);
        // A new layout manager and ImageAdapter are made per bind, so a reused row shows only the
        // current post's images.
        RecyclerView Recycler = (RecyclerView) holder.findView(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        Recycler.setLayoutManager(linearLayoutManager);
        ImageAdapter adapter = new ImageAdapter();
        Recycler.setAdapter(adapter);
        adapter.setSignList(this.currentItem.getImgList());
        // The listener reads the list through items.get(position) with the captured position.
        // currentItem may already belong to another row when the tap happens.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int p) {
                // Only taps on civ_photo inside an image item react.
                if (view.getId() == R.id.civ_photo) {
                    Intent intent = new Intent(WorkStatusAdapter.this.context, DispatchImageActivity.class);
                    Bundle bundle = new Bundle();
                    WorkStatusAdapter.this.currentItem.getImgList();
                    // The cast to Serializable fails with ClassCastException unless the list's
                    // runtime type is serializable.
                    bundle.putSerializable("list", (Serializable) WorkStatusAdapter.this.items.get(position).getImgList());
                    intent.putExtras(bundle);
                    WorkStatusAdapter.this.context.startActivity(intent);
                }
            }
        });
        // All three listeners carry holder.index.
        holder.setOnClickListener(R.id.tv_luck, new PositionClickListener(this.onItemClickListener, holder.index));
        holder.setOnClickListener(R.id.tv_message_response, new PositionClickListener(this.onItemClickListener, holder.index));
        holder.setOnClickListener(R.id.iv_share, new PositionClickListener(this.onItemClickListener, holder.index));
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_workstatus;
    }
}
