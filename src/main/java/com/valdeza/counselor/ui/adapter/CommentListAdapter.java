/*
 * Shows a list of comments. Each row carries the author's name and doctor marker, a relative
 * creation time, a support count, the department, the text, an avatar and an embedded list of up
 * to two replies. setSignList replaces the whole list and redraws. On every bind, onBindView
 * builds a fresh LinearLayoutManager and EvluatePersonAdapter for the row's nested RecyclerView.
 * Taps on a reply's delete icon go to the OnChildDeleteListener from the constructor, together
 * with the reply object. Taps on the row's other controls go to the inherited onItemClickListener
 * through PositionClickListener, carrying holder.index.
 */
package com.valdeza.counselor.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.work.CommentList;
import com.valdeza.counselor.model.entity.work.InviteChildrenList;
import com.valdeza.counselor.ui.widget.PositionClickListener;
import com.valdeza.counselor.util.AvatarResources;
import com.valdeza.counselor.util.TimeFormatUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommentListAdapter extends BaseItemAdapter {

    /**
     * Used for colour lookups and as the context for each nested reply adapter and layout manager.
     */
    Context context;
    List<CommentList> comments;
    private OnChildDeleteListener deleteListener;


    public CommentListAdapter(Context context, OnChildDeleteListener deleteListener) {
        this.context = context;
        this.deleteListener = deleteListener;
    }

    /**
     * RecyclerView binds only positions below getItemCount(), which is 0 while comments is null,
     * so this is not reached with a null list.
     */
    public CommentList getItem(int position) {
        return comments.get(position);
    }

    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_comment;
    }

    @Override
    public void onBindView(ItemViewHolder holder, final int position) {
        final CommentList comment = getItem(position);
        // Without a sysUserVO, none of the row's fields are filled and only the click handlers at
        // the end are set.
        if(comment.getSysUserVO() != null){
            TextView textName = (TextView) holder.findView(R.id.tv_name);
            TextView includeView = (TextView) holder.findView(R.id.tv_include_main);
            // An isDoctor value of 1 gives the name the primary colour and shows tv_include_main;
            // any other value uses clr_040 and hides it, so recycled rows are reset either way.
            if(String.valueOf(comment.getSysUserVO().getIsDoctor()) != null && comment.getSysUserVO().getIsDoctor() == 1 ){
                textName.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                includeView.setVisibility(View.VISIBLE);
            }else{
                textName.setTextColor(context.getResources().getColor(R.color.clr_040));
                includeView.setVisibility(View.GONE);
            }

            holder.setText2(R.id.tv_name,comment.getSysUserVO().getUserName());
            String data = comment.getTimeCreate();
            // timeCreate must match yyyy-MM-dd HH:mm:ss and is read in the device's default time
            // zone before being turned into a relative "time ago" text.
            SimpleDateFormat commentformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date commentDate = new Date();
            try {
                // A null or unparsable timeCreate leaves tv_time unchanged.
                if (data != null) {
                    commentDate = commentformat.parse(data);
                    TimeFormatUtils.formatTimeAgo(commentDate);
                    holder.setText2(R.id.tv_time, TimeFormatUtils.formatTimeAgo(commentDate));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The count is joined directly to the fixed suffix, so a support number of 5 gives
            // "5赞同".
            holder.setText2(R.id.tv_luck,comment.getSupportNum()+"赞同");

            // With a null department, tv_title_name is not touched.
            if(comment.getSysUserVO().getDeptName()!=null){
                holder.setText2(R.id.tv_title_name,String.valueOf(comment.getSysUserVO().getDeptName()));
            }
            // String.valueOf turns a null description into the text "null".
            holder.setText2(R.id.tv_content,String.valueOf(comment.getDescdata()));

            String photoUrl = comment.getSysUserVO().getImgUrl();
            // The gender-0 default avatar is passed twice as the fallback images; with a null
            // photoUrl no load is started and civ_photo is not changed.
            int defaultIconId=AvatarResources.getDefaultAvatar(0, false);
            if(photoUrl!=null) {
                ImageLoaderProvider.getInstance().
                        display(ISATApplication.getInstance(), (ImageView) holder.findView(R.id.civ_photo),
                                Uri.parse(photoUrl), true, defaultIconId, defaultIconId);
            }

            RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.recycler_view);
            TextView evulate_view = (TextView) holder.findView(R.id.tv_evluate_right);


            // The layout manager and adapter are rebuilt on every bind, so the nested list always
            // starts from this comment's replies.
            LinearLayoutManager mLayoutManager= new LinearLayoutManager(context);
            mLayoutManager.setOrientation(OrientationHelper.VERTICAL);
            recyclerView.setLayoutManager(mLayoutManager);
            final EvluatePersonAdapter evluatePersonAdapter = new EvluatePersonAdapter(context);
            recyclerView.setAdapter(evluatePersonAdapter);
            // The nested list holds the first replies in their original order, so a tap at nested
            // position 1 deletes comment.getChildrenList().get(1); the deleteListener from the
            // constructor is called directly.
            evluatePersonAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                if(view.getId() == R.id.iv_delete){
                        if(comment.getChildrenList() != null){
                            deleteListener.onChildDelete(position,comment.getChildrenList().get(position));
                        }
                    }
                }
            });
            if (comment.getChildrenList() != null) {
                List<InviteChildrenList> list = new ArrayList<>();
                if(comment.getChildrenList().size() > 0){
                    // only the first two replies are shown inline
                    if(comment.getChildrenList().size() > 2){
                        for(int i = 0 ; i < 2 ; i ++){
                            list.add(comment.getChildrenList().get(i));

                        }
                        evluatePersonAdapter.setSignList(list);
                    }else{
                        evluatePersonAdapter.setSignList(comment.getChildrenList());
                    }

                    recyclerView.setVisibility(View.VISIBLE);
                }else{
                    recyclerView.setVisibility(View.GONE);
                }


                // With 5 replies the label shows the total, 5, in "查看" + 5 + "条评论", so it counts
                // every reply, not just the two shown.
                if (comment.getChildrenList().size() > 2) {
                    evulate_view.setVisibility(View.VISIBLE);
                    evulate_view.setText("查看" + comment.getChildrenList().size() + "条评论");
                } else {
                    evulate_view.setVisibility(View.GONE);
                }
            } else {
                recyclerView.setVisibility(View.GONE);
                evulate_view.setVisibility(View.GONE);
            }
        }
        // These are set whether or not sysUserVO is present, so all five controls report taps to
        // onItemClickListener with holder.index, the adapter position captured at bind time.
        holder.setOnClickListener(R.id.tv_luck,
                new PositionClickListener(onItemClickListener, holder.index));
        holder.setOnClickListener(R.id.tv_evulate,
                new PositionClickListener(onItemClickListener, holder.index));
        holder.setOnClickListener(R.id.ll_evluate,
                new PositionClickListener(onItemClickListener, holder.index));
        holder.setOnClickListener(R.id.tv_include_main,
                new PositionClickListener(onItemClickListener, holder.index));
        holder.setOnClickListener(R.id.iv_delete,
                new PositionClickListener(onItemClickListener, holder.index));
    }

    /**
     * Keeps the caller's list object itself and redraws every row; passing null empties the list.
     */
    public void setSignList(List<CommentList> datas) {
        this.comments = datas;
        notifyDataSetChanged();
    }
    /**
     * Receives the reply's position in the nested list and the reply itself.
     */
    public interface OnChildDeleteListener {
        void onChildDelete(int position, InviteChildrenList deleteChild);
    }

}
