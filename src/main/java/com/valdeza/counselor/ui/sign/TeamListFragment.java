/*
 * Lists teams, optionally limited to one organization, with pull-to-refresh, paged loading and a
 * name search, all through TeamPresenter. Every load goes through loadTeams, which reads the
 * search box; the refresh and load-more listeners set the isRefresh flag first. TeamListEvent
 * results from this page's presenter go to showTeams or the error path. The "sign" argument
 * changes the title and the adapter's mode. Tapping a team opens its detail page, or the
 * signing-choice page when the sign-count view was tapped. A successful team update reloads the
 * first page.
 */
package com.valdeza.counselor.ui.sign;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.TeamInfoUpdateEvent;
import com.valdeza.counselor.event.TeamListEvent;
import com.valdeza.counselor.model.entity.news.OrgInfo;
import com.valdeza.counselor.model.entity.sign.TeamInfo;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.TeamListAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.TeamPresenter;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.lib.util.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class TeamListFragment extends BaseFragment<TeamPresenter> implements View.OnClickListener {

    ImageView backButton;
    ImageView searchButton;
    EditText searchEdit;

    LinearLayout searchLayout;

    CommonSwipeRefreshLayout refreshLayout;
    TeamListAdapter listAdapter;

    OrgInfo orgInfo;
    /**
     * True when the next result should replace the list, false when it is a further page.
     * showErrorPage also reads it to choose between a load-more failure and a toast.
     */
    boolean isRefresh = true;

    boolean isSignMode = false;

    private void loadTeams() {
        String name = searchEdit.getText().toString();
        // The current search text goes with every request, so refresh and paging keep the active
        // filter. Without orgInfo the org id sent is 0, and the last argument is always 0.
        presenter.loadTeams(isRefresh, name, orgInfo == null ? 0L : orgInfo.orgId, 0L);
    }

    private void onSearch() {
        // An empty search shows a tip and sends no request; otherwise the keyboard is hidden
        // before loading.
        if (TextUtils.isEmpty(searchEdit.getText().toString())) {
            ToastUtil.show(ISATApplication.getInstance(), R.string.input_search_tip);
            return;
        }
        hideKeyboard();
        loadTeams();
    }

    @Override
    public String getTitle() {
        if (isSignMode) {
            return getString(R.string.home_doctor_sign_team);
        }
        return getString(R.string.mine_team);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finishActivity();
                break;
            case R.id.iv_search:
                onSearch();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            orgInfo = bundle.getParcelable("orgInfo");
            // isSignMode is false when the key is absent. It has to be read here because initData
            // builds the adapter with it and getTitle depends on it.
            isSignMode = bundle.getBoolean("sign");
        }
    }

    @Subscribe
    public void onEvent(TeamListEvent event) {
        // Results meant for other presenters are skipped. After that, the refresh spinner stops
        // whether the load succeeded or failed.
        if (event.presenter != presenter)
            return;
        refreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000:
                // end tells whether no more pages remain; showTeams uses it to close or reopen
                // load-more.
                showTeams(event.dataList, event.end);
                break;
            case 1001:
                // Error type 1001 is handed to the base class's showEvent.
                showEvent(event, true);
                break;
            default:
                break;
        }
    }

    @Override
    public void loadData() {
        // The first load always replaces the list, and the loading state stays up until an event
        // arrives.
        isRefresh = true;
        pageStateLayout.showLoading();
        loadTeams();
    }

    @Override
    public void initData() {
        searchLayout = (LinearLayout) rootView.findViewById(R.id.lin_search);
        searchLayout.setVisibility(View.GONE);
        backButton = (ImageView) rootView.findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        searchButton = (ImageView) rootView.findViewById(R.id.iv_search);
        searchButton.setOnClickListener(this);
        searchEdit = (EditText) rootView.findViewById(R.id.et_search);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action runs the same check-then-load as the search icon.
                // Returning false for other actions leaves them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onSearch();
                    return true;
                }
                return false;
            }
        });

        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLayout.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(), R.dimen.divider, 0));
        listAdapter = new TeamListAdapter(isSignMode);
        // The list adapter is wrapped in LoadMoreAdapter, which supplies the load-more footer, and
        // the wrapper is what the refresh layout displays.
        LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(listAdapter, refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                hideKeyboard();
                loadTeams();
            }
        });
        refreshLayout.setOnLoadMoreListener(new CommonSwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                isRefresh = false;
                hideKeyboard();
                loadTeams();
            }
        });
        refreshLayout.setAdapter(loadMoreAdapter);

        listAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                TeamInfo item = listAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putParcelable("teamInfo", item);
                // One item listener branches on which child view was tapped: the sign-count view
                // opens the signing-choice page and anything else opens the detail page. Both get
                // the team under "teamInfo".
                if (view.getId() == R.id.tv_sign_num) {
                    Navigator.openCommonPageWithBundle(getContext(), SignTeamChoseFragment.class.getName(), bundle);
                } else {
                    Navigator.openCommonPageWithBundle(getContext(), TeamDetailFragment.class.getName(), bundle);
                }
            }
        });
        super.initData();
    }

    /**
     * 显示团队
     *
     * @param datas
     */
    public void showTeams(List<TeamInfo> datas, boolean end) {
        // An empty result shows the empty state and passes nothing to the adapter.
        if (datas.size() == 0)
            pageStateLayout.showEmpty();
        else {
            pageStateLayout.showContent();
            listAdapter.setTeams(datas);
        }
        // end closes load-more; otherwise the footer is reset so another page can be requested.
        if (end)
            refreshLayout.loadMoreEnd();
        else
            refreshLayout.loadMoreComplete();
    }

    @Override
    public void showErrorPage(String errMsg) {
        // A failed further page marks the footer as failed, while a failed refresh only shows the
        // message as a toast.
        if (!isRefresh)
            refreshLayout.loadMoreFail();
        else
            ToastUtil.show(getContext(), errMsg);
    }

    @Override
    public TeamPresenter createPresenter() {
        return new TeamPresenter();
    }

    @Subscribe
    public void onEvent(TeamInfoUpdateEvent event) {
        // Any successful update reloads the first page with the current filter, whatever its team
        // or presenter.
        if (event.eventType == 1000) {
            isRefresh = true;
            loadTeams();
        }
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_team_list;
    }
}
