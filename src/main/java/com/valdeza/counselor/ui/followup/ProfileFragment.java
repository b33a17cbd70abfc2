/*
 * Follow-up home page: it lists the logged-in user's templates with a count, above three rows
 * leading to the template library, a new template and visits in progress. loadData asks the
 * TempListPresenter for the templates, and its TempListEvent reply fills the adapter and the count
 * text. Successful add, delete or copy events from any source trigger a reload. A userId read from
 * the arguments is passed to the edit page when a template is tapped. When that userId is
 * positive, the page also closes once a visit add or update succeeds.
 */
package com.valdeza.counselor.ui.followup;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.TempAddEvent;
import com.valdeza.counselor.event.TempCopyEvent;
import com.valdeza.counselor.event.TempDelEvent;
import com.valdeza.counselor.event.TempListEvent;
import com.valdeza.counselor.event.VisitAddUpdateEvent;
import com.valdeza.counselor.model.entity.followup.Temp;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.TempAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.TempListPresenter;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.util.Navigator;

import org.greenrobot.eventbus.Subscribe;

public class ProfileFragment extends BaseFragment<TempListPresenter> implements View.OnClickListener{

    RelativeLayout libraryLayout;
    RelativeLayout addLayout;
    RelativeLayout ongoingLayout;

    TextView countView;

    RecyclerView recyclerView;
    TempAdapter adapter;

    /**
     * Taken from the arguments; 0 when absent, and a value above 0 marks the page as opened for a
     * specific user.
     */
    long userId;

    @Override
    public String getTitle() {
        return getString(R.string.follow_up_record);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_follow_up;
    }

    @Override
    public void loadData() {
        // Loads the templates of the logged-in user, not of the userId field.
        presenter.loadTemps(true, ISATApplication.getLoginUserId());
    }

    @Override
    public void initData() {
        countView = (TextView) rootView.findViewById(R.id.tv_number);

        libraryLayout = (RelativeLayout) rootView.findViewById(R.id.rl_follow_up_library);
        addLayout = (RelativeLayout) rootView.findViewById(R.id.rl_follow_up_add);
        ongoingLayout = (RelativeLayout) rootView.findViewById(R.id.rl_follow_up_ing);

        libraryLayout.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        ongoingLayout.setOnClickListener(this);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(), R.dimen.divider, 0));
        adapter = new TempAdapter(true);
        adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                // The tapped template and the userId field go to the edit page; userId is 0 when
                // this page had no arguments.
                Temp temp = adapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putParcelable("temp", temp);
                bundle.putLong("userId",userId);
                Navigator.openCommonPageWithBundle(getContext(), TempEditFragment.class.getName(), bundle);

            }
        });
        recyclerView.setAdapter(adapter);
        super.initData();
    }

    @Override
    public TempListPresenter createPresenter() {
        return new TempListPresenter();
    }


    @Subscribe
    public void onEvent(TempListEvent event) {
        // Only list replies to this fragment's own presenter are shown.
        if (event.presenter != presenter) {
            return;
        }

        switch (event.eventType) {
            case 1000:
                adapter.setTemps(event.dataList);
                // The count is read from the adapter after setTemps, so it is the number of items
                // the adapter reports for the new list.
                countView.setText(getString(R.string.mine_programme, adapter.getItemCount()));
                break;
            case 1001:
                showEvent(event, false);
                break;
        }
    }

    @Subscribe
    public void onEvent(TempAddEvent event) {
        // No presenter check here: a successful add from any page reloads the list, and the delete
        // and copy handlers below do the same.
        switch (event.eventType) {
            case 1000:
                loadData();
                break;
        }
    }

    @Subscribe
    public void onEvent(TempDelEvent event) {
        switch (event.eventType) {
            case 1000:
                loadData();
                break;
        }
    }

    @Subscribe
    public void onEvent(TempCopyEvent event) {
        switch (event.eventType) {
            case 1000:
                loadData();
                break;
        }
    }

    @Subscribe
    public void onEvent(VisitAddUpdateEvent event) {
        switch (event.eventType) {
            case 1000:
                // Closes only when opened for a user, so the plain home page stays open after a
                // visit is saved.
                if (userId>0){
                    finishActivity();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_follow_up_library:
                Navigator.openCommonPage(getContext(), TempListFragment.class.getName());
                break;
            case R.id.rl_follow_up_add:
                Navigator.openCommonPage(getContext(), TempEditFragment.class.getName());
                break;
            case R.id.rl_follow_up_ing:
                Navigator.openCommonPage(getContext(), VisitUserListFragment.class.getName());
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle!=null){
            // getLong returns 0 when the key is missing, which leaves the page in its
            // not-for-a-user mode.
            userId = bundle.getLong("userId");
        }
    }

}
