/*
 * Base for presenter-backed fragments that share a toolbar, centred title, page-state layout,
 * progress dialog and EventBus registration. onCreate reads the subclass hooks, builds the
 * presenter and registers with EventBus; onCreateView inflates getLayoutId2 once and then sets up
 * toolbar, title and data, in that order. Load errors go through showEvent, which picks a toast,
 * the page layout's error view or the showErrorPage hook; the error view's click calls onRetry,
 * which runs loadData. Subclasses supply layout, title and presenter, and may override loadData,
 * getMenuId and onCommitClicked.
 */
package com.valdeza.counselor.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.counselor.ui.order.OrderListFragment;
import com.valdeza.counselor.ui.presenter.BasePresenter;
import com.valdeza.counselor.ui.widget.CustomizedProgressDialog;
import com.valdeza.counselor.ui.widget.PageStateLayout;
import com.valdeza.lib.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.x;

public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements Toolbar.OnMenuItemClickListener {
    /**
     * Built once in onCreate by createPresenter; may be null, which onDetach allows.
     */
    public P presenter;
    /**
     * Kept across view rebuilds because the instance is retained by default, so onCreateView can
     * hand back the same view.
     */
    public View rootView;
    public Toolbar toolbar;
    public TextView titleView;
    public PageStateLayout pageStateLayout;
    /**
     * Taken from shouldShowBackIcon in onCreate, before initToolbar reads it in onCreateView.
     */
    boolean showBackIcon = true;
    /**
     * Created lazily by showProgress and reused afterwards, so the cancelable flag from its first
     * creation stays in effect.
     */
    ProgressDialog progressDialog;

    /**
     * Creates a fragment from its class name with the application context and attaches args as its
     * arguments.
     */
    public static Fragment createFragment(String name, Bundle args) {
        Fragment frag = Fragment.instantiate(ISATApplication.getInstance(), name, args);
        return frag;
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

    /**
     * Needs an attached activity; returns early when nothing has focus or the focused view has no
     * window token.
     */
    public void hideKeyboard() {
        final View v = getActivity().getCurrentFocus();
        if (v == null) {
            return;
        }

        IBinder binder = v.getWindowToken();
        if (binder != null) {
            InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the default true, fields including rootView survive configuration changes, which
        // the reuse path in onCreateView depends on.
        setRetainInstance(shouldRetainInstance());
        setHasOptionsMenu(true);
        showBackIcon = shouldShowBackIcon();
        presenter = createPresenter();
        // EventBus refuses to register the same subscriber twice, so the check avoids that failure
        // if onCreate runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //也是减少没有必要的view创建
        if (rootView != null) {
            // A saved view is returned as is unless its page layout is showing an error; returning
            // early also skips toolbar, title and data setup, so only an error page gets rebuilt
            // and reloaded.
            pageStateLayout = (PageStateLayout) rootView.findViewById(R.id.mLayout);
            if (pageStateLayout == null) return rootView;
            if (!pageStateLayout.isErrorShown()) return rootView;
        }
        // The subclass layout id must be positive; zero or a negative value stops view creation.
        if (getLayoutId2() <= 0) {
            throw new IllegalArgumentException("布局id不正确");
        }
        rootView = inflater.inflate(getLayoutId2(), container, false);
        // xUtils injection binds the subclass's annotated fields and click handlers to views
        // inside rootView.
        x.view().inject(this, rootView);
        pageStateLayout = (PageStateLayout) rootView.findViewById(R.id.mLayout);
        if (pageStateLayout != null) {
            pageStateLayout.setErrorClickListener(retryListener);
        }
        // initToolbar must come first because it looks up titleView, which initTitle writes;
        // initData runs last so loading sees a complete view.
        initToolbar();
        initTitle();
        initData();
        return rootView;
    }

    public abstract int getLayoutId2();

    @Override
    public void onDestroy() {
        super.onDestroy();
        //OrderListFragment 不在此注销
        if (!(this instanceof OrderListFragment)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Ends the presenter's pending subscriptions once the fragment leaves its activity.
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
        // Page timing is keyed by the concrete class name and pairs with onPageStart in onResume.
        analytics.page.stats.PageStats.onPageEnd(getClass().getSimpleName());
        analytics.page.stats.PageStats.onPause(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        analytics.page.stats.PageStats.onPageStart(getClass().getSimpleName());
        analytics.page.stats.PageStats.onResume(getContext());
    }

    /**
     * Clearing first keeps repeated calls from stacking menu items; a menu id of -1 means no menu.
     * Needs a non-null toolbar, which initToolbar checks before calling.
     */
    public void inflateToolbarMenu() {
        toolbar.getMenu().clear();
        if (getMenuId() != -1) {
            toolbar.inflateMenu(getMenuId());
        }
    }

    public int getMenuId() {
        return -1;
    }

    /**
     * Layouts without a toolbar get no navigation or menu handling, but titleView is still looked
     * up so setTitle works.
     */
    public void initToolbar() {
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        titleView = (TextView) rootView.findViewById(R.id.tv_center_title);
        if (toolbar != null) {
            if (showBackIcon) {
                toolbar.setNavigationIcon(R.drawable.ic_toolbar_blue);
            }
            // Navigation clicks finish the activity even when shouldShowBackIcon returned false
            // and no icon is drawn.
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

    public boolean shouldShowBackIcon() {
        return true;
    }

    public void initTitle() {
        setTitle(getTitle());
    }

    public abstract String getTitle();

    public void initData() {
        loadData();
    }

    public void onRetry() {
        loadData();
    }

    public void loadData() {
    }

    public void showLoading() {
        showProgress(true);
    }

    /**
     * Routing: no page layout gives a toast; a page already showing content gives showErrorPage
     * for lists (empty by default) or a toast otherwise; any other state switches the page to its
     * error view, whose click retries.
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

    public void showEventError(BaseEvent event) {
        showEvent(event, false);
    }

    /**
     * cancelable only applies when the dialog is first created; later calls just show the existing
     * dialog.
     */
    public void showProgress(boolean cancelable) {
        if (progressDialog == null) {
            progressDialog = new CustomizedProgressDialog(getActivity());
            progressDialog.setCancelable(cancelable);
        }
        progressDialog.show();
    }

    //错误页面
    public void showErrorPage(String msg) {

    }

    @Subscribe
    public void onEvent(String s) {

    }

    public boolean shouldRetainInstance() {
        return true;
    }

    /**
     * Set on the page layout's error view; a click runs onRetry and so loadData again.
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
