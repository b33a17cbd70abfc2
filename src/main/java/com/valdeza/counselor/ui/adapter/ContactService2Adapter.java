/*
 * Renders a two-level contact list of DocGroupItem headers (type 0) and DocGroupChildItem rows
 * (type 1). groupType is fixed at construction and picks the field used as header text and the two
 * tags shown under each contact. items holds the same list the adapter displays; it is set in the
 * constructor and again in setNewData, so a child's click can find its parent row by position.
 * Toggling a group's check icon flips only that group's flag. Toggling a child's icon flips the
 * child, then sets the parent's flag to whether all of its children are checked. Each toggle ends
 * with a full redraw.
 */
package com.valdeza.counselor.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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
import com.valdeza.counselor.model.entity.im.ChildItem;
import com.valdeza.counselor.model.entity.im.GroupItem;
import com.valdeza.counselor.model.entity.user.DocGroupChildItem;
import com.valdeza.counselor.model.entity.user.DocGroupItem;
import com.valdeza.counselor.ui.widget.QMUIFloatLayout;
import com.valdeza.counselor.ui.widget.RoundedImageView;
import com.valdeza.counselor.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 按类型分组的联系人列表
 */

public class ContactService2Adapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * 是否显示多选
     */
    private boolean showCheck;
    /**
     * Only 1, 2 and 3 are handled, showing the parent name, title name or office type name on
     * headers. Any other value binds none of the header fields and leaves both tags with no text.
     */
    private long groupType;
    public ContactService2Adapter(List<MultiItemEntity> data, boolean showCheck, long type) {
        super(data);
        // This runs after the field initializer below, so items ends up as the list given to the
        // adapter rather than the empty list.
        this.items = data;
        this.showCheck = showCheck;
        groupType = type;
        addItemType(0, R.layout.list_expand_group_org);
        addItemType(1, R.layout.list_expand_child_org);
        // Horizontal padding for each tag, converted once from 4 dp.
        itemPadding = DensityUtil.dp2px(ISATApplication.getInstance(), 4.0F);

    }

    private List<MultiItemEntity> items = new ArrayList<>();
    @Override
    public void setNewData(@Nullable List<MultiItemEntity> data) {
        super.setNewData(data);
        // Kept in step with the library's data so that getParentPosition results index the list
        // now shown.
        this.items = data;
    }

    int itemPadding;

    @Override
    protected void convert(BaseViewHolder holder, final MultiItemEntity item) {
        Context mContext = holder.itemView.getContext();
        switch (item.getItemType()) {
            case 0:
                //这里分3种样式
                final DocGroupItem groupItem = (DocGroupItem) item;
                // The three branches differ only in which name fills tv_depart_name; the arrow,
                // divider and click wiring are the same in each.
                if (groupType == 1){
                    holder.setBackgroundRes(R.id.iv_arrow, groupItem.isExpanded() ? R.drawable.ic_arrow_down : R.drawable.ic_userinfo_more)
                            .setText(R.id.tv_depart_name, groupItem.getParentName())
                            .setVisible(R.id.group_line, !groupItem.isExpanded())
                            .setVisible(R.id.iv_group, showCheck)
                            .addOnClickListener(R.id.tv_depart_name);
                }else if (groupType == 2){
                    holder.setBackgroundRes(R.id.iv_arrow, groupItem.isExpanded() ? R.drawable.ic_arrow_down : R.drawable.ic_userinfo_more)
                            .setText(R.id.tv_depart_name, groupItem.getTitleName())
                            .setVisible(R.id.group_line, !groupItem.isExpanded())
                            .setVisible(R.id.iv_group, showCheck)
                            .addOnClickListener(R.id.tv_depart_name);
                }else if (groupType == 3){
                    holder.setBackgroundRes(R.id.iv_arrow, groupItem.isExpanded() ? R.drawable.ic_arrow_down : R.drawable.ic_userinfo_more)
                            .setText(R.id.tv_depart_name, groupItem.getOfficeTypeName())
                            .setVisible(R.id.group_line, !groupItem.isExpanded())
                            .setVisible(R.id.iv_group, showCheck)
                            .addOnClickListener(R.id.tv_depart_name);
                }
                final ImageView groupread = holder.getView(R.id.iv_group);
                groupread.setBackgroundResource(groupItem.isCheck() ? R.drawable.ic_contact_chose : R.drawable.ic_contact_unchose);
                // Set anew on each bind because rows are recycled. This handler changes only the
                // group's flag, not its children's.
                groupread.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        groupItem.setCheck(!groupItem.isCheck());
                        groupread.setBackgroundResource(groupItem.isCheck() ? R.drawable.ic_contact_chose : R.drawable.ic_contact_unchose);
                        notifyDataSetChanged();
                    }
                });
                break;
            case 1:
                final DocGroupChildItem childItem = (DocGroupChildItem) item;
                holder.setText(R.id.tv_doc_name, childItem.getIm().getUserName());
                holder.setVisible(R.id.iv_child, showCheck);
                ImageLoaderProvider.getInstance().display(ISATApplication.getInstance(), (RoundedImageView) holder.getView(R.id.civ_photo),
                        Uri.parse(childItem.getIm().getPhotoUrl()), true,
                        R.drawable.ic_default_ava,
                        R.drawable.ic_default_ava);
                final ImageView read = holder.getView(R.id.iv_child);
                read.setBackgroundResource(childItem.isCheck() ? R.drawable.ic_contact_chose : R.drawable.ic_contact_unchose);
                read.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        childItem.setCheck(!childItem.isCheck());
                        read.setBackgroundResource(childItem.isCheck() ? R.drawable.ic_contact_chose : R.drawable.ic_contact_unchose);
                        // getParentPosition finds the row of the group holding this child. The
                        // cast below then requires that row to be a GroupItem whose sub items are
                        // ChildItem, and the child must have a parent in the list.
                        int posInGroup = getParentPosition(item);
                        GroupItem groupItem = (GroupItem) items.get(posInGroup);
                        // Any unchecked child clears the flag; for example, children that are
                        // checked, unchecked and checked give false. A group with no children
                        // stays true.
                        boolean isAllCheck = true;
                        for (ChildItem cItem : groupItem.getSubItems()){
                            if (!cItem.isCheck()){
                                isAllCheck = false;
                            }
                        }
                        groupItem.setCheck(isAllCheck);
                        notifyDataSetChanged();
                    }
                });
                // The tag area is only made visible here, when the contact has a title name; this
                // method does not hide it.
                if (childItem.getIm().getTitlesName()!=null){
                    holder.setVisible(R.id.floatlayout, true);
                }
                QMUIFloatLayout floatLayout = holder.getView(R.id.floatlayout);
                // Recycled rows keep their old tag views, so those views are cleared before the
                // two new tags are added.
                floatLayout.removeAllViews();
                // 填充两个信息标签
                TextView tag = new TextView(mContext);
                tag.setPadding(itemPadding,0,itemPadding,0);
                // First tag: the title name for type 1, and the department name for types 2 and 3.
                if (groupType == 1){
                    tag.setText(childItem.getIm().getTitlesName());
                }else if (groupType == 2){
                    tag.setText(childItem.getIm().getDepartmentName());
                }else if (groupType == 3){
                    tag.setText(childItem.getIm().getDepartmentName());

                }

                tag.setTextColor(mContext.getResources().getColor(R.color.shallow_black));
                tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                floatLayout.addView(tag);
                TextView tag2 = new TextView(mContext);
                tag2.setPadding(itemPadding,0,itemPadding,0);
                if (groupType == 1){
                    // Second tag: the office type name for types 1 and 2, and the title name for
                    // type 3. An empty value or "无级别" leaves the tag blank, but the tag is still
                    // added to the layout.
                    tag2.setText(!TextUtils.isEmpty(childItem.getIm().getOfficeTypeName()) && !childItem.getIm().getOfficeTypeName().equals("无级别") ? childItem.getIm().getOfficeTypeName() : "");
                }else if (groupType == 2){
                    tag2.setText(!TextUtils.isEmpty(childItem.getIm().getOfficeTypeName()) && !childItem.getIm().getOfficeTypeName().equals("无级别") ? childItem.getIm().getOfficeTypeName() : "");
                }else if (groupType == 3){
                    tag2.setText(!TextUtils.isEmpty(childItem.getIm().getTitlesName()) && !childItem.getIm().getTitlesName().equals("无级别") ? childItem.getIm().getTitlesName() : "");
                }

                tag2.setTextColor(mContext.getResources().getColor(R.color.shallow_black));
                tag2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                floatLayout.addView(tag2);
                break;
        }
    }

}
