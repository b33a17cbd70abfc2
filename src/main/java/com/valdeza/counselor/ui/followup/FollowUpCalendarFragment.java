/*
 * Calendar of follow-up visits: the selected day's visiting users are listed under a month view.
 * Picking a date, or the initial date set in initData, updates selectedDate and the month header,
 * then asks the VisitPresenter for that day's users. The VisitUserListEvent reply is split by
 * status into the adapter. Each onResume loads a census whose reply marks days on the calendar.
 * Tapping a row opens either the full user list or, for dates not after today, the visit details.
 */
package com.valdeza.counselor.ui.followup;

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
import com.valdeza.counselor.event.VisitUserListEvent;
import com.valdeza.counselor.model.entity.followup.VisitUser;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.VisitUserAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.VisitPresenter;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.util.DateUtils;
import com.valdeza.counselor.util.Navigator;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class FollowUpCalendarFragment extends BaseFragment<VisitPresenter> implements View.OnClickListener {


    ImageView prevButton;
    TextView dateText;
    ImageView nextButton;

    RecyclerView listView;
    CalendarView calendarView;
    CalendarLayout calendarLayout;

    VisitUserAdapter adapter;

    /**
     * Date string sent to the presenter and the adapter: the month is zero-padded to two digits
     * and the day is not, so month 3 becomes "03" and day 7 stays "7".
     */
    String selectedDate;

    @Override
    public int getMenuId() {
        return R.menu.menu_today;
    }

    @Override
    public void onCommitClicked() {
        // The menu action for this page only scrolls the calendar back to the current day.
        calendarView.scrollToCurrent(true);
    }

    @Override
    public String getTitle() {
        return getString(R.string.follow_up_calendar);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_follow_up_schedule;
    }

    @Override
    public void loadData() {
        loadVisitUsers();
    }

    @Override
    public void initData() {
        prevButton = (ImageView) rootView.findViewById(R.id.btn_left);
        dateText = (TextView) rootView.findViewById(R.id.tv_date);
        nextButton = (ImageView) rootView.findViewById(R.id.btn_right);

        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        listView = (RecyclerView) rootView.findViewById(R.id.list);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(R.color.common_bg, getContext(), R.dimen.divider, 0);
        listView.addItemDecoration(itemDecoration);
        adapter = new VisitUserAdapter();
        listView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                // The total row opens the overall list of users being visited; any other row is
                // treated as a single visit.
                if (view.getId() == R.id.item_total) {
                    Navigator.openCommonPage(getContext(), VisitUserListFragment.class.getName());
                } else {
                    Date date = DateUtils.parseDate(selectedDate);
                    Date today = DateUtils.getToday();
                    // Rows for a date after today are not opened; a date equal to today gives a
                    // difference of 0 and passes through.
                    if (date.getTime() - today.getTime() > 0) {
                        return;
                    }

                    // The item is read at position - 1, so the adapter's position 0 does not map
                    // to a user here.
                    VisitUser user = adapter.getItem(position - 1);
                    Bundle bundle = new Bundle();
                    bundle.putLong("userId", user.userObj.userId);
                    bundle.putParcelable("baseVisit", user);
                    Navigator.openCommonPageWithBundle(getContext(), VisitDetailFragment.class.getName(), bundle);
                }
            }
        });

        calendarLayout = (CalendarLayout) rootView.findViewById(R.id.calendarLayout);
        calendarView = (CalendarView) rootView.findViewById(R.id.calendarView);
        calendarView.setOnDateSelectedListener(new CalendarView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Calendar calendar, boolean isClick) {
                updateDate(calendar.getYear(), calendar.getMonth(), calendar.getDay());
                loadVisitUsers();
            }
        });

        // Sets selectedDate and the header to today before super.initData, so the first load has a
        // date to send.
        updateDate(calendarView.getCurYear(), calendarView.getCurMonth(), calendarView.getCurDay());
        // Posted to the view's queue so shrink runs after the calendar layout has gone through
        // layout, not during initData.
        calendarLayout.post(new Runnable() {
            @Override
            public void run() {
                calendarLayout.shrink();
            }
        });


        super.initData();
    }

    @Override
    public VisitPresenter createPresenter() {
        return new VisitPresenter();
    }

    private void updateDate(int year, int month, int day) {
        // Example: year 2, month 3, day 7 gives "2-03-7"; month 11 is used as is, giving "-11-".
        selectedDate = "" + year + "-" + (month < 10 ? "0" + month : month) + "-" + day;
        // The header shows only the year and month of the selected day.
        dateText.setText(year + "年" + month + "月");
    }


    private void loadVisitUsers() {
        presenter.loadVisitingUsers(0L, selectedDate);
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

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, so day marks reflect changes made on pages opened from here.
        presenter.loadCensus();
    }

    @Subscribe
    public void onEvent(CensusEvent event) {
        switch (event.eventType) {
            case 1000:
                calendarView.clearSchemeDate();
                // The old marks are cleared first so days dropped from the new census lose their
                // mark.
                calendarView.setSchemeDate(((VisitPresenter) presenter).toCalendarDays(event.dataList));
                break;

        }
    }

    @Subscribe
    public void onEvent(VisitUserListEvent event) {
        // Type 1002 is checked before the presenter filter, so a 1002 from any presenter reloads
        // the current date's users.
        if (event.eventType == 1002) {
            loadVisitUsers();
        }

        if (event.presenter != presenter) {
            return;
        }

        switch (event.eventType) {
            case 1000:
                // The same reply is split into status 0 and status 1 lists, which the adapter gets
                // together with the date and the total.
                List<VisitUser> userList0 = ((VisitPresenter) presenter).filterUsersByStatus(0L, event.dataList);
                List<VisitUser> userList1 = ((VisitPresenter) presenter).filterUsersByStatus(1L, event.dataList);
                adapter.setData(selectedDate, userList0, userList1, event.total);
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }
}
