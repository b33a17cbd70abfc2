/*
 * Shows a list of HelperItem rows in a full-width bottom sheet and reports the tapped row. The
 * layout and RecyclerView are built in onCreate, which show() triggers, so showAtBottom sets the
 * gravity and the slide animation first and then shows. A tap looks up the item by position in the
 * adapter, hands the item and position to the listener, and dismisses the dialog.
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
import com.valdeza.counselor.model.entity.HelperItem;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.HelperItemAdapter;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;

import java.util.List;

public class HelperDialog extends Dialog implements View.OnClickListener {

    OnHelperSelectedListener listener;
    LinearLayoutManager layoutManager;
    HelperItemAdapter adapter;
    /**
     * The list is handed to the adapter as given, and the title goes to the adapter too.
     */
    List<HelperItem> helpers;
    String title;

    public HelperDialog(Context context, String title, List<HelperItem> helpers, OnHelperSelectedListener listener) {
        super(context, R.style.dialog_fullscreen);
        this.title = title;
        this.listener = listener;
        this.helpers = helpers;
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setBackgroundResource(R.color.white);
        // Padding and bottom margin are set to zero so the list fills the dialog; the cast assumes
        // the parent layout gives margin layout params.
        recyclerView.setPadding(0, 0, 0, 0);
        ViewGroup.MarginLayoutParams canvasParams = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
        canvasParams.bottomMargin = 0;

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The divider colour and its two dimension resources are passed to DividerItemDecoration.
        recyclerView.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(), R.dimen.divider, R.dimen.divider_16));

        adapter = new HelperItemAdapter(helpers, title);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, View view, int position) {
                // The item comes from the adapter by position, so it matches the row that was
                // drawn.
                HelperItem item = adapter.getItem(position);
                listener.onItemSelected(item, position);
                dismiss();
            }
        });
    }

    public void showAtBottom() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.animBottom);
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_helper);
        // The window takes full width and content height, so the sheet spans the screen but only
        // grows with the list.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initRecyclerView();
    }


    @Override
    public void onClick(View v) {

    }

    public interface OnHelperSelectedListener {
        void onItemSelected(HelperItem item, int position);
    }
}
