/*
 * Single-choice list of sign packs, each showing a name and a price. selectedIndex and
 * selectedView track the one chosen pack. Tapping a name toggles it, clears the previously
 * selected view and posts PersonListEvent(2) on the EventBus default instance. Binding reapplies
 * the selection from selectedIndex and posts the same event whenever the bound row is the selected
 * one. getSelectedPack reads the choice back.
 */
package com.valdeza.counselor.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.PersonListEvent;
import com.valdeza.counselor.model.entity.sign.PackInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class SignPackAdapter extends BaseItemAdapter {

    private List<PackInfo> packs;
    /**
     * As an int field it starts at 0, so the first pack is shown as selected until it is tapped
     * off; -1 means no selection.
     */
    private int selectedIndex;

    /**
     * The selected row's name view, kept so the next tap elsewhere can deselect it.
     */
    TextView selectedView;


    public PackInfo getItem(int position) {
        return packs.get(position);
    }

    @Override
    public int getItemCount() {
        return packs == null ? 0 : packs.size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_pack_child;
    }

    @Override
    public void onBindView(ItemViewHolder holder, final int position) {
        final PackInfo pack = getItem(position);
        final TextView nameView = (TextView) holder.findView(R.id.tv_name);
        holder.setText2(R.id.tv_name, pack.packName);
        holder.setText2(R.id.tv_price, ISATApplication.getInstance().getString(R.string.sign_pack_price, String.valueOf(pack.price)));
        holder.setOnClickListener(R.id.tv_name, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: tapping an unselected name at position 3 sets selectedIndex to 3,
                // deselects the old view and stores this one; tapping it again sets -1 and null,
                // but only if it is still the stored view.
                boolean selected = v.isSelected();
                selected = !selected;
                if(selected) {
                    selectedIndex = position;
                    if (selectedView != null && selectedView != v)
                        selectedView.setSelected(false);
                    selectedView = nameView;
                }else{
                    if(selectedView != null && selectedView == v) {
                        selectedIndex = -1;
                        selectedView = null;
                    }
                }
                v.setSelected(selected);
                EventBus.getDefault().post(new PersonListEvent(2));
            }
        });
        // Recycled views are rebound, so the stored view is reset to whichever view now shows the
        // selected position.
        if(selectedIndex == position) {
            selectedView = nameView;
        }

        // Setting the state from selectedIndex on every bind clears a stale selected look from
        // recycled views.
        nameView.setSelected(selectedIndex == position);
        if(nameView.isSelected()){
            EventBus.getDefault().post(new PersonListEvent(2));
        }
    }

    public void setPacks(List<PackInfo> packs) {
        this.packs = packs;
        notifyDataSetChanged();
    }
    /**
     * The bounds check covers -1, a list that has shrunk and a null list (count 0), and returns
     * null in each case.
     */
    public PackInfo getSelectedPack(){
        if(selectedIndex >=0 && getItemCount() > selectedIndex) {
            return packs.get(selectedIndex);
        }
        return null;
    }
}
