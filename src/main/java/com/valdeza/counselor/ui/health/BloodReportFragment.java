/*
 * Shows one blood pressure or blood sugar record, passed in the fragment arguments, as a list
 * header, and places any related organisations, doctors and news under it. onCreate sets
 * reportType and recordId from whichever record is present, and initData must run after it because
 * it inflates the header layout that matches reportType and binds the record. reloadReport asks
 * the presenter for the report remark and, only when showMenu is set, for related content keyed by
 * the type name. The presenter's answers come back as ReportEvent and HomeSearchEvent: the first
 * fills the remark text and the second rebuilds the groups of the RecommendGroupAdapter. A toolbar
 * popup opens the matching history page or shares a screenshot of the header.
 */
package com.valdeza.counselor.ui.health;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.HomeSearchEvent;
import com.valdeza.counselor.event.ReportEvent;
import com.valdeza.counselor.model.entity.doctor.DoctorDetail;
import com.valdeza.counselor.model.entity.document.BloodPressure;
import com.valdeza.counselor.model.entity.document.BloodSugar;
import com.valdeza.counselor.model.entity.document.ReportInfo;
import com.valdeza.counselor.model.entity.news.AuthorInfo;
import com.valdeza.counselor.model.entity.news.News;
import com.valdeza.counselor.model.entity.news.OrgInfo;
import com.valdeza.counselor.model.entity.news.Publisher;
import com.valdeza.counselor.ui.adapter.AuthorAdapter;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.DoctorListAdapter;
import com.valdeza.counselor.ui.adapter.ItemViewHolder;
import com.valdeza.counselor.ui.adapter.NewsListAdapter;
import com.valdeza.counselor.ui.adapter.OrgAdapter;
import com.valdeza.counselor.ui.adapter.RecommendGroupAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.fragment2.EvaluateDetailFragment;
import com.valdeza.counselor.ui.doctorlist.DoctorListFragment;
import com.valdeza.counselor.ui.doctorlist.MoreOrgFragment;
import com.valdeza.counselor.ui.news.PublisherFragment;
import com.valdeza.counselor.ui.news.RelatedImageNewsFragment;
import com.valdeza.counselor.ui.news.StubFragment;
import com.valdeza.counselor.ui.presenter.BloodReportPresenter;
import com.valdeza.counselor.ui.widget.dialog.ShareDialog;
import com.valdeza.counselor.ui.widget.dialog.indicatordialog.IndicatorBuilder;
import com.valdeza.counselor.ui.widget.dialog.indicatordialog.IndicatorDialog;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.HealthUtils;
import com.valdeza.counselor.util.ImageUtil;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BloodReportFragment extends BaseFragment<BloodReportPresenter> {

    /**
     * Only one of the two records decides the report kind, and onCreate checks the blood pressure
     * record first, so it wins if both are present.
     */
    BloodPressure bloodPressure;
    BloodSugar bloodSugar;
    CommonSwipeRefreshLayout swipeRefresh;
    RecyclerView recyclerView;
    RecommendGroupAdapter adapter;
    /**
     * Section adapters for the related content. They are cleared and rebuilt on each successful
     * HomeSearchEvent, then handed to the group adapter.
     */
    List<BaseItemAdapter> items = new ArrayList<>();
    /**
     * Read from the "showMenu" argument. When set, it turns on both the toolbar menu and the
     * related-content search.
     */
    boolean showMenu = false;

    View headerView;
    /**
     * initData looks up only the views of the inflated header layout, so the other set stays null.
     * tvRemark is looked up in either case.
     */
    TextView tvPreHigh, tvPreLow, tvPrePulse, tvPreTime, tvRemark, tvSugarTime, tvTypeName, tvValue, tvStatus;

    // 1: blood pressure report, 2: blood sugar report
    int reportType;
    /**
     * The ppId or spId of the record; it stays 0 when the arguments hold neither record.
     */
    long recordId;

    /**
     * Feeds the two fixed rows of the toolbar popup. Row 0 is the history page for the current
     * report kind and row 1 is share; showFilterMenu sets the click handling.
     */
    BaseItemAdapter filterAdapter = new BaseItemAdapter() {
        @Override
        public void onBindView(ItemViewHolder viewHolder, int position) {
            TextView textView = (TextView) viewHolder.findView(R.id.tv_text);
            // The cast assumes the row text sits in a RelativeLayout. Clearing the left margin and
            // adding CENTER_HORIZONTAL centres the label in the popup's width.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
            layoutParams.leftMargin = 0;
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            if (position == 0) {
                if (reportType == 1) {
                    textView.setText(R.string.blood_pressure_history);
                } else {
                    textView.setText(R.string.blood_sugar_history);
                }
            } else if (position == 1) {
                textView.setText(R.string.share);
            }
        }

        @Override
        public int getItemCount() {
            return 2;
        }

        @Override
        public int getLayoutId() {
            return R.layout.layout_filter_text;
        }
    };

    /**
     * Fills the header from the record in the arguments, and must run after initData has found the
     * header views. reportType is 1 exactly when bloodPressure is non-null, so each branch writes
     * only to views of the inflated layout. For sugar, the value text is getBsValue() followed by
     * the unit string. The colour resource chosen by HealthUtils from type and value is applied to
     * both the time and the value.
     */
    private void bindHeader()
    {
        if (bloodPressure != null) {
            tvPreHigh.setText(String.valueOf(bloodPressure.preHigh));
            tvPreLow.setText(String.valueOf(bloodPressure.preLow));
            tvPrePulse.setText(String.valueOf(bloodPressure.prePulse));
            tvPreTime.setText(bloodPressure.getShortTime());
        } else if (bloodSugar != null) {
            tvTypeName.setText(HealthUtils.timePeriodName(bloodSugar.bsType));
            tvValue.setText(bloodSugar.getBsValue() + getString(R.string.blood_sugar_unit));
            tvStatus.setText(HealthUtils.bloodSugarStringRes(bloodSugar.bsType, bloodSugar.bsValue));
            tvSugarTime.setText(bloodSugar.getTimeTest());
            int color = ContextCompat.getColor(getContext(), HealthUtils.bloodSugarColor(bloodSugar.bsType, bloodSugar.bsValue));
            tvSugarTime.setTextColor(color);
            tvValue.setTextColor(color);
        }
    }

    /**
     * Builds a new popup on each call. The listener on the shared filterAdapter is replaced each
     * time, so it always dismisses the dialog that was just created.
     */
    private void showFilterMenu() {
        IndicatorBuilder indBuilder = new IndicatorBuilder(getActivity());
        indBuilder.width(DensityUtil.dp2px(getContext(), 98.0f));
        indBuilder.height(0xFFFFFFFF);
        indBuilder.arrowDirection(12);
        indBuilder.bgColor(0xFFFFFFFF);
        indBuilder.gravity(0x2B1);
        indBuilder.dimEnabled(true);
        indBuilder.arrowRatio(0.90f);
        indBuilder.radius(4);
        indBuilder.layoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        indBuilder.adapter(filterAdapter);
        final IndicatorDialog dialog = indBuilder.create();
        // Both history pages receive this fragment's own arguments bundle, so they get the same
        // record and flags. The dialog is dismissed after either row is handled.
        filterAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                if (position == 0) {
                    if (reportType == 1) {
                        Navigator.openCommonPageWithBundle(getContext(), BloodPressureHistoryFragment.class.getName(), getArguments());
                    } else {
                        Navigator.openCommonPageWithBundle(getContext(), BloodSugarHistoryFragment.class.getName(), getArguments());
                    }
                } else if (position == 1) {
                    shareReport();
                }

                dialog.dismiss();

            }
        });
        /**************至此，二级菜单构建完毕***********************/
        /**
         * 这里，获取 ActionMenuView 的作用是：将二级菜单吸附在菜单按钮下面，
         * 这样就可以通过这个控件的x,y坐标来定位其二级菜单
         */
        View clickView = toolbar;
        // Without a match the popup anchors to the toolbar itself; with several ActionMenuView
        // children the last one found is used.
        for (int index = 0, count = toolbar.getChildCount(); index < count; ++index) {
            View child = toolbar.getChildAt(index);
            if (child instanceof ActionMenuView) {
                clickView = child;
            }
        }
        dialog.setCanceledOnTouchOutside(true);
        dialog.show(clickView);
    }

    /**
     * Captures the header view on the computation scheduler and handles the result on the main
     * thread. Loading shows before the work starts, and both the result and error branches dismiss
     * it.
     */
    private void shareReport()
    {
        showLoading();
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                subscriber.onNext(ImageUtil.captureView(getActivity(), headerView));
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
                        // The share text names blood sugar by default and is switched to blood
                        // pressure only when reportType is 1.
                        String shareContent = getString(R.string.share_content, getString(R.string.blood_sugar));
                        if (reportType == 1) {
                            shareContent = getString(R.string.share_content, getString(R.string.blood_pressure));
                        }
                        new ShareDialog(getActivity(), shareContent, path).showAtBottom();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any failure while capturing ends here, so progress is dismissed and a
                        // screenshot-failed toast is shown.
                        dismissProgress();
                        ToastUtil.show(getContext(), R.string.screen_shot_fail);
                    }
                });
    }

    /**
     * The remark is always requested. The search runs only with showMenu, using the same localized
     * type name that the group click handler passes on as the "key".
     */
    private void reloadReport() {
        presenter.loadReport(reportType, recordId);
        if (showMenu) {
            presenter.searchHome(getTypeName());
        }
    }

    @Override
    public void onCommitClicked() {
        showFilterMenu();
    }

    /**
     * The menu is inflated only with showMenu; otherwise the base class default applies.
     */
    @Override
    public int getMenuId() {
        if (showMenu) {
            return R.menu.menu_blood_data;
        }
        return super.getMenuId();
    }

    @Override
    public String getTitle() {
        if (reportType == 1) {
            return getString(R.string.blood_pressure_report);
        }
        return getString(R.string.blood_sugar_report);
    }

    /**
     * reportType becomes 1 for a pressure record and 2 for a sugar record. With neither, it stays
     * 0, which getTitle, getTypeName and initData all treat as blood sugar.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            bloodPressure = bundle.getParcelable("bloodPressure");
            bloodSugar = bundle.getParcelable("bloodSugar");
            showMenu = bundle.getBoolean("showMenu");
            if (bloodPressure != null) {
                reportType = 1;
                recordId = bloodPressure.ppId;
            } else if (bloodSugar != null) {
                reportType = 2;
                recordId = bloodSugar.spId;
            }
        }
    }

    /**
     * Only code 1000 shows the remark and 1001 shows the error; other codes are ignored.
     */
    @Subscribe
    public void onEvent(ReportEvent event) {
        // 1000: success, 1001: error
        switch (event.eventType) {
            case 1000:
                showRemark(event.perReportObj);
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Override
    public void loadData() {
        reloadReport();
    }

    /**
     * Pull-to-refresh and load-more are both turned off, so the list only changes through
     * HomeSearchEvent. The header is bound straight away from the arguments, before any network
     * result arrives. It is added to the LoadMoreAdapter that wraps the group adapter, so the
     * related sections scroll beneath it.
     */
    @Override
    public void initData() {
        swipeRefresh = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setEnabled(false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        // Descendants cannot take focus, so no child view grabs focus when the list is laid out.
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // set layout manager
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);

        if (reportType == 1) {
            headerView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_blood_press_report, recyclerView, false);
            tvPreHigh = (TextView) headerView.findViewById(R.id.tv_pre_high);
            tvPreLow = (TextView) headerView.findViewById(R.id.tv_pre_low);
            tvPrePulse = (TextView) headerView.findViewById(R.id.tv_pre_pulse);
            tvPreTime = (TextView) headerView.findViewById(R.id.tv_pre_time);
        } else {
            headerView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_blood_sugar_report, recyclerView, false);
            tvSugarTime = (TextView) headerView.findViewById(R.id.tv_time);
            tvTypeName = (TextView) headerView.findViewById(R.id.tv_type_name);
            tvValue = (TextView) headerView.findViewById(R.id.tv_value);
            tvStatus = (TextView) headerView.findViewById(R.id.tv_status);
        }
        bindHeader();
        tvRemark = (TextView) headerView.findViewById(R.id.tv_remark);
        adapter = new RecommendGroupAdapter();
        // The section is identified by its adapter class. Each "more" destination gets the type
        // name as its search key, and the author section opens the news search at index 1.
        adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                BaseItemAdapter item = adapter.getItem(position);
                String typeName = getTypeName();
                Bundle bundle = new Bundle();
                bundle.putString("key", typeName);
                if (item instanceof OrgAdapter) {
                    Navigator.openCommonPageWithBundle(getContext(), MoreOrgFragment.class.getName(), bundle);
                } else if (item instanceof DoctorListAdapter) {
                    Navigator.openCommonPageWithBundle(getContext(), DoctorListFragment.class.getName(), bundle);
                } else if (item instanceof NewsListAdapter) {
                    Navigator.openNewsSearch(getContext(), typeName);
                } else if (item instanceof AuthorAdapter) {
                    Navigator.openNewsSearchAt(getContext(), typeName, 1);
                }

            }
        });
        LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(adapter, swipeRefresh);
        swipeRefresh.setAdapter(loadMoreAdapter);
        swipeRefresh.disableLoadMore();
        loadMoreAdapter.addHeaderView(headerView);
        recyclerView.scrollTo(0,0);
        super.initData();


    }

    /**
     * Returns the localized blood pressure or blood sugar name. It is used as the related-content
     * search key and as the key passed to the pages opened from the groups.
     */
    public String getTypeName()
    {
        if (reportType == 1) {
            return getString(R.string.blood_pressure);
        } else {
            return getString(R.string.blood_sugar);
        }
    }

    @Override
    public BloodReportPresenter createPresenter() {
        return new BloodReportPresenter();
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_common_list;
    }

    /**
     * The remark is rendered as HTML. A null report leaves the previous text in place.
     */
    private void showRemark(ReportInfo reportInfo) {
        if (reportInfo != null) {
            tvRemark.setText(Html.fromHtml(reportInfo.remark));
        }
    }

    /**
     * Opens the publisher page with the publisher and a status of 1 as a long.
     */
    private void openPublisher(Publisher publisher) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("publisher", publisher);
        bundle.putLong("status", 1L);
        Navigator.openCommonPageWithBundle(getContext(), PublisherFragment.class.getName(), bundle);
    }

    @Subscribe
    public void onEvent(HomeSearchEvent event) {
        // Events from other presenters are ignored, so other screens' searches cannot overwrite
        // these groups.
        if (event.presenter != presenter) return;
        // 1000: success, 1001: error
        switch (event.eventType) {
            case 1000: {
                // Sections are rebuilt in a fixed order: organisations, then doctors, then news.
                // Each is added only when it has data, so an all-empty result clears every group.
                items.clear();
                // init org
                List<OrgInfo> orgInfoList = event.orgList;
                if (orgInfoList != null && orgInfoList.size() > 0) {
                    final OrgAdapter orgAdapter = new OrgAdapter(false);
                    orgAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                            OrgInfo orgInfo = orgAdapter.getItem(position);
                            Navigator.openOrgInfo(getContext(), orgInfo);
                        }
                    });
                    orgAdapter.setOrgs(orgInfoList);
                    items.add(orgAdapter);
                }
                // init doctors
                List<DoctorDetail> doctors = event.doctorList;
                if (doctors != null && doctors.size() > 0) {
                    final DoctorListAdapter doctorAdapter = new DoctorListAdapter(true, false);
                    doctorAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                            Bundle args = new Bundle();
                            // The doctor's userId is the only argument the evaluation page
                            // receives.
                            args.putLong("userId", doctorAdapter.getItem(position).userId);
                            Navigator.openCommonPageWithBundle(getContext(), EvaluateDetailFragment.class.getName(), args);
                        }
                    });
                    doctorAdapter.setDoctors(doctors);
                    items.add(doctorAdapter);
                }
                // init news list
                List<AuthorInfo> authorList = event.newsAuthorList;
                // Only the first author in the list is shown, as the header of the news section.
                AuthorInfo target = null;
                if (authorList != null && authorList.size() > 0) {
                    target = authorList.get(0);
                }
                List<News> newses = event.newsList;
                // The news section appears if there is news or an author. With an author alone,
                // newses may be null or empty when passed to setNews.
                if((newses != null && newses.size() > 0) || target != null) {
                    final NewsListAdapter newsAdapter = new NewsListAdapter();
                    newsAdapter.setAuthor(target);
                    newsAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                            // Position 0 is taken as the author row only when the adapter holds an
                            // author; otherwise position 0 is a news item.
                            if (position == 0 && newsAdapter.getAuthor() != null) {
                                openPublisher(newsAdapter.getAuthor());
                            } else {
                                News item = newsAdapter.getItem(position);
                                // The copy is made before the item is marked as viewed, so the
                                // page it opens gets the news with its earlier view flag.
                                // notifyDataSetChanged then redraws the list with the new flag.
                                News clone = item.clone();
                                item.view = true;
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("news", clone);
                                // Items whose view type equals this constant open the
                                // related-image news page; all others open StubFragment.
                                if (1012105 == newsAdapter.getItemViewType(position)) {
                                    Navigator.openCommonPageWithBundle(getContext(), RelatedImageNewsFragment.class.getName(), bundle);
                                } else {
                                    Navigator.openCommonPageWithBundle(getContext(), StubFragment.class.getName(), bundle);
                                }
                                newsAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                    newsAdapter.setNews(newses);
                    items.add(newsAdapter);
                }

                // Replaces every section at once with the newly built list.
                adapter.setItems(items);
            }
            break;

            case 1001:
                showEventError(event);
                break;
        }
    }

}
