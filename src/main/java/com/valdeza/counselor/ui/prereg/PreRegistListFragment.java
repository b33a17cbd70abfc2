/*
 * Shows a list of pre-registrations filtered by status, with swipe-to-refresh, an empty state, and
 * navigation either to chat or to the detail page. Loading happens on every onResume, on swipe, on
 * retry, and whenever a 1002 PreRegistListEvent arrives. Several instances can share the event
 * bus, so result events are applied only when they came from this fragment's own presenter. Each
 * successful load posts a TabFragEvent carrying the category and the item count.
 */
package com.valdeza.counselor.ui.prereg;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.PreRegistListEvent;
import com.valdeza.counselor.event.TabFragEvent;
import com.valdeza.counselor.model.entity.Category;
import com.valdeza.counselor.model.entity.PreRegistBase;
import com.valdeza.counselor.ui.activity.tim.Chat1Activity;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.PreRegistAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.PerRegistPresenter;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.util.Navigator;
import com.tencent.TIMConversationType;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

public class PreRegistListFragment extends BaseFragment<PerRegistPresenter> {
    @ViewInject(R.id.recycler_view)
    RecyclerView recyclerView;
    @ViewInject(R.id.swipeRefreshLayout)
    SwipeRefreshLayout refreshLayout;
    PreRegistAdapter adapter;
    /**
     * Status filter sent to loadPerRegistList; it is taken from the arguments and may be replaced
     * by the category's cateType in onCreate.
     */
    long status;
    Category category;
    @Override
    public int getLayoutId2() {
        return R.layout.layout_common_swipe_refresh;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null) {
            status = bundle.getLong("status");
            category = bundle.getParcelable("category");
            if(category != null){
                String cateType = category.getCateType();
                try{
                    // A cateType that parses as a long overrides the status argument, so cateType
                    // "3" gives status 3. One that does not parse is swallowed and leaves the
                    // bundle value in place.
                    long cateId = Long.valueOf(cateType);
                    status = cateId;
                } catch (Exception e){
                }
            }
        }
    }

    @Subscribe
    public void onEvent(PreRegistListEvent event) {
        // A 1002 event triggers a reload in every listening instance, before the presenter check
        // below is reached.
        if(event.eventType == 1002) {
            loadPreRegists();
        } else {
            // Results from another instance's presenter are ignored, so each fragment shows only
            // its own list.
            if (event.presenter != presenter) {
                return;
            }
            refreshLayout.setRefreshing(false);
            switch (event.eventType) {
                case 1000:
                    List<PreRegistBase> preRegistList = event.dataList;
                    if (preRegistList != null && preRegistList.size() > 0) {
                        pageStateLayout.showContent();
                        adapter.setPreRegists(preRegistList);
                        adapter.notifyDataSetChanged();
                    } else {
                        pageStateLayout.showEmpty();
                    }
                    // A null list is reported as count 0, together with this fragment's category.
                    int count = preRegistList == null ? 0 : preRegistList.size();
                    EventBus.getDefault().post(new TabFragEvent(category, count));
                    break;
                case 1001:
                    showEventError(event);
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list reloads each time the page resumes, so changes made on the detail or add pages
        // appear on return.
        loadPreRegists();
    }

    @Override
    public void loadData() {
        // Only shows the loading state; the first request is sent from onResume.
        pageStateLayout.showLoading();
    }

    @Override
    public void initData() {
        adapter = new PreRegistAdapter();
        //设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        //设置分隔线
        recyclerView.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(), R.dimen.divider, R.dimen.divider_16));
        recyclerView.setAdapter(adapter);
        //加载数据
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPreRegists();
            }
        });
        adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                PreRegistBase preRegistBase = adapter.getItem(position);
                // A tap on the tv_action view opens a one-to-one chat with the patient; a tap
                // anywhere else opens the detail page for that perId.
                if(view.getId()==R.id.tv_action) {
                    Intent intent = new Intent(getContext(), Chat1Activity.class);
                    //聊天界面ID使用患者ID
                    intent.putExtra("identify", String.valueOf(preRegistBase.userId));
                    intent.putExtra("username", preRegistBase.name);
                    intent.putExtra("userId", String.valueOf(preRegistBase.userId));
                    intent.putExtra("photo", preRegistBase.photoUrl);
                    intent.putExtra("type", TIMConversationType.C2C);
                    intent.putExtra("intype", 0);
                    intent.putExtra("sysType", 0);
                    startActivity(intent);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putLong("perId", preRegistBase.perId);
                    Navigator.openCommonPageWithBundle(getContext(), PreRegistDetailFragment.class.getName(), bundle);
                }
            }
        });
        super.initData();
    }

    @Override
    public void onRetry() {
        pageStateLayout.showLoading();
        loadPreRegists();
    }

    @Override
    public String getTitle() {
        return null;
    }

    public void loadPreRegists() {
        presenter.loadPerRegistList(status);
    }

    @Override
    public PerRegistPresenter createPresenter() {
        return new PerRegistPresenter();
    }

}
