/*
 * Shows the motion ranking over one of three ranges, chosen by tab: the last week, the last month,
 * or everything. The current mode decides the start date of each request, and each non-empty
 * result is cached under that mode so switching back to a tab redraws without a new request.
 * Results come back as MoodListEvent from this fragment's presenter. The toolbar action swaps this
 * screen for the single-day view.
 */
package com.valdeza.counselor.ui.health;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class MotionWeekFragment extends BaseFragment<MoodPresenter> {

    MotionRankAdapter adapter;
    RecyclerView recyclerView;
    TextView weekButton, monthButton, allButton;
    long familyId;
    /**
     * Set from the clicked tab's tag. The default "week" matches the tab that initData marks as
     * selected.
     */
    String mode = "week";
    /**
     * Holds only non-empty results, so a mode that returned nothing is requested again each time
     * its tab is chosen.
     */
    Map<String, List<MotionInfo>> dataCache = new HashMap<>();

    View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Exactly one tab ends up selected: the clicked one.
            weekButton.setSelected(v == weekButton);
            monthButton.setSelected(v == monthButton);
            allButton.setSelected(v == allButton);
            // The tag must be a String; "week" and "month" get a start date, and any other value
            // requests without one.
            mode = (String) v.getTag();
            loadCachedOrRequest();
        }
    };

    @Override
    public void onCommitClicked() {
        // Opens the day view with the same arguments, so familyId carries over, and closes this
        // activity.
        Navigator.openCommonPageWithBundle(getContext(), MotionDayFragment.class.getName(), getArguments());
        finishActivity();
    }

    @Override
    public String getTitle() {
        return getString(R.string.statistics);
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
        // Progress is dismissed for every event from this presenter, whether it succeeded or
        // failed.
        dismissProgress();
        // 1000: success, 1001: error
        switch (event.eventType) {
            case 1000:
                List<MotionInfo> motionInfoList = event.dataList;
                if (motionInfoList != null && motionInfoList.size() > 0) {
                    // Stored under the mode that is current when the response arrives, and shown
                    // right away.
                    dataCache.put(mode, event.dataList);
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
        // The first load shows the page loading state and requests the default week mode.
        pageStateLayout.showLoading();
        requestData();
    }

    @Override
    public void initData() {
        weekButton = (TextView) rootView.findViewById(R.id.tv_week);
        monthButton = (TextView) rootView.findViewById(R.id.tv_month);
        allButton = (TextView) rootView.findViewById(R.id.tv_all);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);

        adapter = new MotionRankAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(R.color.transparent, getContext(),
                R.dimen.divider_10, 0));
        recyclerView.setAdapter(adapter);

        weekButton.setOnClickListener(tabClickListener);
        monthButton.setOnClickListener(tabClickListener);
        allButton.setOnClickListener(tabClickListener);
        weekButton.setSelected(true);
        super.initData();
    }

    @Override
    public MoodPresenter createPresenter() {
        return new MoodPresenter();
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_motion_week;
    }

    /**
     * The end date is always today. The start date moves back by 7 days for week, or by one
     * calendar month for month; Calendar clamps the day, so 31 March goes back to the last day of
     * February. Any other mode sends a null start date.
     */
    private void requestData() {
        Calendar startCalendar = null;
        Calendar calendar = Calendar.getInstance();

        if (mode.equals("week")) {
            startCalendar = calendar;
            startCalendar.add(Calendar.DAY_OF_MONTH, -7);
        } else if (mode.equals("month")) {
            startCalendar = calendar;
            startCalendar.add(Calendar.MONTH, -1);
        }
        String endDate = DateUtils.formatDate(new Date().getTime());
        // any other mode requests without a start date
        String startDate = null;
        if (startCalendar != null) {
            startDate = DateUtils.formatDate(startCalendar.getTimeInMillis());
        }
        presenter.loadMoodHistory(startDate, endDate, familyId);
    }

    private void loadCachedOrRequest() {
        // A request still under way belongs to the mode left behind, so it is cancelled. A cache
        // hit redraws at once and shows the content; a miss requests without showing loading.
        presenter.subscriptions.clear();
        List<MotionInfo> motionList = dataCache.get(mode);
        if (motionList != null) {
            adapter.setMotionList(motionList);
            pageStateLayout.showContent();
        } else {
            requestData();
        }
    }

    @Override
    public int getMenuId() {
        return R.menu.menu_motion_week;
    }

}
