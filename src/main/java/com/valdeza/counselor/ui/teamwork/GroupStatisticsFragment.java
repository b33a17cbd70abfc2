/*
 * Shows membership and income statistics for one group passed under the "list" argument. loadData
 * requests membership statistics, and the Statistics1Event reply fills the added and removed
 * counts and the total, then chains an income request. The StatisticsReceiverEvent reply fills the
 * income fields. An event of type 1002 on either event type restarts this chain from the
 * membership request, whichever presenter posted it.
 */
package com.valdeza.counselor.ui.teamwork;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.Statistics1Event;
import com.valdeza.counselor.event.StatisticsReceiverEvent;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.work.Statistics1Info;
import com.valdeza.counselor.model.entity.work.StatisticsReceiverInfo;
import com.valdeza.counselor.model.entity.work.TeamWork1Info;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.CounselorRequestPresenter;
import com.valdeza.counselor.ui.widget.RoundedImageView;
import com.valdeza.counselor.util.AvatarResources;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class GroupStatisticsFragment extends BaseFragment<CounselorRequestPresenter> {

    /**
     * Set from the arguments in onCreate; bindViews and both loaders dereference it.
     */
    TeamWork1Info teamWork;

    RoundedImageView photo;// 社群图片
    TextView title;// 标题
    TextView addYesterday, addElevenDay, addMonthDay;// 增加人数
    TextView receiverYesterday, receiverElevenDay, receiverMonthDay;// 收入
    TextView reduceYesterday, reduceElevenDay, reduceMonthDay;// 减少人数
    TextView totalPerson;// 总人数
    TextView totalComing;// 收入总数



    private List<Statistics1Info> statisticsList = new ArrayList<>();

    boolean refresh = true;

    private void bindViews() {
        photo = (RoundedImageView) rootView.findViewById(R.id.civ_photo);
        title = (TextView) rootView.findViewById(R.id.tv_title);
        // Appends "社群" to the group name, so a group named "A" shows "A社群".
        title.setText(teamWork.getGname() + "社群");
        int defaultImageResId = AvatarResources.getDefaultAvatar(0, false);
        ImageLoaderProvider.getInstance().display(ISATApplication.getInstance(), photo, Uri.parse(teamWork.getImgUrl()),
                true, defaultImageResId, defaultImageResId);
        totalComing = (TextView) rootView.findViewById(R.id.tv_total_coming);
        totalPerson = (TextView) rootView.findViewById(R.id.tv_total_person);

        // 增加
        addYesterday = (TextView) rootView.findViewById(R.id.tv_add_yestoday);
        addElevenDay = (TextView) rootView.findViewById(R.id.tv_add_elevenday);
        addMonthDay = (TextView) rootView.findViewById(R.id.tv_add_monthday);

        //减少
        reduceYesterday = (TextView) rootView.findViewById(R.id.tv_reduceyestoday);
        reduceElevenDay = (TextView) rootView.findViewById(R.id.tv_reduceelevenday);
        reduceMonthDay = (TextView) rootView.findViewById(R.id.tv_reducemothday);
        //收入
        receiverYesterday = (TextView) rootView.findViewById(R.id.tv_receiver_yestoday);
        receiverElevenDay = (TextView) rootView.findViewById(R.id.tv_receiver_evlenday);
        receiverMonthDay = (TextView) rootView.findViewById(R.id.tv_receiver_mounthday);

    }

    /**
     * 加载社群统计数据
     */
    private void loadStatistics() {
        long groupid = teamWork.getGroupid();
        presenter.loadStatistics(refresh, groupid);
    }

    /**
     * 加载社群收入数据
     */
    private void loadReceiverStatistics() {
        long groupid = teamWork.getGroupid();
        // The income request also needs the logged-in doctor's organisation id, which is read from
        // the application on each call.
        long orgId = ISATApplication.getDoctorDetail().orgId;

        presenter.loadIncome(refresh, groupid, orgId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null)
            teamWork = bundle.getParcelable("list");
    }

    @Override
    public String getTitle() {
        return getString(R.string.tv_statistic_response);

    }

    /**
     * 刷新数据
     */
    @Subscribe
    public void onEvent(Statistics1Event event) {
        // This check runs before the presenter filter, so a 1002 from any presenter starts a
        // reload. The reload's own reply then passes through the normal path below.
        if (event.eventType == 1002) {
            refresh = true;
            loadStatistics();
        }
        if (event.presenter != presenter) {
            return;
        }

        switch (event.eventType) {
            case 1000:

                Statistics1Info info = event.data;
                if (info != null) {
                    // Adds explicit signs to the counts: three members joined yesterday show "+3",
                    // and two who left show "-2".
                    addYesterday.setText("+" + info.get_$01add());
                    addElevenDay.setText("+" + info.get_$07add());
                    addMonthDay.setText("+" + info.get_$30add());
                    reduceYesterday.setText("-" + info.get_$01del());
                    reduceElevenDay.setText("-" + info.get_$07del());
                    reduceMonthDay.setText("-" + info.get_$30del());
                    totalPerson.setText(String.valueOf(info.getTotal()));
                }
                // Income is requested after every success reply, even when the data is null, so
                // the two sections always load one after the other.
                loadReceiverStatistics();
                break;
            case 1001:
                showEventError(event);
                break;
        }

    }

    /**
     * 收入统计
     */


    @Subscribe
    public void onEvent(StatisticsReceiverEvent event) {
        // A 1002 here restarts from membership statistics, not income; the income request then
        // follows from that reply.
        if (event.eventType == 1002) {
            refresh = true;
            loadStatistics();
        }
        if (event.presenter != presenter) {
            return;
        }

        switch (event.eventType) {
            case 1000:

                StatisticsReceiverInfo info = event.data;
                if (info != null) {
                    // Amounts are shown through String.valueOf with no currency formatting.
                    receiverYesterday.setText(String.valueOf(info.getMoneyYestoday()));
                    receiverElevenDay.setText(String.valueOf(info.getMoney7()));
                    receiverMonthDay.setText(String.valueOf(info.getMoney30()));
                    totalComing.setText(String.valueOf(info.getMoneyTotal()));
                }
                break;
            case 1001:
                showEventError(event);
                break;
        }

    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_statistics;
    }

    @Override
    public void loadData() {
        // Start of the load chain; the income request is made only after the membership reply
        // arrives.
        refresh = true;
        loadStatistics();
    }

    @Override
    public void initData() {
        bindViews();

        super.initData();
    }

    @Override
    public CounselorRequestPresenter createPresenter() {
        return new CounselorRequestPresenter();
    }
}
