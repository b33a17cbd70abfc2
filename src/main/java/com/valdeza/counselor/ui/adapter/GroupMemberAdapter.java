/*
 * Member grid for a group. Ordinary members (type 0) show a nickname and avatar. They are followed
 * by synthetic entries of type 1 (add) and type 2 (remove) that show fixed icons. updateRelations
 * installs the list and, when initData is set, appends those entries. Taps on any avatar go to the
 * item click listener with the position, and that position is how callers tell members apart from
 * the add or remove entries.
 */
package com.valdeza.counselor.ui.adapter;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.im.Relation;

import java.util.ArrayList;

/**
 * Group Member Adapter
 */

public class GroupMemberAdapter extends BaseItemAdapter {
    ArrayList<Relation> relations;

    boolean editable = false;

    public GroupMemberAdapter() {

    }

    public ArrayList<Relation> getRelations() {
        return relations;
    }

    public Relation getItem(int position) {
        return relations.get(position);
    }

    @Override
    public int getItemCount() {
        return relations == null ? 0 : relations.size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_group_member;
    }

    @Override
    public void onBindView(ItemViewHolder holder, final int position) {
       final Relation relation = getItem(position);
        final ImageView iv_ava = (ImageView) holder.findView(R.id.iv_ava);
        TextView tv_groupName = (TextView) holder.findView(R.id.tv_group_name);
        // INVISIBLE rather than GONE keeps the name row's space, so special entries line up with
        // member cells.
        tv_groupName.setVisibility(relation.type == 0 ? View.VISIBLE : View.INVISIBLE);
        if (relation.type == 0) {        //普通成员
            holder.setText2(R.id.tv_group_name, relation.nick);
            int defaultRes = relation.getDefaultRes();
            ImageLoaderProvider.getInstance().display(ISATApplication.getInstance(), iv_ava, Uri.parse(relation.getFaceUrl()),
                    true, defaultRes, defaultRes);
            // The delete badge follows editable, which starts false.
            holder.setVisible(R.id.iv_delete, editable ? true : false);
        } else {      //特殊成员
            // Special entries never show a delete badge. Their icon is set explicitly on each
            // bind, which replaces any avatar left in a recycled view.
            holder.setVisible(R.id.iv_delete, false);
            if (relation.type == 1) {
                holder.setImageRes(R.id.iv_ava, R.drawable.ic_member_add);
            } else if (relation.type == 2) {
                holder.setImageRes(R.id.iv_ava, R.drawable.ic_member_remove);
            }
        }

        holder.setOnClickListener(R.id.iv_ava, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(null, v, position);
            }
        });
    }

    public void updateRelations(boolean initData, ArrayList<Relation> relations) {
        // The passed list is kept and extended in place, so the caller's list also gains the
        // special entries.
        this.relations = relations;
        if (this.relations == null) {
            this.relations = new ArrayList<>();
        }

        if (initData) {
            // The size is measured before anything is appended. For example, 3 members become 5
            // entries (the members, then add, then remove), while an empty or null list becomes a
            // single add entry.
            boolean hasMoreMember = this.relations.size() > 0;
            // type 1: add entry, type 2: remove entry
            this.relations.add(new Relation(1));
            if (hasMoreMember) {
                this.relations.add(new Relation(2));
            }
        }
        notifyDataSetChanged();
    }
}
