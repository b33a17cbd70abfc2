/*
 * Lists line users with avatar, name and phone, and hides the add label, checkbox and gift icon on
 * every row. checkedMap gets a false entry for each position from setLineUsers, and each bind
 * reads the checkbox state from it. setLineUsers must therefore run before any row binds. A tap on
 * the ll view reports the row position to the inherited item click listener.
 */
package com.valdeza.counselor.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.user.LineUser;
import com.valdeza.counselor.ui.widget.PositionClickListener;
import com.valdeza.counselor.util.AvatarResources;

import java.util.HashMap;
import java.util.List;

public class LineUserAdapter extends BaseItemAdapter {

    /**
     * Keys are list positions, not users.
     */
    private HashMap<Integer, Boolean> checkedMap = new HashMap<Integer, Boolean>();
    private HashMap<Integer, Boolean> selectedMap = new HashMap<Integer, Boolean>();
    List<LineUser> lineUsers;

    /**
     * Neither argument is stored.
     */
    public LineUserAdapter(Context ctx, long userId) {
    }

    public LineUser getItem(int position) {
        return lineUsers.get(position);
    }

    @Override
    public int getItemCount() {
        return lineUsers == null ? 0 : lineUsers.size();
    }

    @Override
    public void onBindView(final ItemViewHolder holder, final int m) {
        LineUser user = getItem(m);
        ImageView imageView = (ImageView) holder.findView(R.id.iv_user_ava);
        LinearLayout ll = (LinearLayout) holder.findView(R.id.ll);
        TextView tv_add = (TextView) holder.findView(R.id.tv_add);
        CheckBox checkBox = (CheckBox) holder.findView(R.id.iv_child);
        // get(m) yields null for a position with no entry, and unboxing that null throws
        // NullPointerException, so the map needs an entry for every position.
        checkBox.setChecked(getCheckedMap().get(m));
        tv_add.setVisibility(View.GONE);
        checkBox.setVisibility(View.GONE);
        // Gender is fixed at 0, so every row gets the same default avatar as placeholder and error
        // image.
        int gender = 0;
        int avatarId = AvatarResources.getDefaultAvatar(gender, false);
        ImageLoaderProvider.getInstance()
                .display(holder.getItemView().getContext(), imageView, Uri.parse(user.getFaceUrl()),
                        true, avatarId, avatarId);
        holder.setText2(R.id.tv_name, user.getName());
        holder.setText2(R.id.tv_tel, user.getPhone());
        holder.setVisible(R.id.iv_gift, false);

        holder.setOnClickListener(R.id.ll, new PositionClickListener(onItemClickListener, m));
    }

    /**
     * Requires a non-null lineUsers and writes false only for keys 0 to size-1, so entries past
     * the end of a longer earlier list remain.
     */
    private void resetChecked() {
        for (int i = 0; i < lineUsers.size(); i++) {
            getCheckedMap().put(i, false);
        }
    }

    public HashMap<Integer, Boolean> getCheckedMap() {
        return checkedMap;
    }

    /**
     * resetChecked runs before the refresh so that every position has an entry by the time rows
     * bind.
     */
    public void setLineUsers(List<LineUser> lineUsers) {
        this.lineUsers = lineUsers;
        resetChecked();
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_user1;
    }
}
