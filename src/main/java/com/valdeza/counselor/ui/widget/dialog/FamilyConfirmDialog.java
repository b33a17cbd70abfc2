/*
 * Asks the user to confirm which family to use. The list starts with the given family preselected
 * in FamilyChoiceAdapter. The confirm button hands the adapter's current selection to
 * FamilyConfirmListener and then closes the dialog.
 */
package com.valdeza.counselor.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.family.FamilyInfo;
import com.valdeza.counselor.ui.adapter.FamilyChoiceAdapter;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.ui.widget.recycleview.MaxHeightView;
import com.valdeza.counselor.util.DensityUtil;

import java.util.List;

public class FamilyConfirmDialog extends Dialog implements View.OnClickListener {

    MaxHeightView list;
    TextView confirmButton;

    FamilyChoiceAdapter adapter;

    List<FamilyInfo> families;
    /**
     * Only the initial selection. What the user ends up picking is read back from the adapter.
     */
    FamilyInfo selected;

    FamilyConfirmListener listener;

    public FamilyConfirmDialog(@NonNull Context context, List<FamilyInfo> families, FamilyInfo select,
                               FamilyConfirmListener listener) {
        super(context, R.style.dialog_fullscreen);

        this.families = families;
        selected = select;

        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Only the confirm button registers this listener. It reports the adapter's current
        // choice, which may differ from the family passed in, and then closes the dialog.
        listener.onFamilyConfirmed(adapter.getSelectedFamily());
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_family_list);

        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        list = (MaxHeightView) findViewById(R.id.recycler);
        // Caps the list at 260dp, converted to pixels for this screen. Longer family lists scroll
        // inside that height.
        list.setMaxHeight(DensityUtil.dp2px(getContext(), 260.0F));

        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(this);

        adapter = new FamilyChoiceAdapter(families, selected);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        list.setLayoutManager(manager);
        // A zero last argument gives dividers with no inset, unlike the select dialog, which uses
        // divider_16.
        list.addItemDecoration(new DividerItemDecoration(R.color.line,
                getContext(),R.dimen.divider,0));

        list.setAdapter(adapter);
    }

    public interface FamilyConfirmListener{
        void onFamilyConfirmed(FamilyInfo newFamily);
    }

}
