/*
 * Shows a bottom single-choice list of `Dict` entries in a `RecyclerView`. The entries come from a
 * string-array resource, a `String[]`, or a ready-made list. The constructors only store the
 * title, the listener and the entries. `onCreate` inflates a shared list layout, restyles it and
 * attaches a `SingleChoiceDictAdapter`. A tap on a row passes that row's `Dict` and position to
 * the `DictSelectListener` and then closes the dialog.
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
import android.widget.FrameLayout;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.Dict;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.SingleChoiceDictAdapter;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class DictChooseDialog extends Dialog {
    RecyclerView recyclerView;
    SingleChoiceDictAdapter adapter;
    DictSelectListener listener;
    String title;
    /**
     * Entries passed to the adapter in `initViews`; the list constructor stores the caller's list
     * itself rather than a copy.
     */
    List<Dict> dicts;

    public DictChooseDialog(Context context, String title, int array, DictSelectListener listener) {
        super(context, R.style.dialog_fullscreen);
        this.title = title;
        this.listener = listener;
        // The array is read through the application instance's resources rather than the `context`
        // argument.
        dicts = toDictList(ISATApplication.getInstance().getResources().getStringArray(array));
    }

    /**
     * Keeps the given `Dict` objects unchanged, so their own `dictId` values are reported, not
     * list indices.
     */
    public DictChooseDialog(Context context, String title, List<Dict> dicts, DictSelectListener listener) {
        super(context, R.style.dialog_fullscreen);
        this.title = title;
        this.listener = listener;
        this.dicts = dicts;
    }

    public DictChooseDialog(Context context, String title, String[] array, DictSelectListener listener) {
        super(context, R.style.dialog_fullscreen);
        this.title = title;
        this.listener = listener;
        dicts = toDictList(array);
    }

    /**
     * Wraps each name in a `Dict` whose `dictId` is its array index. For example {"A","B"} gives
     * (0,"A") and (1,"B"). An empty array gives an empty list, and a null array throws on
     * `names.length`.
     */
    private List<Dict> toDictList(String[] names) {
        List<Dict> results = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            Dict dict = new Dict();
            dict.dictName = names[i];
            dict.dictId = i;
            results.add(dict);
        }
        return results;
    }

    /**
     * Restyles the shared list layout for this sheet: white background, no padding and no bottom
     * margin. The cast requires the RecyclerView's parent to supply `MarginLayoutParams`.
     */
    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setBackgroundResource(R.color.white);
        recyclerView.setPadding(0, 0, 0, 0);
        ((ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams()).bottomMargin = 0;
        adapter = new SingleChoiceDictAdapter(title, dicts);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(), R.dimen.divider, R.dimen.divider_16));
        adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder _holder, View v, int position) {
                Dict it = adapter.getItem(position);
                listener.onDictSelected(it, position);
                // Dismisses only after the listener returns, so the listener still runs while the
                // dialog is open.
                dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public interface DictSelectListener {
        void onDictSelected(Dict dict, int position);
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
        setContentView(R.layout.layout_recycleview_fixed);
        // Full width and content height; this is set after `setContentView` so the window uses the
        // inflated layout.
        getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        initViews();
    }
}
