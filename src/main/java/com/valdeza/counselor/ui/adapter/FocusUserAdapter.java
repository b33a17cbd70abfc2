/*
 * Lists users who follow the current user, each with an avatar, name, follow time, report marker
 * and checkbox, and reports multi-selection to an OnSelectionChangedListener. Two maps keyed by
 * position work together: checkedMap drives what each checkbox shows, and selectedMap holds the
 * positions counted as selected. A checkbox tap updates both maps, rebuilds selectedUsers from
 * selectedMap and notifies the listener. setUsers must run before any bind, because it fills
 * checkedMap with false for every position and onBindView reads that map without a null check.
 */
package com.valdeza.counselor.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.user.FocusUser;
import com.valdeza.counselor.ui.widget.PositionClickListener;
import com.valdeza.counselor.util.AvatarResources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 关注用户列表用
 * 
 */
public class FocusUserAdapter extends BaseItemAdapter {
    List<FocusUser> users;
    /**
     * resetChecked fills this with false for every position, and onBindView unboxes get(position)
     * directly, so a position with no entry here throws.
     */
    private HashMap<Integer, Boolean> checkedMap = new HashMap<>();
    private HashMap<Integer, Boolean> selectedMap = new HashMap<>();
    /**
     * Cleared and rebuilt on each tap and on select-all, then handed to the listener as this same
     * list object.
     */
    private List<FocusUser> selectedUsers = new ArrayList<>();
    private boolean selectAll;
    /**
     * Nothing in the class sets this to false, so taps are always processed.
     */
    private boolean enabled = true;
    private OnSelectionChangedListener listener;

    /**
     * The context argument is not kept.
     */
    public FocusUserAdapter(Context context, OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    public FocusUser getItem(int position) {
        return users.get(position);
    }

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public void onBindView(ItemViewHolder holder, final int position) {
        final FocusUser user = getItem(position);
        ImageView img = (ImageView) holder.findView(R.id.iv_user_ava);
        int res = AvatarResources.getDefaultAvatar(0, false);
        ImageLoaderProvider.getInstance().display(holder.getItemView().getContext(), img, Uri.parse(user.getPhotoUrl()),
                true, res, res);

        holder.setText2(R.id.tv_name, user.getName());
        // The follow time is followed by a fixed text suffix.
        holder.setText2(R.id.tv_tel, user.gzTime + "关注我的");
        holder.setVisible(R.id.iv_gift, false);

        // The add button passes its row position to the inherited item click listener.
        holder.setOnClickListener(R.id.tv_add, new PositionClickListener(onItemClickListener, position));

        CheckBox chd = (CheckBox) holder.findView(R.id.iv_child);
        boolean cked_flag = getCheckedMap().get(position);
        chd.setChecked(cked_flag);


        // Select-all is used up by the first bind after setSelectAll(true): every position goes
        // into selectedMap, the full list is reported, and the flag is reset. With a null listener
        // the flag stays set.
        if (selectAll && listener != null) {
            selectedUsers.clear();
            for (int i = 0; i < users.size(); i++) {
                selectedMap.put(i, true);
                selectedUsers.add(users.get(i));
            }
            listener.onSelectionChanged(users.size(), selectedUsers);
            selectAll = false;
        }

        // Captured at bind time; the notifyDataSetChanged after each tap rebinds the row, so the
        // captured value stays in step with the map.
        final boolean checked = checkedMap.containsKey(position) && checkedMap.get(position);
        holder.findView(R.id.iv_child).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectedUsers.clear();
                if (FocusUserAdapter.this.enabled) {

                    boolean newValue = !checked;
                    checkedMap.put(position, newValue);
                    FocusUserAdapter.this.notifyDataSetChanged();


                    if (newValue) {
                        selectedMap.put(position, newValue);
                    } else {
                        selectedMap.remove(position);
                    }
                    // The size equals the selected count because unchecking removes the key
                    // instead of storing false. Checking rows 0 and 2 and then unchecking 0 leaves
                    // {2}, so the count is 1 and the list holds user 2.
                    int selectedCount = selectedMap.size();
                    if (selectedCount > 0) {
                        Set<Integer> map = selectedMap.keySet();
                        Iterator<Integer> sit = map.iterator();
                        while (sit.hasNext()) {
                            int index = sit.next();
                            boolean selected = selectedMap.get(index);
                            if (selected) {
                                selectedUsers.add(users.get(index));
                            }
                        }

                    } else if (selectedCount == 0) {
                        Set<Integer> map = selectedMap.keySet();
                    }


                    if (listener != null) {
                        listener.onSelectionChanged(selectedCount, selectedUsers);
                    }
                }
            }
        });
        holder.setVisible(R.id.tv_report, user.isreport);
    }

    /**
     * Requires users to be non-null; it writes false for positions 0 to size-1.
     */
    private void resetChecked() {
        for (int i = 0; i < users.size(); ++i) {
            getCheckedMap().put(i, false);
        }
    }

    /**
     * Only records the flag and returns its argument; the selection is applied during the next
     * bind.
     */
    public Boolean setSelectAll(Boolean selectAll) {
        this.selectAll = selectAll;
        return selectAll;
    }

    public HashMap<Integer, Boolean> getCheckedMap() {
        return checkedMap;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_user;
    }

    public HashMap<Integer, Boolean> getSelectedMap() {
        return selectedMap;
    }

    /**
     * Replaces the data, clears the selection and marks every row unchecked, in that order, before
     * the refresh rebinds the rows. A null list throws in resetChecked.
     */
    public void setUsers(List<FocusUser> users) {
        this.users = users;
        selectedMap.clear();
        resetChecked();
        notifyDataSetChanged();
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged(int selectedCount, List<FocusUser> selectedUsers);
    }

}
