/*
 * Lists a family's meal records, optionally narrowed to one day chosen in a year/month/day picker,
 * with pull-to-refresh and load-more paging. Every trigger sets the shared firstPage flag and then
 * calls the presenter. The triggers are the first load, refresh, load more, a date pick, and a
 * FoodListEvent with code 1002, such as the one the detail screen posts after a delete. Results
 * return as FoodListEvent, and the same flag decides how a failure is shown: a load-more failure
 * footer or a toast. Tapping a row opens FoodDetailFragment with that record and the editable
 * flag.
 */
package com.valdeza.counselor.ui.health;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import com.bigkoo.pickerview.TimePickerView;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.FoodListEvent;
import com.valdeza.counselor.model.entity.document.Food;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.FoodDataAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.FoodPresenter;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.counselor.util.DateUtils;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.lib.util.ToastUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class FoodListFragment extends BaseFragment<FoodPresenter> implements View.OnClickListener {
    ImageButton addButton;
    CommonSwipeRefreshLayout refreshLayout;

    FoodDataAdapter foodAdapter;

    /**
     * Null until a date is picked; it is passed to the presenter as it stands on every load.
     */
    String selectedDate;

    long familyId;
    /**
     * True when the next load restarts from the first page and false for load more; it is set
     * right before each loadFoods call and read again by showErrorPage when that load fails.
     */
    boolean firstPage = true;

    boolean editable = true;

    @Override
    public String getTitle() {
        return getString(R.string.food);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            familyId = args.getLong("familyId");
            editable = args.getBoolean("editable", editable);
        }
    }

    @Subscribe
    public void onEvent(FoodListEvent event) {
        // The spinner is stopped for every event code, including 1002, which then starts a new
        // load.
        refreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000:
                showFoods(event.dataList, event.end);
                break;
            case 1001:
                showEvent(event, true);
                break;
            case 1002:
                firstPage = true;
                loadFoods();
                break;
        }
    }

    @Override
    public void onCommitClicked() {
        showDatePicker();
    }

    @Override
    public void loadData() {
        firstPage = true;
        pageStateLayout.showLoading();
        loadFoods();
    }

    private void loadFoods() {
        // familyId is 0 when there were no arguments, since it is only assigned when arguments
        // exist.
        presenter.loadFoods(selectedDate, firstPage, familyId);
    }

    @Override
    public void showErrorPage(String message) {
        // A failed load-more marks the footer as failed; a failed first-page load only shows the
        // message as a toast.
        if (!firstPage) {
            refreshLayout.loadMoreFail();
        } else {
            ToastUtil.show(getContext(), message);
        }
    }

    @Override
    public void initData() {
        addButton = (ImageButton) rootView.findViewById(R.id.btn_add);
        addButton.setOnClickListener(this);
        // The add button is hidden, so the onClick handler wired to it stays unreachable while it
        // is GONE.
        addButton.setVisibility(View.GONE);
        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                firstPage = true;
                loadFoods();
            }
        });
        refreshLayout.setOnLoadMoreListener(new CommonSwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                firstPage = false;
                loadFoods();
            }
        });
        refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        foodAdapter = new FoodDataAdapter();
        foodAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder view, View v, int position) {
                // The Food is read from the clicked view's tag, not looked up by position.
                Food food = (Food) v.getTag();
                Bundle bundle = new Bundle();
                bundle.putParcelable("food", food);
                bundle.putBoolean("editable", editable);
                Navigator.openCommonPageWithBundle(getContext(), FoodDetailFragment.class.getName(), bundle);
            }
        });
        // The refresh layout receives the LoadMoreAdapter wrapper rather than foodAdapter itself.
        LoadMoreAdapter recyclerViewAdapter = new LoadMoreAdapter(foodAdapter, refreshLayout);
        refreshLayout.setAdapter(recyclerViewAdapter);
        super.initData();
    }

    @Override
    public void onClick(View v) {
        // Forwards this screen's own arguments, familyId and editable included, unchanged to the
        // add screen.
        Navigator.openCommonPageWithBundle(getContext(), FoodAddFragment.class.getName(), getArguments());
    }

    public void showDatePicker() {
        TimePickerView.Builder builder = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                long selected = date.getTime();
                // Any time later than now is rejected with a toast, and the current filter and
                // list stay as they were.
                if (selected > new Date().getTime()) {
                    ToastUtil.show(getContext(), "不能选择大于当前的时间!");
                    return;
                }
                // A valid pick replaces the filter and restarts from the first page.
                selectedDate = DateUtils.formatDate(selected);
                firstPage = true;
                loadFoods();
            }
        });
        // Only the year, month and day wheels are enabled; the three time wheels are off and get
        // empty labels.
        builder.setType(new boolean[]{true, true, true, false, false, false});
        builder.setLabel("年", "月", "日", "", "", "");
        builder.isCenterLabel(false);
        builder.setTextColorOut(ContextCompat.getColor(getContext(), R.color.black));
        builder.setSubmitColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        builder.setCancelColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        builder.setTitleColor(ContextCompat.getColor(getContext(), R.color.black));
        builder.setDividerColor(ContextCompat.getColor(getContext(), R.color.line));
        builder.setLineSpacingMultiplier(2f);
        TimePickerView pickerView = builder.build();
        Date selectedDate = DateUtils.parseDate((String) null);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectedDate);
        pickerView.setDate(calendar);
        pickerView.show();
    }

    public void showFoods(List<Food> dataList, boolean end) {
        // An empty result shows the empty page whichever page was requested.
        if (dataList.size() == 0) {
            pageStateLayout.showEmpty();
        } else {
            pageStateLayout.showContent();
            // The adapter receives the presenter's date grouping of dataList.
            foodAdapter.setFoodDataList(presenter.groupByDate(dataList));
        }
        // When end is true, load-more is put into its finished state; otherwise it is marked
        // complete for this page.
        if (end) {
            refreshLayout.loadMoreEnd();
        } else {
            refreshLayout.loadMoreComplete();
        }
    }

    @Override
    public FoodPresenter createPresenter() {
        return new FoodPresenter();
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_food_list;
    }

    @Override
    public int getMenuId() {
        return R.menu.menu_date;
    }
}
