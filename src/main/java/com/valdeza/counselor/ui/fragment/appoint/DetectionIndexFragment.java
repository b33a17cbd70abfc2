/*
 * Edits a list of detection indexes passed in under "indexList" and returns it to the calling
 * activity. initData shows the list in a DetectionIndexAdapter. The save menu action asks
 * AppointmentPresenter to validate the adapter's items. Only when validation passes does it set
 * RESULT_OK with the list under the same key and finish; otherwise the page stays open with the
 * edits kept.
 */
package com.valdeza.counselor.ui.fragment.appoint;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.appointment.DetectionIndex;
import com.valdeza.counselor.ui.adapter.DetectionIndexAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.AppointmentPresenter;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.util.DensityUtil;

import java.util.ArrayList;

public class DetectionIndexFragment extends BaseFragment<AppointmentPresenter> {
    RecyclerView recyclerView;
    ArrayList<DetectionIndex> indexList;
    DetectionIndexAdapter adapter;

    @Override
    public AppointmentPresenter createPresenter() {
        return new AppointmentPresenter();
    }

    @Override
    public void onCommitClicked() {
        // Taken from the adapter, so the result includes the edits made in the rows.
        ArrayList<DetectionIndex> itemList = adapter.getItems();
        boolean result = presenter.validateDetectionIndexes(itemList);
        if (result) {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("indexList", itemList);
            // The result uses the same key the list arrived under, so the caller can read it back
            // the same way.
            getActivity().setResult(Activity.RESULT_OK, intent);
            finishActivity();
        }
    }


    @Override
    public int getMenuId() {
        return R.menu.save_menu;
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_datection_index_add;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Stays null if the key is absent, and it is handed to the adapter as it is.
            indexList = args.getParcelableArrayList("indexList");
        }
    }

    @Override
    public void initData() {
        recyclerView = rootView.findViewById(R.id.recycler);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setClipToPadding(true);
        // Adds 26dp of top padding with clipping on, so rows are not drawn inside that gap while
        // scrolling.
        recyclerView.setPadding(0, DensityUtil.dp2px(getContext(), 26.0F), 0, 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(R.color.transparent, getContext(), R.dimen.divider_20, 0));
        adapter = new DetectionIndexAdapter(indexList);
        recyclerView.setAdapter(adapter);
        super.initData();
    }

    @Override
    public String getTitle() {
        return "检查指标";
    }
}
