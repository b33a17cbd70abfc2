/*
 * Lets the user pick group tags and adds one user, given by the "userId" argument, to every
 * selected tag. The adapter is built with the "setId" argument, and its tags arrive through
 * GroupTagListEvent type 1000. Pressing the menu's complete item sends the selected tags and that
 * user to presenter.addMembers. A successful GroupOpEvent posts refresh events for the group, IM
 * tag, patient and contact tag lists, then shows a toast and closes the screen. The tv_add link
 * opens GroupTagUpdateFragment to create a new tag.
 */
package com.valdeza.counselor.ui.contact;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.ContactTagListEvent;
import com.valdeza.counselor.event.GroupOpEvent;
import com.valdeza.counselor.event.GroupTagListEvent;
import com.valdeza.counselor.event.ImTagAddEvent;
import com.valdeza.counselor.event.PatientListEvent;
import com.valdeza.counselor.ui.adapter.GroupTagSelectAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.ContactPresenter;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GroupAddFragment2 extends BaseFragment<ContactPresenter> implements View.OnClickListener {
    RecyclerView recyclerView;
    TextView addView;
    /**
     * Both are read from the arguments in onCreate and stay 0 when none are given; setId must be
     * set before initData builds the adapter.
     */
    long userId, setId;
    GroupTagSelectAdapter adapter;

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_net_hospital_group_list;
    }

    @Override
    public int getMenuId() {
        return R.menu.menu_complete;
    }

    /**
     * Triggered from the menu_complete item; the selection comes from the adapter, and the user
     * list always holds just userId as a string.
     */
    @Override
    public void onCommitClicked() {
        showLoading();
        List<String> ids = new ArrayList<>();
        ids.add(String.valueOf(userId));
        presenter.addMembers(adapter.getSelectedTags(), ids);
    }

    @Override
    public String getTitle() {
        return "云诊室";
    }

    @Override
    public void onClick(View v) {
        // Opens the tag editor with group=true and type 1; GroupListFragment uses the same type 1
        // for its create buttons.
        Bundle bundle = new Bundle();
        bundle.putBoolean("group", true);
        bundle.putInt("type", 1);
        Navigator.openCommonPageWithBundle(getContext(), GroupTagUpdateFragment.class.getName(), bundle);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        if (data != null) {
            setId = data.getLong("setId");
            userId = data.getLong("userId");
        }
    }

    @Subscribe
    public void onEvent(GroupTagListEvent event) {
        // Type 1002 is acted on from any sender and before the presenter check, so a refresh
        // posted elsewhere reaches this screen too; types 1000 and 1001 are handled only for this
        // fragment's own presenter.
        if (event.eventType == 1002) {
            loadData();
        }
        if (event.presenter != presenter) return;
        switch (event.eventType) {
            case 1000:
                adapter.setTags(event.dataList);
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Override
    public void loadData() {
        presenter.finishActivity();
    }

    @Override
    public void initData() {
        recyclerView = rootView.findViewById(R.id.recycler);
        addView = rootView.findViewById(R.id.tv_add);
        addView.setOnClickListener(this);
        // setId is read in onCreate, which runs before initData, so the adapter gets the argument
        // value.
        adapter = new GroupTagSelectAdapter(setId);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(), R.dimen.divider, R.dimen.divider_16));
        recyclerView.setAdapter(adapter);
        super.initData();
    }

    @Override
    public ContactPresenter createPresenter() {
        return new ContactPresenter();
    }

    @Subscribe
    public void onEvent(GroupOpEvent event) {
        // dismissProgress undoes the showLoading from onCommitClicked, and only replies to this
        // fragment's presenter are handled.
        if (event.presenter != presenter) return;
        dismissProgress();
        switch (event.eventType) {
            case 1000:
                // The four 1002/1000 events are posted before finishActivity so other screens
                // listening for them refresh after members are added.
                EventBus.getDefault().post(new GroupTagListEvent(1002));
                EventBus.getDefault().post(new ImTagAddEvent(1000));
                EventBus.getDefault().post(new PatientListEvent(1002));
                EventBus.getDefault().post(new ContactTagListEvent(1002));

                ToastUtil.show(getContext(), R.string.add_success);
                finishActivity();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }
}
