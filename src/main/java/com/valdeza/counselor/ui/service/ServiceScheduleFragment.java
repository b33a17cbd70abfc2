/*
 * Shows a calendar and the service plans of the selected day, split into incomplete and complete,
 * and opens an order's plan page from a row. currentDate, set by setDate, is the shared key:
 * loadSchedule asks for that day's plans, and onResume asks for the census data used to mark
 * calendar dates. Picking a date, a successful delete or a successful plan event reloads the day.
 * The today menu button scrolls the calendar back to the current date.
 */
package com.valdeza.counselor.ui.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.CensusEvent;
import com.valdeza.counselor.event.OrderPlanListEvent;
import com.valdeza.counselor.event.ServicePlanDelEvent;
import com.valdeza.counselor.event.ServiePlanEvent;
import com.valdeza.counselor.model.entity.order.OrderPlanInfo;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.ServicePlanAdapter2;
import com.valdeza.counselor.ui.contact.ContactSelectFragment;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.OrderPlanPresenter;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.util.Navigator;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ServiceScheduleFragment extends BaseFragment<OrderPlanPresenter> implements View.OnClickListener {
    ImageView prevButton;

    TextView dateText;
    ImageView nextButton;

    RecyclerView scheduleList;
    ServicePlanAdapter2 scheduleAdapter;
    CalendarView calendarView;
    CalendarLayout calendarLayout;

    /**
     * The selected day as year-month-day with no zero padding; for example, month 3 day 5 ends in
     * "-3-5". Both presenter requests use this value.
     */
    String currentDate;

    private void loadSchedule() {
        presenter.loadDayPlans(currentDate);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_service_schedule;
    }

    /**
     * The menu button scrolls the calendar back to today.
     */
    @Override
    public void onCommitClicked() {
        calendarView.scrollToCurrent(true);
    }

    @Override
    public int getMenuId() {
        return R.menu.menu_today;
    }

    @Override
    public String getTitle() {
        return getString(R.string.service_plan);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the contact picker started from the total row; when it returns OK, the
        // calendar goes back to today.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            onCommitClicked();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                calendarView.scrollToPre();
                break;
            case R.id.btn_right:
                calendarView.scrollToNext();
                break;
        }
    }

    @Subscribe
    public void onEvent(OrderPlanListEvent event) {
        // Lists meant for other presenters are ignored.
        if (event.presenter != presenter) {
            return;
        }

        switch (event.eventType) {
            case 1000:
                // The same list is filtered twice against the selected day, once for incomplete
                // and once for complete plans; the adapter also receives event.total.
                List<OrderPlanInfo> incomplete = presenter.filterPlansByDate(false, currentDate, event.dataList);
                List<OrderPlanInfo> complete = presenter.filterPlansByDate(true, currentDate, event.dataList);

                scheduleAdapter.setPlanData(currentDate, incomplete, complete, event.total);
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Census data is requested again for the selected day every time the page resumes, so the
        // date marks are fetched again after returning from any page opened here.
        presenter.loadCensus(currentDate);
    }

    @Override
    public void loadData() {
        loadSchedule();
    }

    @Override
    public void initData() {
        prevButton = rootView.findViewById(R.id.btn_left);
        dateText = rootView.findViewById(R.id.tv_date);
        nextButton = rootView.findViewById(R.id.btn_right);

        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        scheduleList = rootView.findViewById(R.id.list);
        scheduleList.setLayoutManager(new LinearLayoutManager(getContext()));
        scheduleList.addItemDecoration(new DividerItemDecoration(R.color.common_bg, getContext(), R.dimen.divider, 0));

        scheduleAdapter = new ServicePlanAdapter2();

        scheduleList.setAdapter(scheduleAdapter);
        scheduleAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                // The total row opens the contact picker for a result; any other row maps to plan
                // index position - 1, because the adapter position runs one ahead of the plan
                // index.
                if (view.getId() == R.id.item_total) {
                    Intent intent = Navigator.buildCommonIntent(getContext(), ContactSelectFragment.class.getName());
                    startActivityForResult(intent, 1);
                } else {
                    // Position 1 gives plan 0. The row's order is passed under "order", the key
                    // ServicePlanFragment2 reads in onCreate.
                    OrderPlanInfo planData = scheduleAdapter.getItem(position - 1);

                    Bundle bundle = new Bundle();
                    bundle.putParcelable("order", planData.servBaseOrderObj);
                    Navigator.openCommonPageWithBundle(getContext(), ServicePlanFragment2.class.getName(), bundle);
                }
            }
        });

        calendarLayout = rootView.findViewById(R.id.calendarLayout);
        calendarView = rootView.findViewById(R.id.calendarView);

        calendarView.setOnDateSelectedListener(new CalendarView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Calendar calendar, boolean isClick) {
                // Each selected date updates currentDate and the header text, then loads that
                // day's plans.
                setDate(calendar.getYear(), calendar.getMonth(), calendar.getDay());
                loadSchedule();
            }
        });

        // Starts on the calendar's current date, so currentDate is set here rather than left null.
        setDate(calendarView.getCurYear(), calendarView.getCurMonth(), calendarView.getCurDay());

        // Posted so the calendar collapses only after the layout has been laid out.
        calendarLayout.post(new Runnable() {
            @Override
            public void run() {
                calendarLayout.shrink();
            }
        });

        super.initData();
    }

    @Override
    public OrderPlanPresenter createPresenter() {
        return new OrderPlanPresenter();
    }

    private void setDate(int year, int monthOfYear, int dayOfMonth) {
        // currentDate keeps the day, while the header shows only the year and month in Chinese
        // units.
        currentDate = year + "-" + monthOfYear + "-" + dayOfMonth;
        dateText.setText(year + "年" + monthOfYear + "月");
    }

    @Subscribe
    public void onEvent(CensusEvent event) {
        switch (event.eventType) {
            case 1000:
                calendarView.clearSchemeDate();
                calendarView.setSchemeDate(presenter.toCalendarSchemes(event.dataList));
                break;
        }
    }

    @Subscribe
    public void onEvent(ServicePlanDelEvent event) {
        switch (event.eventType) {
            case 1000:
                loadSchedule();
                break;
        }
    }

    @Subscribe
    public void onEvent(ServiePlanEvent event) {
        switch (event.eventType) {
            case 1000:
                loadSchedule();
                break;
        }
    }
}
