/*
 * Binds a contact list into rows that share one layout, plus an optional footer row showing the
 * total count. Items arrive through setItems, which also clears the checked map. In multi-select
 * mode, tapping a row flips its entry in checkedStates (keyed by position) and rebinds everything,
 * and getCheckedAccounts later turns that map into account strings. Outside multi-select, a row
 * tap goes to the inherited onItemClickListener, and a photo tap goes there in either mode. Once
 * setFooterView is called, the footer takes the last position.
 */
package com.valdeza.counselor.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.ui.widget.recycleview.SuspensionItem;
import com.valdeza.counselor.util.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 联系人 依据 constact person 调整样式
 */
public class ContactPersonAdapter extends BaseItemAdapter {

    public List<? extends SuspensionItem> items;
    /**
     * Checked flags keyed by adapter position. A position missing from the map counts as
     * unchecked, and a row toggled off keeps its key with the value false.
     */
    private Map<Integer, Boolean> checkedStates = new HashMap<>();
    private View footerView;
    private boolean multiSelect;

    public ContactPersonAdapter(boolean multiSelect) {
        this.multiSelect = multiSelect;
        initPadding();
    }

    private void initPadding() {
        int padding4 = DensityUtil.dp2px(ISATApplication.getInstance(), 4);

    }
    public SuspensionItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        // With a footer, the count is the item count plus one: for example, 5 contacts give 6,
        // with the footer at position 5. With a footer but no list the count is 0, not 1.
        return footerView != null ?  (items != null ? items.size() + 1 : 0) : (items == null ? 0 : items.size());
    }

    // 1: 底部统计, 2: 联系人条目
    @Override
    public int getItemViewType(int position) {
        // The footer is only ever the last position, and only when a footer view is set; every
        // other position is a contact row.
        return footerView == null ? 2 : (position == getItemCount() - 1? 1: 2);
    }

    @Override
    public int getLayoutId(int viewType) {
        if (footerView != null && viewType == 1) {
            return R.layout.fragment_item_footer;
        } else {
            return R.layout.list_item_contact_person1;
        }
    }

    @Override
    public void onBindView(final ItemViewHolder holder, final int position) {
        Context context = holder.getItemView().getContext();
        int viewType = getItemViewType(position);
        if (viewType == 2) {
            if (holder instanceof ItemViewHolder) {
                holder.setVisible(R.id.iv_chose, multiSelect);
                // A missing key reads as false, so the unboxing of get never sees null here.
                boolean checked = checkedStates.containsKey(position) ? checkedStates.get(position) : false;
                holder.findView(R.id.iv_chose).setSelected(checked);

                SuspensionItem item = getItem(position);

                String IMName = item.getIMName();
                String IMDesc = item.getIMDesc();
                String imPhoto = item.getIMPhoto();

                String titlesName = item.getTitlesName();
                String officeTypeName = item.getofficeTypeName();
                int defaultRes = item.getDefaultRes();

                IMDesc = TextUtils.isEmpty(IMDesc) ? IMDesc : IMDesc.trim();
                holder.setVisible(R.id.tv_desp, !TextUtils.isEmpty(IMDesc));
                //设置名称
                holder.setText2(R.id.tv_name, IMName);
                //设置描述
                holder.setText2(R.id.tv_desp, IMDesc);

                holder.findView(R.id.tv_desp).setVisibility(View.GONE);
                //设置职称
                holder.setText2(R.id.tv_department_name, titlesName);

                // The photo forwards its tap to the listener even in multi-select mode, passing
                // null as the first argument and this row's position.
                holder.setOnClickListener(R.id.civ_photo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(null, v, position);
                    }
                });

                // The bound state is captured for the click handler. Each toggle calls
                // notifyDataSetChanged, so the row is rebound and the next click sees the new
                // value: unchecked, put true, rebind captures true, next tap puts false.
                final boolean checkedCopy = checked;
                holder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (multiSelect) {
                            boolean checked = !checkedCopy;
                            checkedStates.put(position, checked);
                            notifyDataSetChanged();
                        } else {
                            onItemClickListener.onItemClick(null, v, position);
                        }
                    }
                });

                // imPhoto is parsed as a Uri, and ic_default_ava is passed for both drawable
                // arguments of the loader.
                ImageLoaderProvider.getInstance().display(ISATApplication.getInstance(),
                        (ImageView) (holder.findView(R.id.civ_photo)), Uri.parse(imPhoto),
                        true, R.drawable.ic_default_ava, R.drawable.ic_default_ava);
            }
        } else if (getItemViewType(position) == 1) {
            // The footer text formats R.string.tv_total_doctor with the contact count, which does
            // not include the footer row itself.
            holder.setText2(R.id.tv_footer, context.getResources().
                    getString(R.string.tv_total_doctor, items.size()));
        }
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        // Called after the field is set, so getItemCount already includes the footer and the
        // reported insert position is that last row.
        notifyItemInserted(getItemCount() - 1);
    }

    public void setItems(List<? extends SuspensionItem> items) {
        this.items = items;
        // Clearing here keeps stored positions from pointing at rows of the previous list.
        checkedStates.clear();
        notifyDataSetChanged();
    }


    public List<? extends SuspensionItem> getItems() {
        return items;
    }

    /**
     * 获取选中的人员账号列表
     */
    public List<String> getCheckedAccounts() {
        // The HashMap key set has no defined order, so accounts come back in no particular order.
        // Entries whose flag is false are skipped, and each stored position must still be valid
        // for the current items.
        Set<Integer> keys = checkedStates.keySet();
        List<String> accounts = new ArrayList<>();
        for(int index : keys) {
            boolean checked = checkedStates.get(index);
            SuspensionItem item = getItem(index);
            if (checked) {
                accounts.add(item.getIMAccount());
            }
        }
        return accounts;
    }

    /**
     * Layouts for this adapter come from getLayoutId(int viewType); this no-argument form returns
     * 0.
     */
    @Override
    public int getLayoutId() {
        return 0;
    }
}
