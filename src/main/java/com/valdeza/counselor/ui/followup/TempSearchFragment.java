/*
 * Searches templates as the user types. Every text change calls search, which clears the results
 * when the input is empty and otherwise asks the presenter for matches. Matches arrive as
 * TempListEvent and go to the adapter together with the current text. Tapping a result opens
 * TempDetailFragment with that template, and the cancel button closes the page.
 */
package com.valdeza.counselor.ui.followup;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.TempListEvent;
import com.valdeza.counselor.model.entity.followup.Temp;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.SearchTempAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.TempListPresenter;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.util.Navigator;

import org.greenrobot.eventbus.Subscribe;

/**
 * 随访模板搜索
 */
public class TempSearchFragment extends BaseFragment<TempListPresenter> implements TextWatcher {
    EditText searchEdit;
    TextView cancelView;
    RecyclerView recyclerView;
    SearchTempAdapter adapter;

    @Override
    public TempListPresenter createPresenter() {
        return new TempListPresenter();
    }

    private void search(String key) {
        // Empty input clears the list without sending a request.
        if (TextUtils.isEmpty(key)) {
            adapter.clear();
        } else {
            presenter.searchTemps(key);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        search(s.toString());
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Subscribe
    public void onEvent(TempListEvent event) {
        // Ignores list events from other presenters, such as the TempListPresenter of the list
        // page.
        if (event.presenter != presenter) {
            return;
        }
        switch (event.eventType) {
            case 1000:
                // The text in the box at the time the results arrive is passed along, not the key
                // that was sent with the request.
                adapter.setData(event.dataList, searchEdit.getText().toString());
                break;
            case 1001:
                showEventError(event);
                break;
        }

    }

    @Override
    public void initData() {
        searchEdit = (EditText) rootView.findViewById(R.id.et_search);
        cancelView = (TextView) rootView.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        // This fragment is its own text watcher, and only afterTextChanged does any work.
        searchEdit.addTextChangedListener(this);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(), R.dimen.divider, R.dimen.divider_16));
        adapter = new SearchTempAdapter();
        adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                Temp temp = adapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putParcelable("temp", temp);
                Navigator.openCommonPageWithBundle(getContext(), TempDetailFragment.class.getName(), bundle);
            }
        });
        recyclerView.setAdapter(adapter);
        super.initData();
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_temp_search;
    }
}
