/*
 * Shows a bottom list of families with the current one passed to FamilySelectAdapter. Tapping a
 * row reports the matching FamilyInfo to FamilySelectListener and closes the dialog. The last row
 * is reported as null instead of as a family. The layout and window are set up in onCreate, and
 * showAtBottom positions the sheet and shows it.
 */
package com.valdeza.counselor.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.family.FamilyInfo;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.FamilySelectAdapter;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;

import java.util.List;

public class FamilySelectDialog extends Dialog {

    RecyclerView list;
    FamilySelectAdapter adapter;

    List<FamilyInfo> families;
    /**
     * The id of the family in use when the dialog opened, handed to the adapter.
     */
    long familyId;

    FamilySelectListener listener;

    public FamilySelectDialog(Context context,
                              List<FamilyInfo> families, long currentId, FamilySelectListener listener) {
        super(context, R.style.dialog_fullscreen);

        this.families = families;
        familyId = currentId;

        this.listener = listener;
    }

    private void initList(){
        list = (RecyclerView) findViewById(R.id.recycler_view);
        list.setBackgroundResource(R.color.white);
        // Clears the padding and bottom margin the layout gives the list, so it sits flush with
        // the sheet on a white background.
        list.setPadding(0, 0, 0, 0);
        ((ViewGroup.MarginLayoutParams) list.getLayoutParams()).bottomMargin = 0;

        adapter = new FamilySelectAdapter(families, familyId);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        list.setLayoutManager(manager);
        list.addItemDecoration(new DividerItemDecoration(R.color.line,
                getContext(),R.dimen.divider,R.dimen.divider_16));

        adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                FamilyInfo family = null;
                // The last row is not treated as a family and reports null. For example, if the
                // adapter reports 4 items, positions 0 to 2 give families and position 3 gives
                // null.
                if(position != adapter.getItemCount() - 1){
                    family = adapter.getItem(position);
                }
                // The listener is called without a null check, so it must be supplied to the
                // constructor.
                listener.onFamilySelected(family);
                dismiss();
            }
        });

        list.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_recycleview);

        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        initList();
    }

    /**
     * Gravity and the animation are applied before show so the sheet slides up from the bottom.
     */
    public void showAtBottom() {
        // 支持从底部弹出
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.animBottom);
        show();
    }

    public interface FamilySelectListener{
        void onFamilySelected(FamilyInfo family);
    }

}
