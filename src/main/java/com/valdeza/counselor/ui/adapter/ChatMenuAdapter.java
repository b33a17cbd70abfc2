/*
 * Shows chat menu entries as an icon and a title, both taken as resource ids from each ImChatMenu;
 * setMenus swaps the list and refreshes every row, and a null list yields no rows.
 */
package com.valdeza.counselor.ui.adapter;

import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.im.ImChatMenu;

import java.util.List;

/**
 * 聊天菜单适配器
 */
public class ChatMenuAdapter extends BaseItemAdapter {

    List<ImChatMenu> menus;

    /**
     * The list is stored as given, not copied.
     */
    public void setMenus(List<ImChatMenu> menus) {
        this.menus = menus;
        notifyDataSetChanged();
    }

    public ImChatMenu getItem(int position) {
        return menus.get(position);
    }

    @Override
    public int getItemCount() {
        return menus == null ? 0 : menus.size();
    }

    @Override
    public void onBindView(ItemViewHolder holder, int position) {
        ImChatMenu info = getItem(position);
        holder.setImageRes(R.id.iv_img, info.imgRes);
        holder.setTextRes(R.id.tv_name, info.titleRes);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_chat_menu;
    }

}
