/*
 * Renders a three-level expandable contact list: top rows (type 0, TopItem), group rows (type 1,
 * Group1Item) and contact rows (type 2, Child1Item), each inflated from the layout registered for
 * its type in the constructor. convert casts each item by its type and binds names, expand arrows,
 * divider lines and check icons. showCheck is fixed for the adapter's life and decides whether
 * check icons are shown. Tapping a group's check icon flips that group's flag, copies it to all
 * its children and redraws the list. Each call to setNewData also expands the row at position 2.
 */
package com.valdeza.counselor.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.im.Child1Item;
import com.valdeza.counselor.model.entity.im.Group1Item;
import com.valdeza.counselor.model.entity.im.TopItem;
import com.valdeza.counselor.ui.widget.RoundedImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 按机构分级的联系人列表
 */

public class ContactService1Adapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * 是否显示多选
     */
    private boolean showCheck;

    /**
     * The type numbers must match what each entity's getItemType returns, because convert casts on
     * them; a type 1 row that is not a Group1Item would throw ClassCastException.
     */
    public ContactService1Adapter(List<MultiItemEntity> data, boolean showCheck) {
        super(data);
        this.showCheck = showCheck;
        addItemType(0, R.layout.list_expand_top_org);
        addItemType(1, R.layout.list_expand_group_org);
        addItemType(2, R.layout.list_expand_child_org);
    }

    private List<MultiItemEntity> items = new ArrayList<>();
    @Override
    protected void convert(BaseViewHolder holder, final MultiItemEntity item) {
        Context mContext = holder.itemView.getContext();
        int viewType = holder.getItemViewType();
        viewType = item.getItemType();
        switch (item.getItemType()) {
            case 0:
                final TopItem topItem = (TopItem) item;
                // The divider shows only while the top row is collapsed. Taps on the name are
                // passed to the adapter's item-child click listener rather than handled here.
                holder.setText(R.id.tv_depart_name, topItem.getParentName())
                        .setVisible(R.id.group_line, !topItem.isExpanded())
                        .setVisible(R.id.iv_group, showCheck)
                        .addOnClickListener(R.id.tv_depart_name);
                break;
            case 1:
                final Group1Item group1Item = (Group1Item) item;
                // The arrow points down when expanded, and the child count is shown in
                // parentheses, so 5 children give "(5)".
                holder.setBackgroundRes(R.id.iv_arrow, group1Item.isExpanded() ? R.drawable.ic_arrow_down : R.drawable.ic_userinfo_more)
                        .setText(R.id.tv_depart_name, group1Item.getParentName())
                        .setText(R.id.tv_depart_num, String.format("(%s)", group1Item.getChildNum()))
                        .setVisible(R.id.group_line, !group1Item.isExpanded())
                        .setVisible(R.id.iv_group, showCheck)
                        .addOnClickListener(R.id.tv_depart_name);
                final ImageView groupread = holder.getView(R.id.iv_group);
                groupread.setBackgroundResource(group1Item.isCheck() ? R.drawable.ic_contact_chose : R.drawable.ic_contact_unchose);
                // A new listener is set on every bind because rows are recycled, so it captures
                // the group of the current bind and not one from an earlier row.
                groupread.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        group1Item.setCheck(!group1Item.isCheck());
                        groupread.setBackgroundResource(group1Item.isCheck() ? R.drawable.ic_contact_chose : R.drawable.ic_contact_unchose);
                        //改变所有子选项选中状态
                        for (Iterator iterator = group1Item.getSubItems().iterator(); iterator.hasNext();) {
                            // Every sub item is cast to Child1Item, so a group may hold only
                            // Child1Item children.
                            Child1Item child = (Child1Item) iterator.next();
                            child.setCheck(group1Item.isCheck());
                        }
                        // Redraws all rows so that visible children pick up the copied check
                        // state.
                        notifyDataSetChanged();
                    }
                });
                break;
            case 2:
                Child1Item childItem = (Child1Item) item;
                holder.setText(R.id.tv_doc_name, childItem.getTagUserInfo1().getNick());
                holder.setVisible(R.id.iv_child, showCheck);
                // This icon only mirrors the child's flag. No click is set on it here, so in this
                // adapter a child's flag changes through its group.
                holder.setBackgroundRes(R.id.iv_child, childItem.isCheck() ? R.drawable.ic_contact_chose : R.drawable.ic_contact_unchose);
                ImageLoaderProvider.getInstance().display(ISATApplication.getInstance(), (RoundedImageView) holder.getView(R.id.civ_photo),
                        Uri.parse(childItem.getTagUserInfo1().getFaceUrl()), true,
                        R.drawable.ic_default_ava,
                        R.drawable.ic_default_ava);
                break;
        }

    }

    @Override
    public void setNewData(@Nullable List<MultiItemEntity> data) {
        super.setNewData(data);
        // This runs after the library has replaced the list, so position 2 refers to the new data;
        // the expansion is not animated.
        expand(2, false);
    }
}
