/*
 * Lists line users and lets the user pick those whose add status is 0 with a checkbox; users with
 * status 1 show an add label instead. A checkbox tap flips that row's box, updates selectedMap,
 * rebuilds selectedUsers from it and reports the map size and list to the SelectionListener.
 * setAutoSelect(true) arms a one-time pass on the next bind that selects every status-0 user and
 * reports them. Taps on tv_add, ll_weixin, ll_phone and ll go to the inherited item click listener
 * with the row position.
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
import java.util.List;

/**
 * Selection state is keyed by list position, not user, so reordering lineUsers in place makes
 * old keys point at different users. checkedMap drives the boxes; selectedMap drives the reported
 * selection.
 */
public class LineUserSelectAdapter extends BaseItemAdapter {

    /**
     * Cleared only after the auto-select pass has run, and that pass needs a non-null listener, so
     * without a listener the flag stays set.
     */
    private boolean autoSelectPending;
    private SelectionListener listener;

    public interface SelectionListener {
        void onSelectionChanged(int count, List<LineUser> selectedUsers);
    }

    private HashMap<Integer, Boolean> checkedMap = new HashMap<Integer, Boolean>();
    private HashMap<Integer, Boolean> selectedMap = new HashMap<Integer, Boolean>();
    /**
     * A checkbox tap clears and rebuilds this list, but the auto-select pass appends to it without
     * clearing.
     */
    private List<LineUser> selectedUsers = new ArrayList<>();
    /**
     * Emptied at the start of every bind; it holds only the users added by the auto-select pass,
     * and its size is the count that pass reports.
     */
    private List<LineUser> pendingUsers = new ArrayList<>();
    List<LineUser> lineUsers;


    /**
     * Set to true and not reassigned in this class, so checkbox taps are always handled.
     */
    private boolean selectable = true;

    /**
     * Only the listener is kept; ctx and userId are not stored.
     */
    public LineUserSelectAdapter(Context ctx, SelectionListener listener, long userId) {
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
    public void onBindView(final ItemViewHolder holder, final int m) {
        final LineUser user = getItem(m);
        ImageView imageView = (ImageView) holder.findView(R.id.iv_user_ava);
        LinearLayout ll = (LinearLayout) holder.findView(R.id.ll);
        TextView tv_add = (TextView) holder.findView(R.id.tv_add);
        LinearLayout ll_picture = (LinearLayout) holder.findView(R.id.ll_picture);
        CheckBox checkBox = (CheckBox) holder.findView(R.id.iv_child);
        TextView tv_weixin = (TextView) holder.findView(R.id.tv_weixin);
        TextView tv_phone = (TextView) holder.findView(R.id.tv_phone);
        // Unboxing needs an entry for m, and setLineUsers provides entries for every position.
        checkBox.setChecked(getCheckedMap().get(m));
        // Add statuses other than 0 and 1 leave these three views as the recycled row had them.
        if (user.getAddStatus() == 0) {
            tv_add.setVisibility(View.GONE);
            checkBox.setVisibility(View.VISIBLE);
            ll_picture.setVisibility(View.VISIBLE);
        } else if (user.getAddStatus() == 1) {
            tv_add.setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.INVISIBLE);
            ll_picture.setVisibility(View.GONE);
        }
        // Each count is followed by a fixed suffix, so a sendNum of 2 shows "2" and then the
        // suffix.
        tv_weixin.setText(user.getSendNum() + "次");
        tv_phone.setText(user.getPhoneNum() + "次");
        int gender = 0;

        int avatarId = AvatarResources.getDefaultAvatar(gender, false);
        ImageLoaderProvider.getInstance()
                .display(holder.getItemView().getContext(), imageView, Uri.parse(user.getFaceUrl()),
                        true, avatarId, avatarId);
        holder.setText2(R.id.tv_name, user.getName());
        holder.setText2(R.id.tv_tel, user.getPhone());
        holder.setVisible(R.id.iv_gift, false);
        pendingUsers.clear();
        // This runs inside whichever row binds first after arming and walks the whole list. For
        // add statuses [0,1,0] it puts keys 0 and 2 in selectedMap and reports a count of 2.
        // checkedMap is not updated here, so the boxes stay unchecked.
        if (autoSelectPending && listener != null) {
            for (int i = 0; i < lineUsers.size(); i++) {
                if (lineUsers.get(i).getAddStatus() == 0) {
                    selectedMap.put(i, true);
                    selectedUsers.add(lineUsers.get(i));
                    pendingUsers.add(lineUsers.get(i));
                }
            }
            listener.onSelectionChanged(pendingUsers.size(), selectedUsers);
            autoSelectPending = false;
        }
        holder.setOnClickListener(R.id.tv_add, new PositionClickListener(onItemClickListener, m));
        holder.setOnClickListener(R.id.ll_weixin, new PositionClickListener(onItemClickListener, m));
        holder.setOnClickListener(R.id.ll_phone, new PositionClickListener(onItemClickListener, m));
        // The checked state is captured at bind time. The tap handler calls notifyDataSetChanged,
        // so the row rebinds and captures the new state before the next tap.
        boolean checked = false;
        if (checkedMap.containsKey(m)) {
            if (checkedMap.get(m)) {
                checked = true;
            }
        }
        final boolean finalChecked = checked;
        holder.findView(R.id.iv_child).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is cleared before selectable is checked and rebuilt only inside the
                // branch.
                selectedUsers.clear();
                if (selectable) {
                    boolean check = !finalChecked;
                    checkedMap.put(m, check);
                    notifyDataSetChanged();
                    if (check) {
                        // Unchecking removes the key instead of storing false, so the size counts
                        // only selected positions. With boxes 0 and 3 checked, the size is 2 and
                        // selectedUsers holds users 0 and 3.
                        selectedMap.put(m, check);
                    } else {
                        selectedMap.remove(m);
                    }
                    int size = selectedMap.size();
                    if (size > 0) {
                        // Users are added in HashMap iteration order, which is not guaranteed to
                        // match list order.
                        for (int key : selectedMap.keySet()) {
                            if (selectedMap.get(key)) {
                                selectedUsers.add(lineUsers.get(key));
                            }
                        }
                    }
                    if (LineUserSelectAdapter.this.listener != null) {
                        LineUserSelectAdapter.this.listener.onSelectionChanged(size, selectedUsers);
                    }

                }
            }
        });
        holder.setOnClickListener(R.id.ll, new PositionClickListener(onItemClickListener, m));
    }

    /**
     * Requires a non-null lineUsers and overwrites keys 0 to size-1 only.
     */
    private void resetChecked() {
        for (int i = 0; i < lineUsers.size(); i++) {
            getCheckedMap().put(i, false);
        }
    }

    /**
     * The value is unboxed into a primitive field, so passing null throws NullPointerException;
     * otherwise the argument is returned unchanged.
     */
    public Boolean setAutoSelect(Boolean enable) {
        autoSelectPending = enable;
        return enable;
    }

    public HashMap<Integer, Boolean> getCheckedMap() {
        return checkedMap;
    }

    /**
     * Resets checkedMap to false only for indices 0 to size-1; selectedMap is cleared, and a
     * null list throws in resetChecked.
     */
    public void setLineUsers(List<LineUser> lineUsers) {
        this.lineUsers = lineUsers;
        selectedMap.clear();
        resetChecked();
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_user1;
    }

    /**
     * Returns the live map, so changes made by callers affect what later taps report.
     */
    public HashMap<Integer, Boolean> getSelectedMap() {
        return selectedMap;
    }
}
