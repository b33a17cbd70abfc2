/*
 * Binds a list of SuspensionItem contacts into rows showing a name, a trimmed description, an
 * avatar, a set name and tag chips, with an optional footer row at the end that shows the total
 * count. When the adapter is built selectable, tapping a row flips a per-position flag in
 * checkedMap and rebinds every row; otherwise the row tap goes to the shared item click listener.
 * Avatar taps always go to that listener. getSelectedItems and getSelectedAccounts read checkedMap
 * against the current list, and setContacts clears it, so a selection only applies to the list it
 * was made on.
 */
package com.valdeza.counselor.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.contact.TagInfo;
import com.valdeza.counselor.ui.widget.QMUIFloatLayout;
import com.valdeza.counselor.ui.widget.recycleview.SuspensionItem;
import com.valdeza.counselor.util.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 联系人列表适配器
 *
 */
public class ContactPersonAdapter2 extends BaseItemAdapter {

    /**
     * Public, but setContacts is the method that also clears checkedMap and refreshes; assigning
     * this field directly does neither.
     */
    public List<? extends SuspensionItem> contacts;

    /**
     * Keyed by adapter position, not by contact, so it only holds while the list stays unchanged;
     * a missing key counts as unchecked.
     */
    private Map<Integer, Boolean> checkedMap = new HashMap<>();
    private boolean selectable;
    private View footerView;// 脚View
    /**
     * Left and right padding in pixels for each tag chip, converted from 4 dp when the adapter is
     * constructed.
     */
    int padding;

    public ContactPersonAdapter2(boolean check) {
        selectable = check;
        initPadding();
    }
    private void initPadding() {
        padding = DensityUtil.dp2px(ISATApplication.getInstance(), 4.0F);
    }

    public List<? extends SuspensionItem> getContacts() {
        return contacts;
    }

    /**
     * Returns 0; the layout for each row is chosen by view type in getLayoutId(int).
     */
    @Override
    public int getLayoutId() {
        return 0;
    }

    public SuspensionItem getItem(int position) {
        return contacts.get(position);
    }

    /**
     * With a footer the count is one more than the contacts, e.g. 5 contacts give 6 rows; a null
     * list gives 0 either way, so no footer shows without data.
     */
    @Override
    public int getItemCount() {
        if (null != footerView) {
            return contacts != null ? contacts.size() + 1 : 0;
        }
        return contacts != null ? contacts.size() : 0;
    }

    // 1 为脚View，2 为联系人
    @Override
    public int getItemViewType(int position) {
        // Without a footer every row is a contact; with one, only the last position is the footer,
        // e.g. position 5 of 6 rows.
        if (null == footerView) {
            return 2;
        }
        if (position == getItemCount() - 1) {
            return 1;
        }
        return 2;
    }

    @Override
    public int getLayoutId(int viewType) {

        // Type 1 maps to the footer layout only while a footer is set; every other case gets the
        // contact row layout.
        if (footerView != null) {
            if (viewType == 1) {
                return R.layout.fragment_item_footer;
            }
        }

        return R.layout.list_item_contact_person;
    }

    @Override
    public void onBindView(final ItemViewHolder holder, final int position) {
        final Context context = holder.getItemView().getContext();

        if (getItemViewType(position) == 2) {

            if (holder instanceof ItemViewHolder) {
                holder.setVisible(R.id.iv_chose, selectable);
                // Read once per bind; the row click below flips this captured value, which stays
                // current because each toggle calls notifyDataSetChanged and rebinds the row.
                final boolean checked = checkedMap.containsKey(position) && checkedMap.get(position);
                holder.findView(R.id.iv_chose).setSelected(checked);


                final SuspensionItem item = getItem(position);
                String name = item.getIMName();
                String desc = item.getIMDesc();
                String user = item.getIMPhoto();
                int defaultResId = item.getDefaultRes();

                // Trimming first means a description of only spaces counts as empty and hides
                // tv_desp.
                if (!TextUtils.isEmpty(desc)) {
                    desc = desc.trim();
                }
                holder.setVisible(R.id.tv_desp, !TextUtils.isEmpty(desc));
                holder.setText2(R.id.tv_name, name);
                // 去掉末尾的 "null"
                if (desc != null && desc.endsWith("null")) {
                    // E.g. "Cardiologynull" is shown as "Cardiology", and a description that is
                    // exactly "null" is shown as empty text.
                    holder.setText2(R.id.tv_desp, desc.substring(0, desc.length() - 4));
                } else {
                    holder.setText2(R.id.tv_desp, desc);
                }
                // 避免阻塞选择，click事件单独处理
                holder.setOnClickListener(R.id.civ_photo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The view holder argument is null; the listener gets only the clicked
                        // view and the position.
                        onItemClickListener.onItemClick(null, v , position);
                    }
                });
                holder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // In selectable mode a row tap only toggles the selection and never
                        // reaches the listener.
                        if (selectable) {
                            checkedMap.put(position, !checked);
                            notifyDataSetChanged();
                        } else {
                            onItemClickListener.onItemClick(null, view , position);
                        }
                    }
                });

                // 加载头像
                ImageView userImg = (ImageView) holder.findView(R.id.civ_photo);
                // The item's default resource is passed as both the placeholder and the error
                // image.
                ImageLoaderProvider.getInstance().display(ISATApplication.getInstance(), userImg, Uri.parse(user), true, defaultResId, defaultResId);
                String setName = item.getSetName();
                List<TagInfo> tags = item.tagList();
                // Hidden first so a recycled row does not keep an earlier contact's set name; it
                // is shown again below only when setName is non-empty.
                holder.findView(R.id.tv_set_name).setVisibility(View.GONE);
                // The whole tag area is hidden only when there is neither a set name nor any tag.
                if (TextUtils.isEmpty(setName) && (tags == null || tags.size() <= 0)) {
                    holder.setVisible(R.id.ll_tag, false);
                } else {
                    holder.setVisible(R.id.ll_tag, true);
                    holder.setText2(R.id.tv_set_name, setName);
                    holder.setVisible(R.id.tv_set_name, !TextUtils.isEmpty(setName));

                    QMUIFloatLayout layout = (QMUIFloatLayout) holder.findView(R.id.floatlayout);
                    // Chips are rebuilt on every bind, so chips left from a recycled row are
                    // removed first.
                    layout.removeAllViews();
                    if (tags != null && tags.size() > 0) {
                        for (TagInfo tag : tags) {
                            TextView textView = new TextView(context);
                            textView.setPadding(padding, 0, padding, 0);
                            textView.setBackgroundResource(R.drawable.btn_general_blue_border_big_selector);
                            textView.setText(tag.tagName);
                            textView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                            layout.addView(textView);
                        }
                    }
                }
            }
        } else if (getItemViewType(position) == 1) {
            // The footer total is contacts.size(), which does not count the footer row itself.
            holder.setText2(R.id.tv_footer, context.getResources().getString(R.string.tv_total_person1, contacts.size()));
        }

    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        // Reports the footer as an insert at the last position, which getItemCount now includes.
        notifyItemInserted(getItemCount() - 1);
    }

    public void setContacts(List<? extends SuspensionItem> contacts) {
        this.contacts = contacts;
        // Old selections are dropped because checkedMap keys are positions in the previous list.
        checkedMap.clear();
        notifyDataSetChanged();
    }

    /**
     * get checked data
     */
    public List<SuspensionItem> getSelectedItems() {
        // Walks the map's keys, so the result follows HashMap order rather than list order;
        // entries toggled back to false are skipped.
        Set<Integer> keys = checkedMap.keySet();
        List<SuspensionItem> selected = new ArrayList<>();
        for (int i : keys) {
            boolean isChecked = checkedMap.get(i);
            SuspensionItem contact = getItem(i);
            if (isChecked) {
                selected.add(contact);
            }
        }
        return selected;
    }

    /**
     * Same walk as getSelectedItems, but it collects each checked contact's IM account.
     */
    public List<String> getSelectedAccounts() {
        Set<Integer> keys = checkedMap.keySet();
        List<String> selected = new ArrayList<>();
        for (int i : keys) {
            boolean isChecked = checkedMap.get(i);
            SuspensionItem contact = getItem(i);
            if (isChecked) {
                selected.add(contact.getIMAccount());
            }
        }
        return selected;
    }
}
