/*
 * Renders contacts in two levels, GroupItem headers (type 0) and ChildItem rows (type 1), and
 * keeps their check flags consistent both ways. Toggling a group copies its new flag to every
 * child. Toggling a child sets the parent's flag to whether all its children are checked; the
 * parent is found through items, which mirrors the displayed list. Contact rows also show a photo
 * with a per-item default image and one blue-bordered label per tag in tagList. Every toggle ends
 * with notifyDataSetChanged so that all visible rows reflect the new flags.
 */
package com.valdeza.counselor.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.contact.TagInfo;
import com.valdeza.counselor.model.entity.im.ChildItem;
import com.valdeza.counselor.model.entity.im.GroupItem;
import com.valdeza.counselor.ui.widget.QMUIFloatLayout;
import com.valdeza.counselor.ui.widget.RoundedImageView;
import com.valdeza.counselor.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人分组列表
 */

public class ContactServiceAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * 是否显示多选
     */
    private boolean showCheck;

    public ContactServiceAdapter(List<MultiItemEntity> data, boolean showCheck) {
        super(data);
        // This is assigned after the field initializer runs, so items refers to the adapter's own
        // list, which is the list that getParentPosition positions index into.
        this.items = data;
        this.showCheck = showCheck;
        addItemType(0, R.layout.list_expand_group_org);
        addItemType(1, R.layout.list_expand_child_org);
        // Horizontal padding for each tag label, converted once from 4 dp.
        itemPadding = DensityUtil.dp2px(ISATApplication.getInstance(), 4.0F);
    }

    private List<MultiItemEntity> items = new ArrayList<>();

    @Override
    public void setNewData(@Nullable List<MultiItemEntity> data) {
        super.setNewData(data);
        // Without this, the parent lookup in a child's click would index the old list.
        this.items = data;
    }

    int itemPadding;

    @Override
    protected void convert(BaseViewHolder holder, final MultiItemEntity item) {
        Context mContext = holder.itemView.getContext();
        switch (item.getItemType()) {
            case 0:
                final GroupItem groupItem = (GroupItem) item;
                // The header text is the group name with its child count in parentheses, so 3
                // children show "(3)". The divider shows only while the group is collapsed.
                holder.setBackgroundRes(R.id.iv_arrow, groupItem.isExpanded() ? R.drawable.ic_arrow_down : R.drawable.ic_userinfo_more)
                        .setText(R.id.tv_depart_name, groupItem.getGroupName())
                        .setText(R.id.tv_depart_num, String.format("(%s)", groupItem.childCount()))
                        .setVisible(R.id.group_line, !groupItem.isExpanded())
                        .setVisible(R.id.iv_group, showCheck)
                        .addOnClickListener(R.id.tv_depart_name);
                final ImageView groupread = holder.getView(R.id.iv_group);
                groupread.setBackgroundResource(groupItem.isCheck() ? R.drawable.ic_contact_chose : R.drawable.ic_contact_unchose);
                groupread.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        groupItem.setCheck(!groupItem.isCheck());
                        groupread.setBackgroundResource(groupItem.isCheck() ? R.drawable.ic_contact_chose : R.drawable.ic_contact_unchose);
                        //改变所有子选项选中状态
                        for (ChildItem item : groupItem.getSubItems()){
                            item.setCheck(groupItem.isCheck());
                        }
                        notifyDataSetChanged();
                    }
                });
                break;
            case 1:
                final ChildItem childItem = (ChildItem) item;
                holder.setText(R.id.tv_doc_name, childItem.getShowName());
                holder.setVisible(R.id.iv_child, showCheck);
                // The item's own default resource serves as both the placeholder and the error
                // image.
                ImageLoaderProvider.getInstance().display(ISATApplication.getInstance(), (RoundedImageView) holder.getView(R.id.civ_photo),
                        Uri.parse(childItem.getPhotoUrl()), true,
                        childItem.getDefaultRes(),
                        childItem.getDefaultRes());
                final ImageView read = holder.getView(R.id.iv_child);
                read.setBackgroundResource(childItem.isCheck() ? R.drawable.ic_contact_chose : R.drawable.ic_contact_unchose);
                read.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        childItem.setCheck(!childItem.isCheck());
                        read.setBackgroundResource(childItem.isCheck() ? R.drawable.ic_contact_chose : R.drawable.ic_contact_unchose);
                        // The child must have a parent group in the list for this lookup and the
                        // GroupItem cast to succeed.
                        int posInGroup = getParentPosition(item);
                        GroupItem groupItem = (GroupItem) items.get(posInGroup);
                        // One unchecked child is enough to clear the flag. For example, two
                        // checked and one unchecked leave the group unchecked, while checking the
                        // last one checks the group.
                        boolean isAllCheck = true;
                        for (ChildItem cItem : groupItem.getSubItems()) {
                            if (!cItem.isCheck()) {
                                isAllCheck = false;
                            }
                        }
                        groupItem.setCheck(isAllCheck);
                        notifyDataSetChanged();
                    }
                });
                List<TagInfo> tagInfos = childItem.tagList();
                // The tag area is hidden for a null or empty list, such as zero tags, and shown
                // for one or more.
                holder.setVisible(R.id.floatlayout, tagInfos!=null && tagInfos.size()>0);
                QMUIFloatLayout floatLayout = holder.getView(R.id.floatlayout);
                // Without this, recycled rows would keep labels from an earlier contact.
                floatLayout.removeAllViews();
                if(tagInfos!=null){
                    for(TagInfo t:tagInfos){
                        // One label per tag, added in list order, with the blue border background
                        // and 12 sp text.
                        TextView tag = new TextView(mContext);
                        tag.setPadding(itemPadding,0,itemPadding,0);
                        tag.setBackgroundResource(R.drawable.btn_general_blue_border_big_selector);
                        tag.setText(t.tagName);
                        tag.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        floatLayout.addView(tag);
                    }
                }
                break;
        }
    }

}
