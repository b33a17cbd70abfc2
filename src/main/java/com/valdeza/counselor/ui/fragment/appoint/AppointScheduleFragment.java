/*
 * Shows a calendar and the appointments of the selected day. Selecting a date, either on the
 * calendar or through the previous and next buttons that scroll it, updates selectedDay and the
 * month label and then asks AppointmentPresenter for that day's appointments. The today menu
 * action scrolls the calendar back to the current date. Results arrive as AppointListEvent: only
 * orders with status 1 are listed, while the adapter also receives the size of the full list for
 * its total row. Tapping the total row opens AppointTodayFragment for the same day, and tapping an
 * order opens either the medical record form or the order detail page.
 */
package com.valdeza.counselor.ui.fragment.appoint;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.AppointListEvent;
import com.valdeza.counselor.model.entity.appointment.AppointOrderItem;
import com.valdeza.counselor.ui.adapter.AppointOrderAdapter;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.AppointmentPresenter;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.util.Navigator;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class AppointScheduleFragment extends BaseFragment<AppointmentPresenter> implements View.OnClickListener {
    ImageView prevButton, nextButton;
    TextView dateText;
    AppointOrderAdapter adapter;
    RecyclerView recyclerView;
    CalendarLayout calendarLayout;
    CalendarView calendarView;
    /**
     * Holds the day as year-month-day with a two-digit month and day, as built by updateDate, and
     * is sent with each load.
     */
    String selectedDay;

    @Override
    public int getMenuId() {
        return R.menu.menu_today;
    }

    @Override
    public AppointmentPresenter createPresenter() {
        return new AppointmentPresenter();
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_appoint_schedule;
    }

    private void loadDay() {
        // Needs selectedDay to be set already; initData fills it from the calendar's current date.
        presenter.loadAllAppointments("-1", selectedDay);
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void onCommitClicked() {
        // Moves the calendar to the current date.
        calendarView.scrollToCurrent(true);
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
    public void onEvent(final AppointListEvent event) {
        // A type 1002 event, which the list screen posts after an accept or cancel succeeds,
        // reloads the selected day whichever presenter it names.
        if (event.eventType == 1002) {
            loadDay();
        }
        if (event.presenter != presenter) {
            return;
        }
        switch (event.eventType) {
            case 1000:

                // Only orders with status 1 are shown as rows.
                List<AppointOrderItem> itemList = presenter.filterByStatus(1, event.docOderList);

                // The count is taken from the unfiltered list, so the total can exceed the number
                // of rows; a null list counts as zero.
                adapter.setOrdersWithCount(itemList, event.docOderList == null ? 0 : event.docOderList.size());

                break;
            case 1001:

                showEventError(event);
                break;
        }

    }


    @Override
    public void loadData() {
        loadDay();
    }


    @Override
    public void initData() {
        prevButton = rootView.findViewById(R.id.btn_left);
        dateText = rootView.findViewById(R.id.tv_date);
        nextButton = rootView.findViewById(R.id.btn_right);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        recyclerView = rootView.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(R.color.common_bg, getContext(), R.dimen.divider, 0));
        adapter = new AppointOrderAdapter(true);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {

                Bundle args = new Bundle();

                // The total row has no order behind it, so it is checked before getItem is called.
                if (view.getId() == R.id.item_total) {
                    args.putString("day", selectedDay);
                    Navigator.openCommonPageWithBundle(getContext(), AppointTodayFragment.class.getName(), args);
                } else {
                    AppointOrderItem data = adapter.getItem(position);

                    if (view.getId() == R.id.btn_complete) {
                        args.putLong("orderId", data.orderid);
                        args.putString("name", data.subscribeName);
                        args.putInt("gender", data.gender);
                        Navigator.openCommonPageWithBundle(getContext(), MedicalAddFragment.class.getName(), args);
                    } else {
                        args.putParcelable("item", data);
                        Navigator.openCommonPageWithBundle(getContext(), AppointDetailFragment.class.getName(), args);
                    }
                }
            }
        });

        calendarLayout = rootView.findViewById(R.id.calendarLayout);
        calendarView = rootView.findViewById(R.id.calendarView);
        calendarView.setOnDateSelectedListener(new CalendarView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(com.haibin.calendarview.Calendar calendar, boolean isClick) {
                // The month comes from the calendar as given and is zero-padded in updateDate.
                updateDate(calendar.getYear(), calendar.getMonth(), calendar.getDay());
                loadDay();
            }
        });

        // Starts on the calendar's current date so that the first load already has a day.
        updateDate(calendarView.getCurYear(), calendarView.getCurMonth(), calendarView.getCurDay());

        // Posted so the shrink runs after the layout has been attached and measured.
        calendarLayout.post(new Runnable() {
            @Override
            public void run() {
                calendarLayout.shrink();
            }
        });

        super.initData();
    }

    private void updateDate(int year, int month, int day) {
        // Pads a single-digit month or day: month 3 and day 9 become "03" and "09", while 11 stays
        // "11". The label shows the year and month without padding.
        selectedDay = year + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day);
        dateText.setText(year + "年" + month + "月");
    }
}
