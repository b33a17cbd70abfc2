/*
 * Shows a paged, swipe-to-refresh list of appointment orders for one category, whose type and key
 * come from the "category" argument. loadData, pull-to-refresh and load-more all go through
 * loadData2, which asks AppointmentPresenter for the first or the next page depending on
 * firstPage. Results come back as AppointListEvent and are shown by showOrders. Row buttons either
 * open other pages or call operateAppoint; when its AppointOpEvent reports success, an
 * AppointListEvent of type 1002 is posted, and every listening list reloads its first page. Events
 * carry their presenter, and each instance ignores results belonging to other instances.
 */
package com.valdeza.counselor.ui.fragment.appoint;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.AppointListEvent;
import com.valdeza.counselor.event.AppointOpEvent;
import com.valdeza.counselor.model.entity.Category;
import com.valdeza.counselor.model.entity.appointment.AppointOrderItem;
import com.valdeza.counselor.model.entity.org.AdvPic;
import com.valdeza.counselor.ui.adapter.AppointOrderAdapter;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.AppointmentPresenter;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.lib.util.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AppointListFragment extends BaseFragment<AppointmentPresenter> {
    CommonSwipeRefreshLayout swipeRefreshLayout;
    AppointOrderAdapter adapter;
    /**
     * True means the next request fetches the first page; it is set before each loadData2 call.
     */
    boolean firstPage = true;
    String cateType, cateKey;

    public void showOrders(List<AppointOrderItem> list, boolean end) {
        // An empty result switches the whole page to the empty state instead of handing the list
        // to the adapter.
        if (list.size() == 0) {
            pageStateLayout.showEmpty();
        } else {
            pageStateLayout.showContent();
            adapter.setOrders(list);
        }
        // end tells the refresh layout that there are no further pages, so load-more stops;
        // otherwise it is re-armed for the next page.
        if (end) {
            swipeRefreshLayout.loadMoreEnd();
        } else {
            swipeRefreshLayout.loadMoreComplete();
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Without a category, cateType and cateKey stay null and are passed to the presenter
            // that way.
            Category category = args.getParcelable("category");
            if (category != null) {
                cateType = category.getCateType();
                cateKey = category.key;
            }

        }
    }

    @Subscribe
    public void onEvent(final AppointOpEvent event) {
        // Several list instances share the bus, so only results from this fragment's own presenter
        // are handled.
        if (event.presenter != presenter) {
            return;
        }
        dismissProgress();
        switch (event.eventType) {
            case 1000:
                ToastUtil.show(getContext(), R.string.op_success);
                // Posting type 1002 makes every open list, including those on other tabs, reload
                // its first page.
                EventBus.getDefault().post(new AppointListEvent(1002));
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Override
    public void loadData() {
        // Reset so that a reload after paging starts again from the first page.
        firstPage = true;
        pageStateLayout.showLoading();
        loadData2();
    }


    @Override
    public void initData() {
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        swipeRefreshLayout.addItemDecoration(new DividerItemDecoration(R.color.transparent, getContext(), R.dimen.divider_10, 0));
        swipeRefreshLayout.setClipToPadding(DensityUtil.dp2px(getContext(), 10.0F));

        adapter = new AppointOrderAdapter();
        // The order adapter is wrapped so the refresh layout can show a load-more footer below its
        // rows.
        final LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(adapter, swipeRefreshLayout);


        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                firstPage = true;
                loadData2();
            }
        });
        swipeRefreshLayout.setOnLoadMoreListener(new CommonSwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                firstPage = false;
                loadData2();
            }
        });

        swipeRefreshLayout.setAdapter(loadMoreAdapter);

        adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                AppointOrderItem data = adapter.getItem(position);
                Bundle args = new Bundle();
                switch (view.getId()) {
                    case R.id.btn_complete:
                        args.putLong("orderId", data.orderid);
                        args.putString("name", data.subscribeName);
                        args.putInt("gender", data.gender);
                        // Passes the order id, patient name and gender to MedicalAddFragment.
                        Navigator.openCommonPageWithBundle(getContext(), MedicalAddFragment.class.getName(), args);
                        break;
                    case R.id.btn_cancel:
                        showLoading();
                        // The loading indicator stays up until this presenter's AppointOpEvent
                        // dismisses it; cancel sends operation code 1 and accept sends 0.
                        presenter.operateAppoint(1, data.orderid);
                        break;
                    case R.id.btn_accept:
                        showLoading();
                        presenter.operateAppoint(0, data.orderid);
                        break;
                    case R.id.btn_sick_detail:
                        AdvPic pic = new AdvPic();
                        // The web page is addressed by appending the order id as a query
                        // parameter.
                        pic.url = "http://portal.example:9901/documentDetail?orderId=" + data.orderid;
                        Navigator.openWebPage(getContext(), pic, getString(R.string.sick_detail));
                        break;
                    case R.id.btn_contact:
                    // The contact button falls through to the default case, which opens the detail
                    // page with the whole order.
                    default:
                        args.putParcelable("item", data);
                        Navigator.openCommonPageWithBundle(getContext(), AppointDetailFragment.class.getName(), args);
                        break;
                }

            }
        });
        super.initData();

    }

    public void loadData2() {
        presenter.loadAppointList(firstPage, cateType, cateKey);
    }

    @Override
    public AppointmentPresenter createPresenter() {
        return new AppointmentPresenter();
    }

    @Subscribe
    public void onEvent(AppointListEvent event) {
        // Checked before the presenter match, so a type 1002 event reloads this list whichever
        // presenter it names.
        if (event.eventType == 1002) {
            firstPage = true;
            loadData2();
        }
        if (event.presenter != presenter) {
            return;
        }
        // Stops the pull-to-refresh spinner for both outcomes before the result is shown.
        swipeRefreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000:

                showOrders(event.docOderList, event.end);

                break;
            case 1001:
                showEvent(event, true);
                break;
        }
    }

    @Override
    public int getLayoutId2() {
        return R.layout.layout_common_swipe_refresh;
    }

    @Override
    public String getTitle() {
        return null;
    }
}
