/*
 * Binds LineUser rows into a recycler list, each showing an avatar, name, phone and two counters,
 * and lets users with add status 0 be picked by check box. Selection lives in two maps keyed by
 * adapter position: checkedStates decides how each check box is drawn, and selectedPositions
 * records which rows count as selected. Each toggle rebuilds selectedUsers from selectedPositions
 * and reports the count and list to the OnSelectionChangeListener. setUsers must run before any
 * bind, because it fills checkedStates with false for every position. setAutoSelect arms a
 * one-shot pass in the next bind that selects every status-0 user and reports them.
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

public class LineUserAdapter2 extends BaseItemAdapter {
    /**
     * Null until setUsers is called, and getItemCount treats null as zero rows.
     */
    List<LineUser> users;

    /**
     * Maps position to check-box state. setUsers resets it to false for every position, and
     * onBindView reads it to draw each box.
     */
    private HashMap<Integer, Boolean> checkedStates = new HashMap<>();

    /**
     * Positions counted as selected. Unchecking removes the key, so the map's size is the count
     * reported to the listener.
     */
    private HashMap<Integer, Boolean> selectedPositions = new HashMap<>();

    private List<LineUser> selectedUsers = new ArrayList<>();

    /**
     * Filled by the auto-select pass and cleared on every bind, so its size only means something
     * right after that pass.
     */
    private List<LineUser> addableUsers = new ArrayList<>();

    private OnSelectionChangeListener listener;

    private boolean selectable = true;

    /**
     * One-shot flag set through setAutoSelect and cleared by the first bind that runs the
     * auto-select pass with a listener present.
     */
    private boolean autoSelectPending;

    public LineUserAdapter2(Context context, OnSelectionChangeListener listener, long selfId) {
        this.listener = listener;
    }

    public LineUser getItem(int position) {
        return users.get(position);
    }

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_user1;
    }

    @Override
    public void onBindView(final ItemViewHolder holder, final int position) {
        final LineUser lineUser = getItem(position);

        ImageView ivAvatar = (ImageView) holder.findView(R.id.iv_user_ava);
        LinearLayout lLlayout = (LinearLayout) holder.findView(R.id.ll);
        TextView tvAdd = (TextView) holder.findView(R.id.tv_add);
        LinearLayout llPicture = (LinearLayout) holder.findView(R.id.ll_picture);
        CheckBox cbChild = (CheckBox) holder.findView(R.id.iv_child);
        TextView tvWeixin = (TextView) holder.findView(R.id.tv_weixin);
        TextView tvPhone = (TextView) holder.findView(R.id.tv_phone);

        // The entry for this position comes from resetCheckStates or from a later toggle.
        cbChild.setChecked(getCheckedStates().get(position));

        int addStatus = lineUser.getAddStatus();
        // Status 0 shows the check box and picture area. Status 1 shows the add label and hides
        // the box while keeping its space (INVISIBLE). Any other value leaves these views as the
        // recycled holder had them.
        if (addStatus == 0) {
            tvAdd.setVisibility(View.GONE);
            cbChild.setVisibility(View.VISIBLE);
            llPicture.setVisibility(View.VISIBLE);
        } else if (lineUser.getAddStatus() == 1) {
            tvAdd.setVisibility(View.VISIBLE);
            cbChild.setVisibility(View.INVISIBLE);
            llPicture.setVisibility(View.GONE);
        }

        // The send and phone counts are shown with a unit suffix appended.
        tvWeixin.setText(String.valueOf(lineUser.getSendNum()) + "次");
        tvPhone.setText(String.valueOf(lineUser.getPhoneNum()) + "次");
        // The same default avatar serves as both the placeholder and the error image.
        int defaultAvatar = AvatarResources.getDefaultAvatar(0, false);
        ImageLoaderProvider.getInstance().display(holder.getItemView().getContext(), ivAvatar, Uri.parse(lineUser.getFaceUrl()), true, defaultAvatar, defaultAvatar);

        holder.setText2(R.id.tv_name, lineUser.getName());

        holder.setText2(R.id.tv_tel, lineUser.getPhone());



        holder.setVisible(R.id.iv_gift, false);

        addableUsers.clear();
        // select every user with add status 0 once, then report the selection
        if(autoSelectPending && listener != null) {

            // The pass scans the whole list, not just this row, so one bind selects every status-0
            // user. Example: statuses [0,1,0] put positions 0 and 2 in selectedPositions and
            // report a count of 2. Only selectedPositions is written here; checkedStates is left
            // as it was.
            selectedUsers.clear();
            for (int i = 0; i < users.size(); i++) {
                if (users.get(i).getAddStatus() == 0) {
                    selectedPositions.put(i, true);
                    selectedUsers.add(users.get(i));
                    addableUsers.add(users.get(i));
                }
            }
            listener.onSelectionChanged(addableUsers.size(), selectedUsers);
            // Cleared only after reporting, so the pass runs once per setAutoSelect(true).
            autoSelectPending = false;
        }

        holder.setOnClickListener(R.id.tv_add, new PositionClickListener(onItemClickListener, position));
        holder.setOnClickListener(R.id.ll_weixin, new PositionClickListener(onItemClickListener, position));
        holder.setOnClickListener(R.id.ll_phone, new PositionClickListener(onItemClickListener, position));


        // Captured at bind time, and the click handler toggles from this value. The
        // notifyDataSetChanged inside the handler rebinds the row, so the next click sees the new
        // state.
        final boolean checked = checkedStates.containsKey(position) && checkedStates.get(position);

        holder.findView(R.id.iv_child).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int checkedSize = 0;///所有已经选择的用户
                selectedUsers.clear();
                // When selectable is false, a click only empties selectedUsers and reports
                // nothing.
                if(selectable) {
                    boolean newChecked = !checked;

                    checkedStates.put(position, newChecked);
                    // Redraws every row so each box reflects checkedStates.
                    notifyDataSetChanged();


                    if (newChecked)
                        selectedPositions.put(position, newChecked);
                    else
                        selectedPositions.remove(position);

                    checkedSize = selectedPositions.size();

                    // Rebuilds selectedUsers in the HashMap's iteration order, which need not
                    // follow position order. Example: ticking rows 0 and 2 gives a checkedSize of
                    // 2 and two users.
                    if (checkedSize > 0) {
                        Set<Integer> keys = selectedPositions.keySet();
                        Iterator<Integer> it = keys.iterator();
                        while (it.hasNext()) {
                            int position = it.next();
                            if (selectedPositions.get(position))
                                selectedUsers.add(users.get(position));
                        }
                    } else if (checkedSize == 0) {
                        selectedPositions.clear();
                    }



                    // The reported count is the size of selectedPositions, which can include rows
                    // chosen by the auto-select pass.
                    if (listener != null) {
                        listener.onSelectionChanged(checkedSize, selectedUsers);
                    }
                }
            }
        });

        holder.setOnClickListener(R.id.ll, new PositionClickListener(onItemClickListener, position));

    }

    /**
     * Marks every position of the current list as unchecked. Keys beyond the new list's size stay
     * in the map.
     */
    private void resetCheckStates() {
        for (int i = 0; i < users.size(); i++) {
            getCheckedStates().put(i, false);
        }
    }


    /**
     * Returns its argument unchanged. The flag takes effect on the next onBindView call.
     */
    public Boolean setAutoSelect(Boolean autoSelect) {
        this.autoSelectPending = autoSelect;
        return autoSelect;
    }

    public HashMap<Integer, Boolean> getCheckedStates() {
        return checkedStates;
    }

    /**
     * Replaces the list and resets the check states before redrawing. selectedPositions and
     * selectedUsers are not cleared here.
     */
    public void setUsers(List<LineUser> users) {
        this.users = users;

        resetCheckStates();

        notifyDataSetChanged();
    }

    /**
     * Returns the live map, so changes a caller makes affect later toggles and counts.
     */
    public HashMap<Integer, Boolean> getSelectedPositions() {
        return selectedPositions;
    }

    /**
     * selection is the selected count. selectedUsers is the adapter's own list, which is rebuilt
     * in place on every toggle.
     */
    public interface OnSelectionChangeListener {
        void onSelectionChanged(final int selection, List<LineUser> selectedUsers);
    }
}
