/*
 * Searches plan users as the user types. Each edit of the search box sends a first-page query with
 * the current text, and each PlanUserListEvent from this fragment's presenter replaces the
 * adapter's rows. There is no paging or pull-to-refresh; cancel closes the activity and a tapped
 * row opens its plan detail.
 */
package com.valdeza.counselor.ui.plan;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.PlanUserListEvent;
import com.valdeza.counselor.model.entity.document.PlanUser;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.PlanUserAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.PlanPresenter;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.util.Navigator;

import org.greenrobot.eventbus.Subscribe;

public class PlanUserSearchFragment extends BaseFragment<PlanPresenter> implements TextWatcher {

    PlanUserAdapter adapter;

    EditText searchEdit;
    TextView cancelView;
    RecyclerView recyclerView;


    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_visit_user_search;
    }


    @Subscribe
    public void onEvent(PlanUserListEvent event) {
        // Events from other PlanPresenter instances are ignored.
        if (event.presenter != presenter) {
            return;
        }
        switch (event.eventType) {
            case 1000:
                // The box's current text, read when the results arrive, is passed along with the
                // rows.
                adapter.setData(event.dataList, searchEdit.getText().toString());
                break;
            case 1001:
                // Failures go to the base showEventError.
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
        searchEdit.addTextChangedListener(this);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(), R.dimen.divider, R.dimen.divider_16));
        adapter = new PlanUserAdapter();
        adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View v, int position) {
                PlanUser user = adapter.getItem(position);
                // Only the planId is passed, unlike the plan user list, which also passes the user
                // id.
                Navigator.openPlanDetail(getContext(), user.planId);
            }
        });
        recyclerView.setAdapter(adapter);
        super.initData();
    }

    @Override
    public PlanPresenter createPresenter() {
        return new PlanPresenter();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs after every edit, including deletions, so each keystroke sends its own request.
        search(editable.toString());
    }

    private void search(String text) {
        // Clearing the box empties the list locally without asking the presenter.
        if (TextUtils.isEmpty(text)) {
            adapter.clear();
        } else {
            // Passes true as refresh, the same flag the plan user list sets for a pull-to-refresh.
            presenter.searchPlanUsers(true, text);
        }
    }
}
