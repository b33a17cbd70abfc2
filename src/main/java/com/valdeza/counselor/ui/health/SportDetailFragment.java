/*
 * Shows one saved sport record, passed in as the "sport" argument, and offers sharing and deleting
 * it from a toolbar popup. loadData fills the header, icon, distance, sec, date and time views
 * from that record, taking the background, icon, name and text colour from HealthUtils by its
 * sportType. Sharing captures the scroll view to an image off the main thread and opens a
 * ShareDialog. Deleting asks for confirmation and then calls presenter.deleteHealthData. A
 * successful deletion arrives as a HealthDelEvent; it is posted again as a SportListEvent of type
 * 2 carrying the same record, so the list can drop it, and the page closes.
 */
package com.valdeza.counselor.ui.health;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.HealthDelEvent;
import com.valdeza.counselor.event.SportListEvent;
import com.valdeza.counselor.model.entity.document.Sport;
import com.valdeza.counselor.ui.activity.BaseActivity;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.ItemViewHolder;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.SportPresenter;
import com.valdeza.counselor.ui.widget.dialog.CustomDialog;
import com.valdeza.counselor.ui.widget.dialog.ShareDialog;
import com.valdeza.counselor.ui.widget.dialog.indicatordialog.IndicatorBuilder;
import com.valdeza.counselor.ui.widget.dialog.indicatordialog.IndicatorDialog;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.HealthUtils;
import com.valdeza.counselor.util.ImageUtil;
import com.valdeza.counselor.util.StatusBarUtils;
import com.valdeza.lib.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SportDetailFragment extends BaseFragment<SportPresenter> {

    FrameLayout layoutFrame;
    ImageView ivSport;
    TextView tvSportType;
    TextView tvDistance;
    TextView tvSec;
    TextView tvDate;
    TextView tvTime;
    ScrollView scrollView;

    /**
     * Stays null when no arguments were given; loadData then leaves the views as inflated.
     */
    Sport sport;

    /**
     * Read from the "editable" argument, with true as the fallback.
     */
    boolean editable = true;

    @Subscribe
    public void onEvent(HealthDelEvent event) {
        switch (event.eventType) {
            case 1000:
                ToastUtil.show(getContext(), R.string.delete_success);
                SportListEvent event1 = new SportListEvent(2);
                // The field is posted rather than anything from the event, so the list removes
                // exactly the record shown here.
                event1.sport = sport;
                EventBus.getDefault().post(event1);
                finishActivity();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Override
    public int getMenuId() {
        // No menu resource is supplied; onCommitClicked shows the popup menu instead.
        return -1;
    }

    @Override
    public void onCommitClicked() {
        showMenu();
    }

    @Override
    public String getTitle() {
        return getString(R.string.sport_detail);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BaseActivity) getActivity()).setTranslucentStatus();
        Bundle bundle = getArguments();
        if (bundle != null) {
            sport = bundle.getParcelable("sport");
            editable = bundle.getBoolean("editable", editable);
        }
    }

    @Override
    public void loadData() {
        if (sport == null)
            return;

        // Background, white icon, name and colour are all looked up through HealthUtils by
        // sport.sportType. Distance and sec share the same colour.
        layoutFrame.setBackgroundResource(HealthUtils.sportBackground(sport.sportType));
        ivSport.setImageResource(HealthUtils.sportWhiteIcon(sport.sportType));
        tvSportType.setText(HealthUtils.sportNameRes(sport.sportType));
        tvDistance.setText(sport.getDistance());
        tvSec.setText(sport.getSec());
        tvDate.setText(sport.getLogDate());
        tvTime.setText(sport.getShortTime());
        int color = ContextCompat.getColor(getContext(), HealthUtils.sportColor(sport.sportType));
        tvDistance.setTextColor(color);
        tvSec.setTextColor(color);
    }

    @Override
    public void initData() {
        layoutFrame = rootView.findViewById(R.id.frame_sport);
        ivSport = rootView.findViewById(R.id.iv_sport);
        tvSportType = rootView.findViewById(R.id.tv_sport_type);
        tvDistance = rootView.findViewById(R.id.tv_distance);
        tvSec = rootView.findViewById(R.id.tv_sec);
        tvDate = rootView.findViewById(R.id.tv_date);
        tvTime = rootView.findViewById(R.id.tv_time);
        scrollView = rootView.findViewById(R.id.scrollView);

        // From API 21 the toolbar gets a top margin equal to the status bar height. The cast
        // requires the toolbar to sit in a FrameLayout.
        if (Build.VERSION.SDK_INT >= 21) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) toolbar.getLayoutParams();
            layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(getContext());
            toolbar.setNavigationIcon(R.drawable.ic_home_back);
        }

        super.initData();
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_sport_detail;
    }

    @Override
    public SportPresenter createPresenter() {
        return new SportPresenter();
    }


    /**
     * Two fixed rows: position 0 is share and position 1 is delete, matching the switch in
     * showMenu's click listener.
     */
    BaseItemAdapter menuAdapter = new BaseItemAdapter() {

        @Override
        public int getItemCount() {
            return 2;
        }

        @Override
        public void onBindView(ItemViewHolder holder, int position) {
            // The default item background is removed, and the text is centred and set to white.
            holder.getItemView().setBackgroundDrawable(null);
            TextView txt = (TextView) holder.findView(R.id.tv_text);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) txt.getLayoutParams();
            layoutParams.leftMargin = 0;
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            if (position == 0) {
                txt.setText(R.string.share);
            } else if (position == 1) {
                txt.setText(R.string.delete_record);
            }
            txt.setTextColor(0xFFFFFFFF);
        }

        @Override
        public int getLayoutId() {
            return R.layout.layout_filter_text;
        }
    };

    private void showMenu() {

        final IndicatorBuilder indicatorBuilder = new IndicatorBuilder(getActivity());
        // The 98dp width is converted to pixels for the screen density.
        indicatorBuilder.width(DensityUtil.dp2px(getContext(), 98f));
        indicatorBuilder.height(-1);
        indicatorBuilder.arrowDirection(12);
        indicatorBuilder.bgColor(Color.parseColor("#2b000000"));
        indicatorBuilder.gravity(689);
        indicatorBuilder.dimEnabled(true);
        indicatorBuilder.cancelable(false);
        indicatorBuilder.arrowRatio(0.9f);
        indicatorBuilder.radius(4);

        indicatorBuilder.layoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        indicatorBuilder.adapter(menuAdapter);

        final IndicatorDialog indicatorDialog = indicatorBuilder.create();
        // The listener is set on every showMenu call, so it refers to the dialog created in this
        // call. It runs the chosen action and then dismisses that dialog.
        menuAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                switch (position) {
                    case 0:
                        shareSport();
                        break;
                    case 1:
                        confirmDelete();
                        break;
                }
                indicatorDialog.dismiss();
            }
        });

        // anchor the popup at the toolbar's action menu when there is one
        View target = toolbar;
        // The scan covers all children and keeps the last ActionMenuView it finds; with none, the
        // target stays the toolbar itself.
        int childCount = toolbar.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View v = toolbar.getChildAt(i);
            if (v instanceof ActionMenuView) {
                target = v;
            }
        }
        indicatorDialog.setCanceledOnTouchOutside(true);
        indicatorDialog.show(target);

    }

    private void shareSport() {
        // The loading indicator goes up before the capture; both the result path and the error
        // path call dismissProgress.
        showLoading();
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // The capture runs on a computation thread, and its path is delivered on the main
                // thread, where toasts and dialogs can be shown. An exception thrown here is
                // routed to the error action.
                subscriber.onNext(ImageUtil.captureView(getActivity(), scrollView));
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String path) {
                        if (TextUtils.isEmpty(path)) {
                            ToastUtil.show(getContext(), R.string.screen_shot_fail);
                        }
                        dismissProgress();
                        // The share text is R.string.share_content with the sport label inserted
                        // into it.
                        new ShareDialog(getActivity(), getString(R.string.share_content, getString(R.string.sport)), path).showAtBottom();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissProgress();
                        ToastUtil.show(getContext(), R.string.screen_shot_fail);
                    }
                });

    }

    private void confirmDelete() {
        // The dialog is shown first; its message and buttons are set afterwards.
        final CustomDialog dialog = new CustomDialog(getContext());
        dialog.show();
        dialog.setMessage(getString(R.string.delete_record_tip), null);
        dialog.setPositiveButton(getString(R.string.confirm), ContextCompat.getColor(getContext(), R.color.black), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the id is sent. The result arrives as a HealthDelEvent in onEvent, which
                // closes the page on success.
                presenter.deleteHealthData(sport.sportId);
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(getString(R.string.cancel), ContextCompat.getColor(getContext(), R.color.black), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
