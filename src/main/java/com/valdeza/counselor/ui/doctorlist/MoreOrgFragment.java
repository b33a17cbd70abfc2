/*
 * Lists organisations in a pull-to-refresh list that also loads more pages, in one of two modes
 * fixed by whether the arguments hold a "category". Without it, the fragment shows its top bar, a
 * search box and an OrgFilterChooser, and searches with the chooser's type and city and the typed
 * text. Tapping a row then opens the organisation, or, on the tv_focused view, asks for
 * confirmation before a logBusiness call whose success removes the row. With a category, the bar
 * and chooser are hidden, presenter.loadFavOrgs supplies the list, and a row tap calls shareIm to
 * the category's account. Results come back as OrgListEvent and ImShareEvent through EventBus.
 */
package com.valdeza.counselor.ui.doctorlist;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.network.api.EventCallback;
import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.event.ImShareEvent;
import com.valdeza.counselor.event.OrgListEvent;
import com.valdeza.counselor.model.entity.Category;
import com.valdeza.counselor.model.entity.news.OrgInfo;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.OrgAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.NewsTabPresenter;
import com.valdeza.counselor.ui.presenter.OrgListPresenter;
import com.valdeza.counselor.ui.widget.OrgFilterChooser;
import com.valdeza.counselor.ui.widget.dialog.CustomDialog;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.counselor.util.ToastUtils;
import com.valdeza.lib.util.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class MoreOrgFragment extends BaseFragment<OrgListPresenter> implements View.OnClickListener {


    ImageView backButton;

    EditText searchEdit;

    CommonSwipeRefreshLayout swipeRefreshLayout;

    OrgAdapter orgAdapter;

    OrgFilterChooser filterChooser;

    /**
     * True for a first load or refresh and false for a next-page load. showErrorPage uses it to
     * choose between the load-more failure footer and a toast.
     */
    boolean isRefresh = true;

    boolean hasCategory = false;

    /**
     * Set only in category mode; when non-empty, a row tap shares the row instead of opening it.
     */
    String account;

    /**
     * Seeded from the "key" argument, then overwritten with the search box text on every request,
     * so getTitle reflects the last search.
     */
    String keyWord;


    /**
     * Routed through onEvent with type 1002, so the search icon and the keyboard's search action
     * share the same keyboard hiding and loading logic.
     */
    private void search(){
        onEvent(new OrgListEvent(1002));
    }

    @Override
    public void showErrorPage(String error) {
        if(!isRefresh){
            swipeRefreshLayout.loadMoreFail();
        }else{
            ToastUtil.show(getContext(), error);
        }
    }

    @Override
    public String getTitle() {
        // Category mode returns no title because the top bar is hidden.
        if(hasCategory){
            return null;
        }
        return TextUtils.isEmpty(keyWord) ? getString(R.string.more_org) : keyWord;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finishActivity();
                break;
            case R.id.iv_search:
                search();
                break;

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();

        if(bundle != null){
            // Only the presence of the key decides the mode; the category is read just to take its
            // account.
            hasCategory = bundle.containsKey("category");
            keyWord = bundle.getString("key");
            if(hasCategory){
                Category category = bundle.getParcelable("category");
                account = category.account;
            }
        }
    }

    @Subscribe
    public void onEvent(OrgListEvent event) {
        // Every event first stops the swipe spinner; type 1002 may turn it back on below.
        swipeRefreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000:
                // event.end is passed on so the footer can show either that no pages remain or
                // that loading is complete.
                showOrgList(event.orgList, event.end);
                break;

            case 1001:
                showEvent(event, !hasCategory);
                break;

            // search requested
            case 1002:

                hideKeyboard();

                // An empty list gets the full-page loading state; a list with rows keeps them and
                // shows the swipe spinner instead.
                if(orgAdapter.getItemCount() == 0){
                    pageStateLayout.showLoading();
                }else {
                    swipeRefreshLayout.setRefreshing(true);
                }

                isRefresh = true;
                requestOrgs();
                break;

        }
    }

    @Override
    public void loadData() {
        isRefresh = true;
        pageStateLayout.showLoading();
        requestOrgs();
    }


    @Override
    public void initData() {
        rootView.findViewById(R.id.lin_top).setVisibility(hasCategory ? View.GONE : View.VISIBLE);

        backButton = rootView.findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);

        searchEdit = rootView.findViewById(R.id.et_search);

        // A preset keyword is placed in the box with the cursor at its end.
        if(!TextUtils.isEmpty(keyWord)){
            searchEdit.setText(keyWord);
            searchEdit.setSelection(searchEdit.getText().length());
        }

        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit moves the cursor to the end of the text.
                Selection.setSelection(editable, editable.length());
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });


        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);

        swipeRefreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));

        swipeRefreshLayout.addItemDecoration(new DividerItemDecoration(android.R.color.transparent,getContext(),R.dimen.divider_10, 0));

        orgAdapter = new OrgAdapter(hasCategory);
        swipeRefreshLayout.setClipToPadding(DensityUtil.dp2px(getContext(), 10));

        // OrgAdapter is wrapped in LoadMoreAdapter, and the layout receives the wrapper.
        LoadMoreAdapter adapter = new LoadMoreAdapter(orgAdapter,swipeRefreshLayout);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                requestOrgs();
            }
        });

        swipeRefreshLayout.setOnLoadMoreListener(new CommonSwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                isRefresh = false;
                requestOrgs();
            }
        });

        swipeRefreshLayout.setAdapter(adapter);


        orgAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                OrgInfo orgInfo = orgAdapter.getItem(position);

                // A non-empty account means category mode, where any tap shares the organisation.
                if(!TextUtils.isEmpty(account)){
                    presenter.shareIm(orgInfo.orgId,account);
                }else{

                    if(view.getId() == R.id.tv_focused){
                        showCancelFocusDialog(orgInfo,position);
                    }else{
                        Navigator.openOrgInfo(getContext(), orgInfo);

                    }
                }


            }
        });


        filterChooser = rootView.findViewById(R.id.filter);

        // With the chooser hidden, the page state layout's top margin is set to 0.
        if(hasCategory){
            filterChooser.setVisibility(View.GONE);
            ((FrameLayout.LayoutParams)pageStateLayout.getLayoutParams()).topMargin = 0;
        }else{
            filterChooser.initFilters();
        }

        super.initData();
    }

    /**
     * The box text is re-read on every call. Category mode ignores the keyword, the filters and
     * isRefresh.
     */
    public void requestOrgs(){
        keyWord = searchEdit.getText().toString();
        if(hasCategory){
            presenter.loadFavOrgs();
        }else {
            presenter.searchOrgs(isRefresh,filterChooser.getType(),filterChooser.getCityId(),keyWord);
        }
    }


    @Override
    public OrgListPresenter createPresenter() {
        return new OrgListPresenter();
    }


    /**
     * Cancel only dismisses. Confirm dismisses and sends logBusiness through a separate
     * NewsTabPresenter, whose FocusCallback holds the row position.
     */
    private void showCancelFocusDialog(final OrgInfo orgInfo, final int position){
        final CustomDialog dialog = new CustomDialog(getContext());
        dialog.show();
        dialog.setMessage("确认取消关注" + orgInfo.getPublishName() + "?", null);
        dialog.setNegativeButton(getString(R.string.consider), ContextCompat.getColor(getContext(), R.color.colorPrimary), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(getString(R.string.confirm), ContextCompat.getColor(getContext(), R.color.colorPrimary), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                NewsTabPresenter presenter = new NewsTabPresenter(new FocusCallback(position));
                presenter.logBusiness(1014102,1000100103,orgInfo.orgId,0);
            }
        });
    }


    /**
     * An empty result shows the empty page and leaves the adapter untouched; otherwise setOrgs
     * receives the list.
     */
    public void showOrgList(List<OrgInfo> orgList, boolean end){
        if(orgList.size() == 0){
            pageStateLayout.showEmpty();
        }else{
            pageStateLayout.showContent();
            orgAdapter.setOrgs(orgList);
        }

        if(end){
            swipeRefreshLayout.loadMoreEnd();
        }else{
            swipeRefreshLayout.loadMoreComplete();
        }

    }

    /**
     * Handles the reply to the cancel-focus call for one row. Success removes the stored position
     * and shows the empty page when no rows remain; failure shows the error message.
     */
    class FocusCallback implements EventCallback{
        int position;

        public FocusCallback(int position) {
            this.position = position;
        }

        @Override
        public void postEvent(BaseEvent event) {
            ToastUtil.show(getContext(), R.string.cancel_focus_success);
            orgAdapter.remove(position);

            if(orgAdapter.getItemCount() == 0){
                pageStateLayout.showEmpty();
            }
        }

        @Override
        public void notifyEvent(BaseEvent event) {
            ToastUtil.show(getContext(), Navigator.errorMessageOf(getContext(), event));
        }
    }

    @Subscribe
    public void onEvent(ImShareEvent event) {
        // Only events carrying this fragment's own presenter are handled, so shares started
        // elsewhere are ignored.
        if(event.presenter != presenter){
            return;
        }

        switch (event.eventType){
            case 1000:
                ToastUtils.showIconToast(getContext(), R.string.send_success, R.drawable.ic_recharge_success);
                finishActivity();
                break;

            case 1001:
                ToastUtil.show(getContext(), Navigator.errorMessageOf(getContext(), event));
                break;
        }
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_more_org;
    }
}
