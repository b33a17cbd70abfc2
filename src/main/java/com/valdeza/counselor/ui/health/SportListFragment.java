/*
 * Lists the sport records for one familyId, grouped by day, and keeps the list in step with the
 * add and detail pages. loadSports asks SportPresenter for records of sportDate and familyId, and
 * each outcome returns as a SportListEvent handled in onEvent. There, type 1000 builds the day
 * groups, types 1 and 2 insert or remove a single record posted by the add or detail page, and
 * 1001 shows the error. Tapping a row opens SportDetailFragment for the Sport stored in that row's
 * tag, and the toolbar's date action picks a year and month and reloads.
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

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.SportListEvent;
import com.valdeza.counselor.model.entity.document.Sport;
import com.valdeza.counselor.model.entity.document.SportData;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.SportDayAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.SportPresenter;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.counselor.util.DateUtils;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.lib.util.ToastUtil;

import com.bigkoo.pickerview.TimePickerView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class SportListFragment extends BaseFragment<SportPresenter> {

    /**
     * Null until a month is picked in showDatePicker. It then holds formatYearMonth text and is
     * passed to every later load.
     */
    String sportDate;
    /**
     * Read from the "familyId" argument and 0 if absent; the whole argument bundle is also
     * forwarded to the add page.
     */
    long familyId;


    ImageButton btnAdd;
    CommonSwipeRefreshLayout swipeRefreshLayout;
    SportDayAdapter sportAdapter;

    /**
     * Passed to each detail page opened from this list under the "editable" key.
     */
    boolean editable = true;

    @Override
    public String getTitle() {
        return getString(R.string.sport);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            familyId = bundle.getLong("familyId");
            editable = bundle.getBoolean("editable", editable);
        }
    }


    @Subscribe
    public void onEvent(SportListEvent event) {
        // Every event type, including local inserts and removals, ends a pull-to-refresh spinner
        // that may be running.
        swipeRefreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1: {
                pageStateLayout.showContent();
                // insertSport and removeSport each return a list of day groups, which replaces the
                // adapter's data instead of patching a single row.
                List<SportData> data = presenter.insertSport(event.sport);
                sportAdapter.setDataList(data);
            }
            break;
            case 2: {
                List<SportData> data = presenter.removeSport(event.sport);
                sportAdapter.setDataList(data);
                // Removing the last record switches the page to its empty state; an insert always
                // shows the content.
                if (data == null || data.size() == 0) {
                    pageStateLayout.showEmpty();
                }
            }
            break;
            case 1000:
                // The presenter builds the day groups from the loaded records. A null or empty
                // result shows the empty state and leaves the previous adapter data in place.
                List<SportData> data = presenter.buildSportDays();
                if (data == null || data.size() == 0) {
                    pageStateLayout.showEmpty();
                    return;
                }
                pageStateLayout.showContent();
                sportAdapter.setDataList(data);
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Override
    public void loadData() {
        // The loading state is shown only here; pull-to-refresh reloads through the same
        // loadSports without it.
        pageStateLayout.showLoading();
        loadSports();
    }

    @Override
    public void initData() {
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadSports();
            }
        });
        swipeRefreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        sportAdapter = new SportDayAdapter();
        sportAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                // The Sport is read from the clicked view's tag, so SportDayAdapter must tag its
                // item views with their record.
                Sport sport = (Sport) view.getTag();
                Bundle bundle = new Bundle();
                bundle.putParcelable("sport", sport);
                bundle.putBoolean("editable", editable);
                Navigator.openCommonPageWithBundle(getContext(), SportDetailFragment.class.getName(), bundle);
            }
        });

        // The day adapter is wrapped, and the refresh layout displays the wrapper rather than the
        // adapter itself.
        LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(sportAdapter, swipeRefreshLayout);
        swipeRefreshLayout.setAdapter(loadMoreAdapter);
        swipeRefreshLayout.loadMoreEnd();

        btnAdd = rootView.findViewById(R.id.btn_add);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getArguments() is reused, so the add page receives the same familyId.
                Navigator.openCommonPageWithBundle(getContext(), SportAddFragment.class.getName(), getArguments());
            }
        });

        btnAdd.setVisibility(View.GONE);

        super.initData();
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_sport_list;
    }

    @Override
    public SportPresenter createPresenter() {
        return new SportPresenter();
    }

    @Override
    public int getMenuId() {
        return R.menu.menu_date;
    }

    @Override
    public void onCommitClicked() {
        // The toolbar action from R.menu.menu_date opens the month picker.
        showDatePicker();
    }

    private void loadSports() {
        presenter.loadSportList(sportDate, familyId);
    }

    public void showDatePicker() {
        TimePickerView.Builder pickerBuilder = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // A chosen moment later than now is refused with a toast, and nothing is reloaded;
                // any earlier choice is stored and reloads the list.
                if (date.getTime() > new Date().getTime()) {
                    ToastUtil.show(getContext(), "不能选择大于当前的时间!");
                    return;
                }
                sportDate = DateUtils.formatYearMonth(date);
                loadSports();
            }
        });
        // Only the year and month wheels are shown, which matches the month-level text that
        // formatYearMonth produces.
        pickerBuilder.setType(new boolean[]{true, true, false, false, false, false});
        pickerBuilder.setLabel("年", "月", "", "", "", "");
        pickerBuilder.isCenterLabel(false);
        pickerBuilder.setTextColorOut(ContextCompat.getColor(getContext(), R.color.black));
        pickerBuilder.setSubmitColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        pickerBuilder.setCancelColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        pickerBuilder.setTitleColor(ContextCompat.getColor(getContext(), R.color.black));
        pickerBuilder.setDividerColor(ContextCompat.getColor(getContext(), R.color.line));
        pickerBuilder.setLineSpacingMultiplier(2f);

        TimePickerView pvTime = pickerBuilder.build();
        Date date = DateUtils.parseDate((String) null);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        pvTime.setDate(calendar);

        pvTime.show();
    }
}
