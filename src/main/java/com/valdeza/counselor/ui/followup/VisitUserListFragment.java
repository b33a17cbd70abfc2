/*
 * Shows the users currently under follow-up in a swipe-refresh list, with a search box and a
 * swipe-to-delete menu on each row. The presenter loads and deletes data and reports back through
 * EventBus events. Each handler drops events whose presenter is not this fragment's, except the
 * 1002 reload. Typing in the search box swaps the adapter's data between the presenter's full list
 * and its search results. Tapping a row opens the visit detail page. The delete button asks for
 * confirmation, calls the presenter, and removes the row only when the delete event returns.
 */
package com.valdeza.counselor.ui.followup;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.VisitDelEvent;
import com.valdeza.counselor.event.VisitUserListEvent;
import com.valdeza.counselor.model.entity.followup.BaseVisit;
import com.valdeza.counselor.model.entity.followup.VisitUser;
import com.valdeza.counselor.ui.adapter.VisitUserAdapter2;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.VisitPresenter;
import com.valdeza.counselor.ui.widget.dialog.CustomDialog;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.lib.util.ToastUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class VisitUserListFragment extends BaseFragment<VisitPresenter> implements TextWatcher {


    CommonSwipeRefreshLayout refreshLayout;

    VisitUserAdapter2 adapter;
    EditText searchInput;


    /**
     * Only afterTextChanged reacts to input; this callback and onTextChanged are empty because the
     * TextWatcher interface requires them.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the whole field instead of the Editable and passes the query to the adapter along
        // with the data. An empty field restores presenter.getVisitUsers(), and any other text
        // uses presenter.searchVisitUsers(name), so clearing the box shows the full list again.
        String name = searchInput.getText().toString();
        if(TextUtils.isEmpty(name)){
            adapter.setData(presenter.getVisitUsers(),name);
        }else{
            List<VisitUser> visitList = presenter.searchVisitUsers(name);
            adapter.setData(visitList,name);
        }

    }

    @Override
    public String getTitle() {
        return getString(R.string.follow_up_ing);
    }

    @Subscribe
    public void onEvent(VisitUserListEvent listEvent) {
        // Type 1002 triggers a reload before the presenter check, so this reload runs for such
        // events from any sender.
        if(listEvent.eventType == 1002){
            loadData9();
        }
        if(listEvent.presenter != presenter){
            return;
        }
        // The spinner is stopped for every event from this presenter, whatever its type, so both a
        // result and an error end the pull-to-refresh.
        refreshLayout.setRefreshing(false);
        switch (listEvent.eventType) {
            case 1000:
                List<VisitUser> dataList = listEvent.dataList;
                if (dataList == null || dataList.size() == 0) {
                    pageStateLayout.showEmpty();
                } else {
                    pageStateLayout.showContent();
                    // The query passed is null, so a reload replaces search results on screen with
                    // the full list even while the search box still holds text.
                    adapter.setData(listEvent.dataList, null);
                }
                break;
            case 1001:
                showEventError(listEvent);
                break;

        }

    }


    @Override
    public int getLayoutId2() {
        return R.layout.fragment_common_swipe_list;
    }


    @Override
    public void loadData() {
        // The loading state stays up until the list event switches to empty or content.
        pageStateLayout.showLoading();
        loadData9();
    }


    @Override
    public void initData() {
        // Views are looked up from rootView here, and super.initData() runs only at the end, after
        // the adapter and every listener are in place.
        searchInput =  (EditText)rootView.findViewById(R.id.et_search);
        searchInput.setVisibility(View.VISIBLE);
        searchInput.addTextChangedListener(this);
        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData9();
            }
        });







        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        refreshLayout.setLayoutManager(linearLayoutManager);
        refreshLayout.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(), R.dimen.divider, R.dimen.divider_16));

        adapter = new VisitUserAdapter2();

        // The wrapper is what setAdapter attaches below, while the swipe callbacks look rows up
        // with their positions directly on the inner adapter.
        LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(adapter, refreshLayout);

        SwipeMenuRecyclerView elvRoom = (SwipeMenuRecyclerView) refreshLayout.getRecyclerView();
        elvRoom.setSwipeMenuCreator(swipeMenuCreator);
        elvRoom.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                // Closes the open swipe menu before the dialog appears. The row's adapter position
                // travels with visitId into the delete request, so the delete event can later
                // remove that same row.
                menuBridge.closeMenu();
                int adPosition = menuBridge.getAdapterPosition();

                BaseVisit visit = adapter.getItem(adPosition);
                showDeleteDialog(adPosition, visit.visitId);
            }
        });

        elvRoom.setSwipeItemClickListener(new SwipeItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // The detail page receives the whole VisitUser as a Parcelable plus the user id
                // taken from its userObj.
                VisitUser visitUser = adapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putParcelable("baseVisit", visitUser);
                bundle.putLong("userId", visitUser.userObj.userId);
                Navigator.openCommonPageWithBundle(getContext(), VisitDetailFragment.class.getName(), bundle);
            }
        });


        refreshLayout.setAdapter(loadMoreAdapter);
        // Load-more is marked finished at once and no load-more listener is set, so this list is
        // always fetched whole, never in pages.
        refreshLayout.loadMoreEnd();

        super.initData();
    }

    /**
     * Shared by the first load, pull-to-refresh and the 1002 event; every call passes the same
     * arguments to the presenter.
     */
    public void loadData9() {
        presenter.loadVisitingUsers(0, null);
    }

    /**
     * Cancel only dismisses the dialog. Confirm dismisses it and then hands both the position and
     * visitId to presenter.deleteVisit, which returns the position in the VisitDelEvent.
     */
    private void showDeleteDialog(final int position, final long visitId) {
        final CustomDialog dialog = new CustomDialog(getContext());
        dialog.show();
        dialog.setMessage(getString(R.string.confirm_delete_visit_user), null);
        dialog.setNegativeButton(getString(R.string.cancel), ContextCompat.getColor(getContext(), R.color.black), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.setPositiveButton(getString(R.string.confirm), ContextCompat.getColor(getContext(), R.color.colorPrimary), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                presenter.deleteVisit(position, visitId);
            }
        });
    }

    @Override
    public VisitPresenter createPresenter() {
        return new VisitPresenter();
    }

    @Subscribe
    public void onEvent(VisitDelEvent delEvent) {
        // On type 1000 the row at delPosition is removed and the empty state appears once the last
        // row is gone; type 1001 shows the error and leaves the list as it is.
        if(delEvent.presenter != presenter){
            return;
        }
        switch (delEvent.eventType){
            case 1000:
                ToastUtil.show(getContext(), R.string.delete_success);
                adapter.removeItem(delEvent.delPosition);
                if(adapter.getItemCount() == 0){
                    pageStateLayout.showEmpty();
                }
                break;
            case 1001:
                showEventError(delEvent);
                break;

        }
    }

    /**
     * Built when the fragment object is created, but getContext() is called only when a menu is
     * made. Every view type gets the same single delete item, 80dp wide, full row height, on the
     * right side.
     */
    SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            {

                SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
                deleteItem.setWidth(DensityUtil.dp2px(getContext(), 80));
                deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                deleteItem.setTextSize(16);
                deleteItem.setText(R.string.delete);
                deleteItem.setBackground(R.color.red);
                deleteItem.setTextColorResource(R.color.white);
                rightMenu.addMenuItem(deleteItem);
            }
        }
    };


}
