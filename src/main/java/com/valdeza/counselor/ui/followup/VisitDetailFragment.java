/*
 * Shows one follow-up visit for a patient: the patient's profile header and an editable list of
 * plan rows, each with a day offset and visit log items. loadData fires three presenter requests,
 * and the results return as EventBus events filtered by presenter identity, filling dictList,
 * userInfo and visitDetails. Row clicks change that shared visitDetails list in place. Picking a
 * day recalculates plan times. The add button either opens a dictionary picker that leads to
 * TempTypeDescFragment and back through onActivityResult, or completes the row. Committing sends
 * the whole list to updateVisit, and a successful update closes the screen.
 */
package com.valdeza.counselor.ui.followup;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.DictListEvent;
import com.valdeza.counselor.event.MyInfoEvent;
import com.valdeza.counselor.event.VisitAddUpdateEvent;
import com.valdeza.counselor.event.VisitLogListEvent;
import com.valdeza.counselor.event.VisitUserListEvent;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.Dict;
import com.valdeza.counselor.model.entity.followup.BaseVisit;
import com.valdeza.counselor.model.entity.followup.CustomVisitDetail;
import com.valdeza.counselor.model.entity.followup.VisitLogInfo;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.ui.activity.tim.Chat1Activity;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.VisitDetailAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.contact.PatientInfoFragment;
import com.valdeza.counselor.ui.presenter.VisitPresenter;
import com.valdeza.counselor.ui.widget.dialog.PickerDialog;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.counselor.util.AvatarResources;
import com.valdeza.counselor.util.DateUtils;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.HealthUtils;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.lib.util.ToastUtil;
import com.tencent.TIMConversationType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VisitDetailFragment extends BaseFragment<VisitPresenter> implements View.OnClickListener {
    CommonSwipeRefreshLayout refreshLayout;
    ImageView avatarView;
    TextView nameView;
    TextView titleView2;
    TextView descView;
    ImageView genderView;
    ImageView msgButton;
    ImageView healthButton;
    BaseVisit baseVisit;
    /**
     * Backing list for the adapter; handlers change it in place and then call
     * notifyDataSetChanged.
     */
    List<CustomVisitDetail> visitDetails = new ArrayList<>();
    BaseItemAdapter visitAdapter;
    /**
     * Row whose add button opened the dictionary picker, read back in onActivityResult; -1 means
     * none yet.
     */
    int clickedPosition = -1;
    /**
     * Null until the dictionary list event arrives; showDictPicker re-requests it while null.
     */
    List<Dict> dictList;
    long userId;
    /**
     * Set only by bindUser; the message and health buttons do nothing while it is null.
     */
    UserInfo userInfo;
    /**
     * Item name for new rows, taken from the first loaded visit log or a fallback string.
     */
    String firstItemName;

    @Override
    public void finishActivity() {
        super.finishActivity();
    }

    @Override
    public void onCommitClicked() {
        hideKeyboard();
        // Sends the current in-memory rows, including unsaved day and item edits, along with the
        // visit's id, name and time.
        presenter.updateVisit(baseVisit.visitId, baseVisit.visitName, baseVisit.visitTime, visitDetails);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_visit_detail;
    }

    @Nullable
    @Override
    public String getTitle() {
        return baseVisit.visitName;
    }

    @Override
    public int getMenuId() {
        return R.menu.menu_complete;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1028 is the one showDictPicker uses when opening TempTypeDescFragment,
        // which returns the chosen entry with its remark under "dict".
        if (requestCode == 1028 && resultCode == Activity.RESULT_OK) {
            Dict dict = data.getParcelableExtra("dict");
            // Skips a result that arrives with no recorded row or after that row was removed;
            // otherwise the presenter attaches the entry to the detail at clickedPosition.
            if (clickedPosition != -1 && visitAdapter.getItemCount() > clickedPosition) {
                CustomVisitDetail detail = visitDetails.get(clickedPosition);
                presenter.addDictVisitLog(dict, detail);
                visitAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.iv_health_data:
                if (userInfo != null) {
                    // Uses the id from the loaded profile rather than the userId argument.
                    long userId = userInfo.getUserId();
                    Bundle args = new Bundle();
                    args.putLong("userId", userId);
                    Navigator.openCommonPageWithBundle(getContext(), PatientInfoFragment.class.getName(), args);
                }
                break;
            case R.id.iv_msg:
                if (userInfo == null) break;
                // The chat target uses the user id both as the conversation identity and as
                // userId, with a one-to-one (C2C) conversation type.
                Intent intent = new Intent(getContext(), Chat1Activity.class);
                // Like the health button, this branch does nothing until userInfo is loaded.
                intent.putExtra("identify", String.valueOf(userInfo.userId));
                intent.putExtra("username", userInfo.userName);
                intent.putExtra("userId", String.valueOf(userInfo.userId));
                intent.putExtra("photo", userInfo.photoUrl);
                intent.putExtra("type", TIMConversationType.C2C);
                intent.putExtra("intype", userInfo.sysType);
                intent.putExtra("sysType", userInfo.sysType);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Both the patient id and the visit come from arguments set by VisitListFragment;
            // baseVisit must be present, since getTitle and loadData dereference it.
            userId = arguments.getLong("userId");
            baseVisit = arguments.getParcelable("baseVisit");
        }
    }

    @Subscribe
    public void onEvent(DictListEvent event) {
        // Every presenter posts to the shared bus, so events from other screens' presenters are
        // dropped here; the same check opens each onEvent below.
        if (event.presenter != presenter) {
            return;
        }
        switch (event.eventType) {
            // 1000 carries the loaded list; 1001 is routed to the shared error display.
            case 1000:
                this.dictList = event.dictList;
                break;
            case 1001:
                showEventError(event);
                break;
            default:
                break;
        }
    }

    @Override
    public void loadData() {
        // Three independent requests; each result comes back through the matching onEvent overload
        // rather than as a return value.
        requestDetail();
        presenter.loadUserInfo(userId);
        presenter.loadVisitLogs(baseVisit.visitId);
    }

    @Override
    public void initData() {
        avatarView = (ImageView) rootView.findViewById(R.id.iv_ava);
        nameView = (TextView) rootView.findViewById(R.id.tv_name);
        titleView2 = (TextView) rootView.findViewById(R.id.tv_title);
        descView = (TextView) rootView.findViewById(R.id.tv_desc);
        genderView = (ImageView) rootView.findViewById(R.id.iv_gender);
        msgButton = (ImageView) rootView.findViewById(R.id.iv_msg);
        healthButton = (ImageView) rootView.findViewById(R.id.iv_health_data);
        msgButton.setOnClickListener(this);
        healthButton.setOnClickListener(this);

        LinearLayout ll_top = (LinearLayout) rootView.findViewById(R.id.ll_top);

        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh is turned off here and load-more is ended after the adapter is set, so
        // the list only changes through the row handlers and the log event.
        refreshLayout.setEnabled(false);
        refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        visitAdapter = new VisitDetailAdapter(visitDetails);
        visitAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View v, int position) {
                if (v.getId() == R.id.iv_img) {
                    // The last adapter position acts as the add control. It reads visitDetails at
                    // position - 1, so the adapter is expected to show one more item than
                    // visitDetails holds. That last detail must be filled before a new row named
                    // with firstItemName is appended.
                    if (position == visitAdapter.getItemCount() - 1) {
                        CustomVisitDetail detail = visitDetails.get(position - 1);
                        boolean isFilled = isDetailFilled(detail);
                        if (!isFilled) {
                            ToastUtil.show(getContext(), R.string.please_complete_temp);
                        } else {
                            visitDetails.add(presenter.createDetail(firstItemName));
                            visitAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Row 0 is never removed by this branch; other rows are left alone when
                        // completed or when mills is negative.
                        if (position > 0) {
                            CustomVisitDetail detail = visitDetails.get(position);
                            if (detail.completed || detail.mills < 0) {
                                return;
                            }
                            List<VisitLogInfo> visitLogList = detail.visitLogList;
                            // filterFinished is handed the row's log list, and the row is removed
                            // if that list is then null or empty.
                            presenter.filterFinished(visitLogList);
                            if (visitLogList == null || visitLogList.size() == 0) {
                                visitDetails.remove(position);
                            }
                            visitAdapter.notifyDataSetChanged();
                        }
                    }
                } else if (v.getId() == R.id.ll_time) {
                    showDayDialog(position);
                } else if (v.getId() == R.id.iv_item_add) {
                    CustomVisitDetail detail = visitDetails.get(position);
                    // mills is set by setPlanDay from presenter.intervalMillis between today and
                    // the plan time. A positive value remembers the row and opens the picker;
                    // otherwise the presenter completes the row's visits.
                    if (detail.mills > 0) {
                        clickedPosition = position;
                        showDictPicker(position);
                    } else {
                        presenter.completeVisits(detail);
                        visitAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        refreshLayout.setClipToPadding(DensityUtil.dp2px(getContext(), 10.0F));
        LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(visitAdapter, refreshLayout);
        refreshLayout.setAdapter(loadMoreAdapter);
        refreshLayout.loadMoreEnd();
        super.initData();
    }

    public void requestDetail() {
        // The argument 1028 matches the request code used by showDictPicker and onActivityResult.
        presenter.loadDictList(1028L);
    }

    private String getFirstItemName(List<VisitLogInfo> visitDetails) {
        // Falls back to the leave_hospital string when the log list is null or empty.
        return visitDetails != null && visitDetails.size() > 0 ? visitDetails.get(0).itemName :
                        ISATApplication.getInstance().getString(R.string.leave_hospital) ;
    }

    public boolean isDetailFilled(CustomVisitDetail detail) {
        // A row counts as filled only when numDay differs from this exact value and it has at
        // least one visit log.
        if (detail.numDay == -2147483647) {
            return false;
        }
        List<VisitLogInfo> visitLogList = detail.visitLogList;
        if (visitLogList == null || visitLogList.size() == 0) {
            return false;
        }
        return true;
    }

    @Override
    public VisitPresenter createPresenter() {
        return new VisitPresenter();
    }

    private void bindUser(UserInfo userInfo) {
        if (userInfo == null) return;
        this.userInfo = userInfo;
        // Gender picks the local avatar resource that is passed to the image loader along with the
        // photo URL.
        int avatarResId = AvatarResources.getUserAvatar(userInfo.gender, 1003104L);
        ImageLoaderProvider.getInstance().display(getContext(), avatarView, Uri.parse(userInfo.getPhotoUrl()), true,
                avatarResId, avatarResId);
        nameView.setText(userInfo.getDocName());
        descView.setText("手机:    " + userInfo.getBindPhone());
        // Without a birth string the age line is hidden and no age is computed.
        boolean hasBirth = !TextUtils.isEmpty(userInfo.birth);
        titleView2.setVisibility(hasBirth ? View.VISIBLE : View.GONE);
        if (hasBirth) {
            int age = HealthUtils.ageFromBirthday(userInfo.birth);
            titleView2.setText("年龄:    " + age + "岁");
        }

        int gender = userInfo.gender;
        // Gender 1 shows the male icon, 0 the female icon, and any other value hides the icon.
        if (gender == 1) {
            genderView.setImageResource(R.drawable.ic_male);
            genderView.setVisibility(View.VISIBLE);
        } else if (gender == 0) {
            genderView.setImageResource(R.drawable.ic_female);
            genderView.setVisibility(View.VISIBLE);
        } else {
            genderView.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onEvent(MyInfoEvent event) {
        if (event.presenter != presenter) {
            return;
        }
        switch (event.eventType) {
            case 1000:
                bindUser(event.userObj);
                break;
            case 1001:
                showEventError(event);
                break;
            default:
                break;
        }
    }

    private void showDictPicker(final int position) {
        // With no list yet, this only re-requests it and returns, so the user must tap again once
        // the DictListEvent has arrived.
        if (dictList == null) {
            requestDetail();
            return;
        }
        ((InputMethodManager) getContext().getSystemService("input_method"))
                .hideSoftInputFromWindow(rootView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // After the keyboard is hidden, the picker shows dictList. The entry chosen by its
        // first-column index is passed to TempTypeDescFragment as "dict", and the result comes
        // back to onActivityResult with request code 1028.
        OptionsPickerView optionsPickerView = new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                Dict dict = dictList.get(options1);
                Bundle args = new Bundle();
                args.putParcelable("dict", dict);
                Intent intent = Navigator.buildCommonIntentWithBundle(getContext(), TempTypeDescFragment.class.getName(),
                        args);
                startActivityForResult(intent, 1028);
            }
        }).build();
        optionsPickerView.setPicker(dictList);
        optionsPickerView.show();
    }

    @Subscribe
    public void onEvent(VisitLogListEvent event) {
        if (event.presenter != presenter) {
            return;
        }
        switch (event.eventType) {
            case 1000:
                // groupVisitLogs receives visitDetails, the returned logs, firstItemName and the
                // visit time, so firstItemName is set first; the adapter is refreshed after that
                // call.
                firstItemName = getFirstItemName(event.dataList);
                ((VisitPresenter)presenter).groupVisitLogs(visitDetails, event.dataList, firstItemName, baseVisit.visitTime);
                visitAdapter.notifyDataSetChanged();
                break;
            case 1001:
                showEventError(event);
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEvent(VisitAddUpdateEvent event) {
        if (event.presenter != presenter) {
            return;
        }
        // The progress indicator is dismissed for any result, success or failure.
        dismissProgress();
        switch (event.eventType) {
            case 1000:
                // On success, a VisitUserListEvent with type 1002 is posted to the default bus
                // before the activity closes, so its subscribers can react to the change.
                EventBus.getDefault().post(new VisitUserListEvent(1002));
                ToastUtil.show(getContext(), R.string.update_success);
                getActivity().finish();
                break;
            case 1001:
                showEventError(event);
                break;
            default:
                break;
        }
    }

    private void showDayDialog(final int position) {
        PickerDialog dialog = new PickerDialog(getContext(), new PickerDialog.OnPickedListener() {
            @Override
            public void onPicked(String dayText, int day) {
                CustomVisitDetail detail = visitDetails.get(position);
                // Day offsets must rise strictly down the list: with the previous row at 7,
                // picking 7 is rejected with a toast and 14 is accepted; row 0 takes any day.
                if (position > 0) {
                    int prevDay = visitDetails.get(position - 1).numDay;
                    if (day > prevDay) {
                        setPlanDay(detail, dayText, day);
                    } else {
                        ToastUtil.show(getContext(), "选择时间应比上个计划时间大!");
                    }
                } else {
                    setPlanDay(detail, dayText, day);
                }
            }
        });
        dialog.showAtBottom();
    }

    /**
     * Plan time is the visit time plus day days, formatted as a date; for day 7 it is the visit
     * date moved a week later.
     */
    public void setPlanDay(CustomVisitDetail detail, String dayText, int day) {
        detail.numDayText = dayText;
        detail.numDay = day;
        List<VisitLogInfo> visitLogInfos = detail.visitLogList;
        Calendar calendar = DateUtils.parseCalendar(baseVisit.visitTime);
        // Calendar.add rolls over the month and year, so large offsets still yield a valid date.
        calendar.add(Calendar.DAY_OF_MONTH, day);
        String planTime = DateUtils.formatDate(calendar.getTimeInMillis());
        detail.planTime = planTime;
        // mills is recomputed against today's date, and the row's existing logs get the same day,
        // planTime and mills so they stay in step with the row.
        long mills = presenter.intervalMillis(DateUtils.formatDate(new Date().getTime()), planTime);
        detail.mills = mills;
        if (visitLogInfos != null && visitLogInfos.size() > 0) {
            for (VisitLogInfo visitLogInfo : visitLogInfos) {
                visitLogInfo.numDay = day;
                visitLogInfo.planTime = planTime;
                visitLogInfo.mills = mills;
            }
        }
        visitAdapter.notifyDataSetChanged();
    }
}
