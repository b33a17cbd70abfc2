/*
 * Shows the motion ranking for a single chosen day of the family member given by the "familyId"
 * argument. selectedDate is the one shared state. It starts as today in initData, is changed by
 * the date picker or by the previous and next buttons, and each change asks the presenter for
 * history with that date as both start and end. The result comes back as a MoodListEvent, which
 * fills the list or shows the empty state. The toolbar action swaps this screen for the week view.
 */
package com.valdeza.counselor.ui.health;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.MoodListEvent;
import com.valdeza.counselor.model.entity.document.MotionInfo;
import com.valdeza.counselor.ui.adapter.MotionRankAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.MoodPresenter;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.util.DateUtils;
import com.valdeza.counselor.util.Navigator;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class MotionDayFragment extends BaseFragment<MoodPresenter> implements View.OnClickListener {

    MotionRankAdapter adapter;
    RecyclerView recyclerView;
    TextView dateView, prevButton, nextButton;
    /**
     * Formatted by DateUtils.formatDate and parsed back by DateUtils, so every path that sets it
     * has to use that same format.
     */
    String selectedDate;
    long familyId;

    /**
     * The picker shows only year, month and day, and opens at the given date. Choosing a date
     * reformats it, shows it, and requests that day under a loading dialog.
     */
    public void showDatePicker(String dateString) {
        com.bigkoo.pickerview.TimePickerView pvTime = new com.bigkoo.pickerview.TimePickerView.Builder(getActivity(), new com.bigkoo.pickerview.TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View view) {
                selectedDate = DateUtils.formatDate(date.getTime());
                dateView.setText(selectedDate);
                showLoading();
                requestData();
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
                .isCenterLabel(false)
                .setTextColorOut(ContextCompat.getColor(getContext(), R.color.black))
                .setSubmitColor(ContextCompat.getColor(getContext(), R.color.colorPrimary))
                .setCancelColor(ContextCompat.getColor(getContext(), R.color.colorPrimary))
                .setTitleColor(ContextCompat.getColor(getContext(), R.color.black))
                .setDividerColor(ContextCompat.getColor(getContext(), R.color.line))
                .setLineSpacingMultiplier(2.0F)
                .build();

        Date date = DateUtils.parseDate(dateString);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        pvTime.setDate(cal);
        pvTime.show();
    }

    @Override
    public void onCommitClicked() {
        // Opens the week view with the same arguments, so familyId carries over, then closes the
        // current activity so the two views replace each other.
        Navigator.openCommonPageWithBundle(getContext(), MotionWeekFragment.class.getName(), getArguments());
        finishActivity();
    }

    @Override
    public String getTitle() {
        return getString(R.string.statistics);
    }

    @Override
    public void onClick(View v) {
        if (v == dateView) {
            showDatePicker(selectedDate);
        } else if (v == prevButton || v == nextButton) {
            // Calendar.add on the day-of-week field moves the date by whole days and rolls over
            // months and years. For example, the next button on 31 January gives 1 February, and
            // the previous button on 1 March gives the last day of February.
            Calendar cal = DateUtils.parseCalendar(selectedDate);
            cal.add(Calendar.DAY_OF_WEEK, (v == nextButton ? 1 : -1));
            selectedDate = DateUtils.formatDate(cal.getTimeInMillis());
            dateView.setText(selectedDate);
            showLoading();
            requestData();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            familyId = bundle.getLong("familyId");
        }
    }

    @Subscribe
    public void onEvent(MoodListEvent event) {
        if (event.presenter != presenter) return;
        // Progress is dismissed for every event from this presenter, so both the loading dialog
        // from a date change and an error clear it.
        dismissProgress();
        // 1000: success, 1001: error
        switch (event.eventType) {
            case 1000:
                List<MotionInfo> motionInfoList = event.dataList;
                // A null or empty list shows the empty state and leaves the adapter's old list
                // unchanged behind it.
                if (motionInfoList != null && motionInfoList.size() > 0) {
                    adapter.setMotionList(event.dataList);
                    pageStateLayout.showContent();
                } else {
                    pageStateLayout.showEmpty();
                }
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Override
    public void loadData() {
        // The first load uses the page's own loading state, while later date changes use the
        // showLoading dialog.
        pageStateLayout.showLoading();
        requestData();
    }

    @Override
    public void initData() {
        dateView = (TextView) rootView.findViewById(R.id.tv_date);
        prevButton = (TextView) rootView.findViewById(R.id.tv_pre);
        nextButton = (TextView) rootView.findViewById(R.id.tv_next);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);

        adapter = new MotionRankAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(R.color.transparent, getContext(),
                R.dimen.divider_10, 0));
        recyclerView.setAdapter(adapter);

        dateView.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        selectedDate = DateUtils.formatDate(new Date().getTime());
        dateView.setText(selectedDate);

        super.initData();
    }

    /**
     * Passing the same date as start and end limits the request to one day.
     */
    public void requestData() {
        presenter.loadMoodHistory(selectedDate, selectedDate, familyId);
    }

    @Override
    public MoodPresenter createPresenter() {
        return new MoodPresenter();
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_motion_day;
    }

    @Override
    public int getMenuId() {
        return R.menu.menu_motion_day;
    }
}
