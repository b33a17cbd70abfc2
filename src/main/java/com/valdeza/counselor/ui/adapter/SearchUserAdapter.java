/*
 * Lists users found by a search, with the search keyword highlighted in the primary color inside
 * each name and organization text. The fallback avatar is a resource chosen from gender and system
 * type, and each row's item view is tagged with its UserInfo. A positive maxCount caps how many
 * rows are shown, even when more users are set.
 */
package com.valdeza.counselor.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.util.AvatarResources;
import com.valdeza.counselor.util.TextHighlighter;

import java.util.List;

/**
 * 搜索列表医生
 *
 */
public class SearchUserAdapter extends BaseItemAdapter {

    List<UserInfo> users;
    String searchKeyword;
    int primaryColor;
    int maxCount;   // 一共几个
    /**
     * maxCount stays 0 here, which getItemCount treats as no cap.
     */
    public SearchUserAdapter() {
        primaryColor = ContextCompat.getColor(ISATApplication.getInstance(), R.color.colorPrimary);
    }
    public SearchUserAdapter(int maxCount) {
        this.maxCount = maxCount;
        primaryColor = ContextCompat.getColor(ISATApplication.getInstance(), R.color.colorPrimary);
    }
    @Override
    public int getLayoutId() {
        return R.layout.list_item_search_user;
    }

    /**
     * The keyword and the list are replaced together, so highlighting always matches the current
     * results.
     */
    public void setUsers(List<UserInfo> users, String keyword) {
        this.users = users;
        searchKeyword = keyword;
        notifyDataSetChanged();
    }

    public UserInfo getItem(int position) {
        return users.get(position);
    }

    @Override
    public int getItemCount() {
        if (users == null) return 0;
        int size = users.size();
        // E.g. 8 users with maxCount 3 show 3 rows; 2 users with maxCount 3 show 2.
        if (maxCount > 0) {
            return size < maxCount ? size : maxCount;
        }
        return size;

    }

    @Override
    public void onBindView(final ItemViewHolder holder, final int position) {
        Context context = holder.getItemView().getContext();

        final UserInfo item = getItem(position);
        // Stores the bound UserInfo on the row view, so code that only holds the view can read it
        // back.
        holder.getItemView().setTag(item);

        ImageView photoImage = (ImageView) holder.findView(R.id.civ_photo);
        int resId = AvatarResources.getUserAvatar(item.gender, item.sysType);
        ImageLoaderProvider.getInstance().display(context, photoImage, Uri.parse(item.getPhotoUrl()), true, resId, resId);

        String desc = item.orgNames;
        boolean hasDesc = !TextUtils.isEmpty(desc);
        // The organization line is hidden when orgNames is empty; it is only highlighted and
        // filled when there is text.
        holder.setVisible(R.id.ll_desc, hasDesc);
        if (hasDesc) {
            holder.setText2(R.id.tv_org, TextHighlighter.highlightText(primaryColor, desc, searchKeyword));
        }
        holder.setText2(R.id.tv_depart, item.departmentName);
        holder.setText2(R.id.tv_name, TextHighlighter.highlightText(primaryColor, item.getDocName(), searchKeyword));
    }
}
