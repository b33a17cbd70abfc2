/*
 * Searches an organisation's special services by keyword, lists them with paging, and opens a
 * detail page on tap. orgId and account come from the arguments: orgId goes into every request and
 * account is passed on to the detail page. A search from the button, the keyboard's search key or
 * a retry sets initialLoad to true and asks the presenter for results, while load-more clears it
 * and asks again with the text in the box. The reply arrives as a SpecialServiceListEvent, and
 * showResults updates both the list and the load-more footer.
 */
package com.valdeza.counselor.ui.service;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.ImShareEvent;
import com.valdeza.counselor.event.SpecialServiceListEvent;
import com.valdeza.counselor.model.entity.org.SpecialService;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.SpecialServiceAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.SpecialServicePresenter;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.lib.util.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class SpecialServiceSearchFragment extends BaseFragment<SpecialServicePresenter> implements View.OnClickListener {
    EditText searchEdit;
    ImageView searchButton;
    ImageView backButton;
    CommonSwipeRefreshLayout refreshLayout;
    RecyclerView resultList;
    SpecialServiceAdapter resultAdapter;
    long orgId;
    String account;
    /**
     * Passed to the presenter as the first-load flag and used to tell load-more failures from
     * initial ones. A search sets it and a load-more clears it.
     */
    boolean initialLoad = true;

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_packet_search;
    }

    @Override
    public String getTitle() {
        // No title is given; the layout has its own back button and search box.
        return null;
    }

    private void loadResults(String keyword) {
        // The loading page only covers an empty list, so a load-more keeps the results already
        // shown visible.
        if (resultAdapter.getItemCount() == 0) {
            pageStateLayout.showLoading();
        }
        presenter.loadServices(orgId, 0L, initialLoad, keyword);
    }

    private void performSearch() {
        String keyword = searchEdit.getText().toString();
        // An empty box only shows a hint and sends nothing, and the same holds for retries.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.show(ISATApplication.getInstance(), R.string.input_search_tip);
        } else {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the soft keyboard from the focused view's window before loading.
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager
                    .HIDE_NOT_ALWAYS);
            // The flag is set again so that a failure of this search is reported as a toast, not
            // as a footer failure.
            initialLoad = true;
            loadResults(keyword);
        }
    }

    @Override
    public void showErrorPage(String message) {
        // A load-more failure marks the footer as failed; any other failure is shown as a toast.
        if (!initialLoad) {
            refreshLayout.loadMoreFail();
        } else {
            ToastUtil.show(getContext(), message);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finishActivity();
                break;
            case R.id.iv_search:
                performSearch();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            orgId = bundle.getLong("orgId");
            account = bundle.getString("account");
        }
    }

    @Subscribe
    public void onEvent(SpecialServiceListEvent event) {
        // Replies meant for other presenters are dropped.
        if (event.presenter != presenter) {
            return;
        }

        // Refreshing is stopped for success and failure alike.
        refreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000:
                showResults(event.dataList, event.end);
                break;
            case 1001:
                showEvent(event, true);
                break;
        }
    }

    @Override
    public void initData() {
        backButton = rootView.findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);

        refreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setClipToPadding(DensityUtil.dp2px(getContext(), 10.0F));
        // Pull-to-refresh is turned off; the layout is used here for its load-more footer.
        refreshLayout.setEnabled(false);

        resultList = rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        resultList.setLayoutManager(linearLayoutManager);
        refreshLayout.addItemDecoration(new DividerItemDecoration(R.color.transparent, getContext(), R.dimen.divider_10, 0));

        searchEdit = rootView.findViewById(R.id.et_search);
        searchButton = rootView.findViewById(R.id.iv_search);
        searchButton.setOnClickListener(this);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the cursor at the end of the text after every change.
                Selection.setSelection(s, s.length());
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key runs the same search as the button and consumes the
                // action; any other action is left to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });

        resultAdapter = new SpecialServiceAdapter();
        resultAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                // The tapped service and the account from the arguments are handed to the detail
                // page.
                SpecialService service = resultAdapter.getItem(position);

                Bundle bundle = new Bundle();
                bundle.putParcelable("service", service);
                bundle.putString("account", account);
                Navigator.openCommonPageWithBundle(getContext(), ServiceDetailFragment2.class.getName(), bundle);
            }
        });

        // resultAdapter is wrapped in a LoadMoreAdapter tied to refreshLayout, and the layout is
        // given the wrapper rather than resultAdapter itself.
        LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(resultAdapter, refreshLayout);
        refreshLayout.setAdapter(loadMoreAdapter);
        // The next page is asked for with the text in the box, as a retry does.
        refreshLayout.setOnLoadMoreListener(new CommonSwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Clearing the flag makes a failure of this page go to the footer instead of a
                // toast.
                initialLoad = false;
                loadResults(searchEdit.getText().toString());
            }
        });
        // Load-more starts in its ended state until a result with end false calls
        // loadMoreComplete.
        refreshLayout.loadMoreEnd();

        super.initData();
    }

    @Override
    public void onRetry() {
        // A retry repeats the search with the current text in the box.
        performSearch();
    }

    public void showResults(List<SpecialService> services, boolean end) {
        // An empty result shows the empty page and leaves the adapter's previous services in
        // place.
        if (services.size() == 0) {
            pageStateLayout.showEmpty();
        } else {
            pageStateLayout.showContent();
            resultAdapter.setServices(services);
        }

        // The event's end flag decides whether the footer offers more pages.
        if (end) {
            refreshLayout.loadMoreEnd();
        } else {
            refreshLayout.loadMoreComplete();
        }
    }

    @Override
    public SpecialServicePresenter createPresenter() {
        return new SpecialServicePresenter();
    }

    @Subscribe
    public void onEvent(ImShareEvent event) {
        // Any successful share event closes the search page, whichever presenter posted it.
        switch (event.eventType) {
            case 1000:
                finishActivity();
                break;
        }
    }
}
