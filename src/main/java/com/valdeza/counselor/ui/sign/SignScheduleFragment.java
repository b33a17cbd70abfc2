/*
 * Shows a collapsible month calendar with the signing items due on the selected day. The arrow
 * buttons scroll the calendar, and selecting a day rewrites selectedDate and reloads items through
 * the presenter. The result event is split by the presenter into two lists for the adapter, and
 * each resume asks for census data that marks days on the calendar. Tapping an item opens its edit
 * page with the item and its signing.
 */
package com.valdeza.counselor.ui.sign;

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
import com.valdeza.counselor.event.SignItemDateEvent;
import com.valdeza.counselor.model.entity.sign.SignItemInfo;
import com.valdeza.counselor.model.entity.sign.UserSignItemInfo;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.SignScheduleAdapter;
import com.valdeza.counselor.ui.presenter.SignItemPresenter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.util.Navigator;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class SignScheduleFragment extends BaseFragment<SignItemPresenter> implements View.OnClickListener {
    // View
    ImageView prevButton;
    TextView dateText;
    ImageView nextButton;
    RecyclerView itemList;
    SignScheduleAdapter scheduleAdapter;

    CalendarView calendarView;
    CalendarLayout calendarLayout;

    // Data
    String selectedDate;

    /**
     * Always loads for the current selectedDate, so updateDate must run first whenever the day
     * changes.
     */
    private void loadSignItems() {
        presenter.loadSignItemsByDate(selectedDate);
    }

    @Override
    public String getTitle() {
        return getString(R.string.sign_date);
    }

    @Override
    public void onClick(View v) {
        // The arrows only scroll the calendar page; any date change then arrives through the
        // date-selected listener.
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
    public void onEvent(SignItemDateEvent event) {
        // Type 1002 triggers a reload from any sender, before the presenter check that guards the
        // other types.
        if (event.eventType == 1002) {
            loadSignItems();
        }
        if (event.presenter != presenter) {
            return;
        }
        switch (event.eventType) {
            case 1000:
                // The presenter splits the loaded items with a flag, false and true, for the
                // selected date; the adapter receives both lists, the second under the name
                // submittedItems.
                List<UserSignItemInfo> signItems = presenter.filterSignItems(false, selectedDate);
                List<UserSignItemInfo> submittedItems = presenter.filterSignItems(true, selectedDate);
                scheduleAdapter.setLists(signItems, submittedItems);
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Census data is requested on every resume, so calendar marks refresh after returning from
        // another page.
        presenter.loadCensusByDate(selectedDate);
    }

    @Override
    public void loadData() {
        loadSignItems();
    }

    @Override
    public void initData() {
        prevButton = (ImageView) rootView.findViewById(R.id.btn_left);
        dateText = (TextView) rootView.findViewById(R.id.tv_date);
        nextButton = (ImageView) rootView.findViewById(R.id.btn_right);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        itemList = (RecyclerView) rootView.findViewById(R.id.list);
        itemList.setLayoutManager(new LinearLayoutManager(getContext()));
        itemList.addItemDecoration(new DividerItemDecoration(R.color.common_bg, getContext(), R.dimen.divider, 0));
        // adapter
        scheduleAdapter = new SignScheduleAdapter();
        itemList.setAdapter(scheduleAdapter);
        scheduleAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View v, int position) {
                // getItem is called with the clicked position minus one, so a click at position 1
                // shows item 0.
                UserSignItemInfo signItemInfo = scheduleAdapter.getItem(position - 1);
                SignItemInfo item = signItemInfo.signItemObj;
                // An exeDr of 0 gives type 1 and any other value type 2; the number is passed as
                // "type" to the update page.
                int signType = item.exeDr == 0 ? 1 : 2;
                Bundle bundle = new Bundle();
                bundle.putInt("type", signType);
                bundle.putParcelable("signItemInfo", item);
                bundle.putParcelable("signInfo", signItemInfo.basSignObj);
                Navigator.openCommonPageWithBundle(getContext(), SignItemUpdateFragment.class.getName(), bundle);
            }
        });

        calendarLayout = (CalendarLayout) rootView.findViewById(R.id.calendarLayout);
        calendarView = (CalendarView) rootView.findViewById(R.id.calendarView);
        calendarView.setOnDateSelectedListener(new CalendarView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Calendar calendar, boolean isClick) {
                updateDate(calendar.getYear(), calendar.getMonth(), calendar.getDay());
                loadSignItems();
            }
        });
        // selectedDate is set to today before super.initData, so the first load has a date.
        updateDate(calendarView.getCurYear(), calendarView.getCurMonth(), calendarView.getCurDay());
        // Posting defers the shrink to a later turn of the UI thread, after the current setup has
        // finished.
        calendarLayout.post(new Runnable() {
            @Override
            public void run() {
                calendarLayout.shrink();
            }
        });

        super.initData();
    }

    @Override
    public SignItemPresenter createPresenter() {
        return new SignItemPresenter();
    }

    // inner util method
    private void updateDate(int year, int month, int day) {
        // Month and day are not zero-padded: month 3, day 5 give a string ending in -3-5.
        selectedDate = year + "-" + month + "-" + day;
        String displayDate;
        // The header shows only year and month, each followed by its character 年 or 月, with no
        // day.
        displayDate = year + "年" + month + "月";
        dateText.setText(displayDate);
    }

    @Subscribe
    public void onEvent(CensusEvent event) {
        // Old marks are cleared before the new set is applied, so days missing from the new data
        // lose their mark.
        if (event.eventType == 1000) {
            calendarView.clearSchemeDate();
            calendarView.setSchemeDate(((SignItemPresenter) presenter).toCalendarDates(event.dataList));
        }
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_sign_schedule1;
    }
}
