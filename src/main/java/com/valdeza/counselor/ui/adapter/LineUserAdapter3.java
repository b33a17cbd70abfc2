/*
 * Lists users with an avatar, name, phone and checkbox, and reports multi-selection to a
 * LineUserSelectionListener. checkedMap, keyed by position, sets what each checkbox shows;
 * selectedMap holds the positions counted as selected. A checkbox tap flips the checked flag, adds
 * or removes the position in selectedMap, rebuilds selectedUsers and notifies the listener.
 * setLineUsers must be called before binding, since it seeds checkedMap with false for every row
 * and onBindView unboxes those entries directly. A whole-row click goes to the inherited item
 * click listener.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class LineUserAdapter3 extends BaseItemAdapter {

    List<LineUser> lineUsers;
    private long cursor;
    /**
     * resetChecked seeds every position with false; a row bound without an entry here throws when
     * the entry is unboxed.
     */
    private HashMap<Integer, Boolean> checkedMap = new HashMap<>();
    private HashMap<Integer, Boolean> selectedMap = new HashMap<>();
    private List<LineUser> selectedUsers = new ArrayList<>();
    /**
     * Cleared on every bind and filled only by select-all, where its size is the count reported to
     * the listener.
     */
    private List<LineUser> allUsers = new ArrayList<>();
    private boolean selectAll;
    /**
     * Nothing in the class sets this to false, so taps are always processed.
     */
    private boolean enabled = true;
    private LineUserSelectionListener listener;

    public LineUserAdapter3( Context context, LineUserSelectionListener listener) {
        this.cursor = cursor;
        this.listener = listener;
    }

    public LineUser getItem(int position) {
        return lineUsers.get(position);
    }

    @Override
    public int getItemCount() {
        return lineUsers == null ? 0 : lineUsers.size();
    }

    @Override
    public void onBindView(ItemViewHolder holder, final int position) {
        final LineUser lu = getItem(position);
        final ImageView img = (ImageView) holder.findView(R.id.iv_user_ava);
        final LinearLayout ll = (LinearLayout) holder.findView(R.id.ll);
        final TextView tvadd = (TextView) holder.findView(R.id.tv_add);
        final LinearLayout llPicture = (LinearLayout) holder.findView(R.id.ll_picture);
        final CheckBox cb = (CheckBox) holder.findView(R.id.iv_child);
        final TextView existView = (TextView) holder.findView(R.id.tv_weixin);
        final TextView tvRight = (TextView) holder.findView(R.id.tv_phone);

        // The checkbox state is read from checkedMap; the add button and picture strip are hidden
        // in this layout.
        cb.setChecked(getCheckedMap().get(position));
        cb.setVisibility(View.VISIBLE);
        tvadd.setVisibility(View.GONE);
        llPicture.setVisibility(View.GONE);

        int res = AvatarResources.getDefaultAvatar(0, false);
        ImageLoaderProvider.getInstance().display(holder.getItemView().getContext(), img, Uri.parse(lu.getFaceUrl()), true,
                res, res);
        holder.setText2(R.id.tv_name, lu.getName());
        holder.setText2(R.id.tv_tel, lu.getPhone());
        holder.setVisible(R.id.iv_gift, false);


        allUsers.clear();
        // Runs once per setSelectAll(true): every position goes into selectedMap, each user is
        // appended to selectedUsers and allUsers, the listener gets the full size, and the flag is
        // reset. With a null listener the flag stays set.
        if (selectAll && listener != null) {
            for (int i = 0; i < lineUsers.size(); i++) {
                selectedMap.put(i, true);

                selectedUsers.add(lineUsers.get(i));
                allUsers.add(lineUsers.get(i));
            }
            listener.onSelectionChanged(allUsers.size(), selectedUsers);
            selectAll = false;
        }

        // Captured at bind time; each tap triggers a rebind, so the next tap sees the updated
        // value.
        final boolean checked = checkedMap.containsKey(position) && checkedMap.get(position);
        holder.findView(R.id.iv_child).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedUsers.clear();
                if (LineUserAdapter3.this.enabled) {
                    boolean newValue = !checked;
                    checkedMap.put(position, newValue);
                    LineUserAdapter3.this.notifyDataSetChanged();

                    if (newValue) {
                        selectedMap.put(position, newValue);
                    } else {
                        selectedMap.remove(position);
                    }
                    // Unchecking removes the key, so the map size is the selected count. Checking
                    // rows 1 and 4 and then unchecking 1 reports a count of 1 with the user at
                    // position 4.
                    int selectedCount = selectedMap.size();
                    if (selectedCount > 0) {
                        Set<Integer> map = selectedMap.keySet();
                        Iterator<Integer> sit = map.iterator();
                        while (sit.hasNext()) {
                            int index = sit.next();
                            boolean selected = selectedMap.get(index);
                            if (selected) {

                                selectedUsers.add(lineUsers.get(index));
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

        // The whole row container forwards its position to the inherited item click listener.
        holder.setOnClickListener(R.id.ll, new PositionClickListener(onItemClickListener, position));
    }


    /**
     * Requires lineUsers to be non-null.
     */
    private void resetChecked() {
        for (int i = 0; i < lineUsers.size(); ++i) {
            getCheckedMap().put(i, false);
        }
    }

    /**
     * Only stores the flag; the selection is applied during the next bind.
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
        return R.layout.list_item_user1;
    }

    public HashMap<Integer, Boolean> getSelectedMap() {
        return selectedMap;
    }


    /**
     * Replaces the data, clears the selection and resets every checkbox to false before
     * refreshing; a null list throws in resetChecked.
     */
    public void setLineUsers(List<LineUser> lineUsers) {
        this.lineUsers = lineUsers;
        selectedMap.clear();
        resetChecked();
        notifyDataSetChanged();
    }


    public interface LineUserSelectionListener {
        void onSelectionChanged(int selectCount, List<LineUser> selectedLineUsers);
    }
}
