/*
 * Fragment base that puts off loading until the page is visible to the user, as reported through
 * setUserVisibleHint by pagers. It shares BaseFragment's toolbar, title, page-state, progress and
 * EventBus handling, but its layout comes from getLayoutId3 and its initData does nothing.
 * lazyLoad runs from onCreateView and from each setUserVisibleHint call: a visible hint calls
 * onFirstVisible and sets dataLoaded, and a hidden hint after loading calls onInvisible.
 * onDestroyView clears both flags so the next view loads again.
 */
package com.valdeza.counselor.ui.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.counselor.ui.presenter.BasePresenter;
import com.valdeza.counselor.ui.widget.PageStateLayout;
import com.valdeza.lib.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.x;

/**
 * Declared separately from BaseFragment, so code that expects a BaseFragment does not accept these
 * fragments.
 */
public abstract class LazyLoadFragment<P extends BasePresenter> extends Fragment implements Toolbar.OnMenuItemClickListener {
    public P presenter;
    public View rootView;
    public Toolbar toolbar;
    public TextView titleView;
    public PageStateLayout pageStateLayout;
    boolean showBackIcon = true;
    ProgressDialog progressDialog;

    //懒加载状态标志
    protected boolean dataLoaded = false;
    /**
     * viewCreated gates lazyLoad: it is set in onCreate and onCreateView and cleared in
     * onDestroyView, together with dataLoaded above.
     */
    protected boolean viewCreated = false;

    /**
     * lazyLoad calls this every time a visible hint arrives while viewCreated is true; it does not
     * check dataLoaded first, so it can run more than once for one view.
     */
    protected abstract void onFirstVisible();//当Fragment可见时会调用的方法

    /**
     * Called only when a hidden hint follows a visible one within the same view.
     */
    protected void onInvisible(){//当Fragment不可见时会调用的方法

    }

    /**
     * Same routing as BaseFragment: toast without a page layout, showErrorPage or a toast when
     * content is shown, and the error view otherwise.
     */
    public void showEvent(BaseEvent event, boolean isList) {
        dismissProgress();
        String msg = Navigator.errorMessageOf(ISATApplication.getInstance(), event);
        if (pageStateLayout == null) {
            ToastUtil.show(getActivity(), msg);
            return;
        }
        if (pageStateLayout.isContentShown()) {
            if (isList) {
                showErrorPage(msg);
            } else {
                ToastUtil.show(getActivity(), msg);
            }
        } else {
            pageStateLayout.showError(msg);
        }
    }

    public void setTitle(String title) {
        if (titleView != null && title != null) {
            titleView.setText(title);
        }
    }

    public void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void inflateToolbarMenu() {
        toolbar.getMenu().clear();
        if (getMenuId() != -1) {
            toolbar.inflateMenu(getMenuId());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // viewCreated is already true from this point, so a hint arriving between onCreate and
        // onCreateView reaches onFirstVisible before this fragment's view is built.
        viewCreated = true;
        setRetainInstance(shouldRetainInstance());
        setHasOptionsMenu(true);
        showBackIcon = shouldShowBackIcon();
        presenter = createPresenter();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewCreated = true;
        //也是减少没有必要的view创建
        if (rootView != null) {
            pageStateLayout = (PageStateLayout) rootView.findViewById(R.id.mLayout);
            if (pageStateLayout == null) return rootView;
            if (!pageStateLayout.isErrorShown()) return rootView;
        }
        if (getLayoutId3() <= 0) {
            throw new IllegalArgumentException("布局id不正确");
        }
        rootView = inflater.inflate(getLayoutId3(), container, false);
        x.view().inject(this, rootView);
        pageStateLayout = (PageStateLayout) rootView.findViewById(R.id.mLayout);
        if (pageStateLayout != null) {
            pageStateLayout.setErrorClickListener(retryListener);
        }
        // Runs before toolbar and title setup, so onFirstVisible on an already visible page sees
        // no toolbar or title yet.
        lazyLoad();
        initToolbar();
        initTitle();
        initData();
        return rootView;
    }

    public abstract int getLayoutId3();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters without first checking isRegistered.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After the view is gone, hint changes no longer call onFirstVisible, and a rebuilt view
        // starts out as not loaded.
        viewCreated = false;
        dataLoaded = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (presenter != null) {
            presenter.clearSubscriptions();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().finish();
                break;
            case R.id.action_commit:
                onCommitClicked();
                break;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        analytics.page.stats.PageStats.onPageEnd(getClass().getSimpleName());
        analytics.page.stats.PageStats.onPause(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        analytics.page.stats.PageStats.onPageStart(getClass().getSimpleName());
        analytics.page.stats.PageStats.onResume(getContext());
    }

    public void initToolbar() {
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        titleView = (TextView) rootView.findViewById(R.id.tv_center_title);
        if (toolbar != null) {
            if (showBackIcon) {
                toolbar.setNavigationIcon(R.drawable.ic_toolbar_blue);
            }
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishActivity();
                }
            });
            inflateToolbarMenu();
            toolbar.setOnMenuItemClickListener(this);
        }
    }

    public int getMenuId() {
        return -1;
    }

    public boolean shouldShowBackIcon() {
        return true;
    }

    public void initTitle() {
        setTitle(getTitle());
    }

    public abstract String getTitle();

    /**
     * Empty by default, so loading belongs in onFirstVisible; loadData runs only through onRetry.
     */
    public void initData() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoad();
    }

    private void lazyLoad() {
        if (!viewCreated) {
            return;
        }
        if (getUserVisibleHint()) {//可见时加载
            onFirstVisible();
            dataLoaded = true;
        } else {
            if (dataLoaded) {
                onInvisible();
            }
        }
    }

    public void onRetry() {
        loadData();
    }

    public void loadData() {
    }


    public void showEventError(BaseEvent event) {
        showEvent(event, false);
    }

    //错误页面
    public void showErrorPage(String msg) {

    }

    @Subscribe
    public void onEvent(String s) {

    }

    /**
     * Retained by default, which keeps rootView for reuse after configuration changes.
     */
    public boolean shouldRetainInstance() {
        return true;
    }

    /**
     * Attached to the page layout's error view; a click reruns loadData through onRetry.
     */
    View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onRetry();
        }
    };

    public void onCommitClicked() {

    }

    public abstract P createPresenter();

}
