/*
 * Edits a follow-up template in one of three modes set by the fragment arguments: create when no
 * temp is passed, edit when a temp is passed, and send when a positive userId is passed. onCreate
 * reads the arguments, initData binds the views, and loadData fills details either with one blank
 * group or by asking the presenter for the template's items. The CustomTempDetail groups in
 * details are shared by the adapter, the pickers and onCommitClicked. onCommitClicked flattens
 * them into TempDetail rows and then either saves the template or sends it as a visit. Presenter
 * results arrive as EventBus events, and each handler drops events from other presenters.
 */
package com.valdeza.counselor.ui.followup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.DictListEvent;
import com.valdeza.counselor.event.TempAddEvent;
import com.valdeza.counselor.event.TempDelEvent;
import com.valdeza.counselor.event.TempItemListEvent;
import com.valdeza.counselor.event.VisitAddUpdateEvent;
import com.valdeza.counselor.model.entity.Dict;
import com.valdeza.counselor.model.entity.followup.CustomTempDetail;
import com.valdeza.counselor.model.entity.followup.Temp;
import com.valdeza.counselor.model.entity.followup.TempDetail;
import com.valdeza.counselor.model.entity.im.VisitItem;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.TempDetailAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.VisitTempPresenter;
import com.valdeza.counselor.ui.widget.UserInfoItem;
import com.valdeza.counselor.ui.widget.dialog.CustomDialog;
import com.valdeza.counselor.ui.widget.dialog.PickerDialog;
import com.valdeza.counselor.util.DateUtils;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.counselor.util.ToastUtils;
import com.valdeza.lib.util.ToastUtil;
import com.valdeza.lib.widget.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 随访模板
 */
public class TempEditFragment extends BaseFragment<VisitTempPresenter> implements View.OnClickListener {
    EditText etName;
    EditText etItemName;
    RecyclerView recyclerView;
    TempDetailAdapter adapter;
    /**
     * Groups shown by the adapter, which is built on this same list, so adding or removing here
     * and then calling notifyDataSetChanged updates the screen.
     */
    List<CustomTempDetail> details = new ArrayList<>();
    UserInfoItem shareItem;
    SwitchButton shareSwitch;
    TextView removeView;
    /**
     * Template passed in; null means a new template is being created, which changes the title, the
     * ids sent on save and whether leaving asks to save.
     */
    Temp temp;
    LinearLayout timeLayout;
    TextView nameTimeView;//时间名称
    TextView timeView;
    UserInfoItem tipItem;
    SwitchButton tipSwitch;
    List<String> typeNames;
    LinearLayout itemNameLayout;

    /**
     * Row whose dictionary picker was opened last, kept because the picked dictionary comes back
     * later through onActivityResult; -1 means none.
     */
    int clickedPosition = -1;
    /**
     * Set by the DictListEvent handler; stays null until that load arrives, and showDictPicker
     * requests it again while it is null.
     */
    List<Dict> dictList;
    //发送
    long userId;

    @Override
    public VisitTempPresenter createPresenter() {
        return new VisitTempPresenter();
    }

    /**
     * 删除确认
     */
    private void showRemoveDialog() {
        final CustomDialog dialog = new CustomDialog(getContext());
        dialog.show();
        dialog.setMessage(getString(R.string.confirm_remove_project), null);
        dialog.setNegativeButton(getString(R.string.cancel), ContextCompat.getColor(getContext(), R.color.black), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(getString(R.string.confirm), ContextCompat.getColor(getContext(), R.color.colorPrimary), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The result comes back as a TempDelEvent, which closes the page on success.
                presenter.deleteTemp(temp.tempId);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            temp = bundle.getParcelable("temp");
            // getLong returns 0 when the key is absent, so a userId of 0 means the page is not in
            // send mode.
            userId = bundle.getLong("userId");
        }
        // Options for the item-name picker opened from itemNameLayout.
        typeNames = Arrays.asList(getResources().getStringArray(R.array.typeNames));
    }

    @Subscribe
    public void onEvent(DictListEvent event) {
        // Only loads started by this fragment's presenter are handled, because other screens post
        // on the same bus.
        if (event.presenter != presenter) {
            return;
        }
        switch (event.eventType) {
            // Type 1000 keeps the loaded list for the dictionary picker; type 1001 shows the
            // error.
            case 1000:
                dictList = event.dictList;
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Override
    public String getTitle() {
        return temp != null ? getString(R.string.temp_detail_update) : getString(R.string.temp_detail_create);
    }

    @Override
    public void initData() {
        etName = (EditText) rootView.findViewById(R.id.et_name);
        // Limits the template title to 15 characters.
        etName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        etItemName = (EditText) rootView.findViewById(R.id.et_item_name);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        shareSwitch = (SwitchButton) rootView.findViewById(R.id.sb_share);
        shareSwitch.setChecked(true);
        shareItem = (UserInfoItem) rootView.findViewById(R.id.item_share);
        removeView = (TextView) rootView.findViewById(R.id.tv_remove);
        removeView.setOnClickListener(this);
        timeLayout = (LinearLayout) rootView.findViewById(R.id.ll_time);
        timeLayout.setOnClickListener(this);
        nameTimeView = (TextView) rootView.findViewById(R.id.tv_name_time);
        timeView = (TextView) rootView.findViewById(R.id.tv_time);
        tipItem = (UserInfoItem) rootView.findViewById(R.id.item_tip);
        tipSwitch = (SwitchButton) rootView.findViewById(R.id.sb_tip);
        tipSwitch.setChecked(true);
        etItemName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit of the item name is passed to the presenter together with every group
                // and is copied into the time label, so a name X shows as X followed by the time
                // string.
                presenter.setItemName(details, s.toString());
                nameTimeView.setText(s.toString() + getString(R.string.time));
                // adapter stays null until loadData builds it, and the setText call in the
                // item-list handler also fires this watcher.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        itemNameLayout = (LinearLayout) rootView.findViewById(R.id.ll_item_name);
        itemNameLayout.setOnClickListener(this);
        super.initData();
    }

    /**
     * 保存确认
     */
    private void showSaveDialog() {
        final CustomDialog dialog = new CustomDialog(getContext());
        dialog.show();
        dialog.setMessage(getString(R.string.wether_save_update), null);
        dialog.setNegativeButton(getString(R.string.no), ContextCompat.getColor(getContext(), R.color.black), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Answering no leaves without saving.
                getActivity().finish();
            }
        });
        dialog.setPositiveButton(getString(R.string.yes), ContextCompat.getColor(getContext(), R.color.colorPrimary), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Answering yes runs the normal save, which can still stop on validation and keep
                // the page open.
                onCommitClicked();
            }
        });
    }

    @Override
    public void loadData() {
        requestDicts();
        String temItem = etItemName.getText().toString();
        // Create mode starts with one empty group, so the list always has a first row.
        if (temp == null) {
            details.add(presenter.createCustomTemp(temItem));
        } else {
            //使用模板
            //判断类型
            if (temp.shareType == 0) {
                // Mirrors onCommitClicked, which stores 0 for an unchecked switch and 2 for a
                // checked one, so any non-zero value turns the switch on.
                shareSwitch.setChecked(false);
            } else {
                shareSwitch.setChecked(true);
            }
            removeView.setVisibility(View.VISIBLE);
            // In edit mode the title is shown but can't be focused or changed.
            etName.setFocusable(false);
            etName.setFocusableInTouchMode(false);
            etName.setCursorVisible(false);
            // Templates with a non-zero tempUpId hide the share option.
            if (temp.tempUpId != 0) {
                shareItem.setVisibility(View.GONE);
            }
            etName.setText(temp.title);
            // The items arrive later through TempItemListEvent, after the adapter below is already
            // attached.
            presenter.loadTempItems(temp.tempId);
        }
        adapter = new TempDetailAdapter(details);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                if (view.getId() == R.id.iv_img) {
                    // The image on the last row adds a new group, but only when the group before
                    // it has a day and at least one item. The image on any other row except the
                    // first removes that row.
                    if (position == adapter.getItemCount() - 1) {
                        //最后一个时添加
                        CustomTempDetail previousDetail = adapter.getItem(position - 1);
                        boolean complete = isDetailComplete(previousDetail);
                        if (complete) {
                            details.add(presenter.createCustomTemp(etItemName.getText().toString()));
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.show(getContext(), R.string.please_complete_temp);
                        }
                    } else if (position > 0) {
                        final CustomTempDetail detail = adapter.getItem(position);
                        details.remove(position);
                        adapter.notifyDataSetChanged();
                    }

                } else if (view.getId() == R.id.ll_time) {
                    // Opens the day picker for this row.
                    showNumDayDialog(position);
                } else if (view.getId() == R.id.iv_item_add) {
                    // Remembered for onActivityResult, because the chosen dictionary comes back
                    // from another page.
                    clickedPosition = position;
                    showDictPicker(clickedPosition);
                }
            }
        });
        //如果是发送
        if (userId > 0) {
            // Send mode hides delete and sharing, shows the reminder switch and shows a start date
            // that defaults to today.
            removeView.setVisibility(View.GONE);
            timeLayout.setVisibility(View.VISIBLE);
            shareItem.setVisibility(View.GONE);
            tipItem.setVisibility(View.VISIBLE);
            //获取当前时间
            String time = DateUtils.formatDate(new Date().getTime());
            timeView.setText(time);
        }
    }

    /**
     * 请求字典列表
     */
    public void requestDicts() {
        // The result arrives as a DictListEvent.
        presenter.loadDictList(1028L);
    }

    /**
     * 时间选择
     *
     * @param position
     */
    private void showNumDayDialog(final int position) {
        PickerDialog dialog = new PickerDialog(getContext(), new PickerDialog.OnPickedListener() {
            @Override
            public void onPicked(String showText, int day) {
                CustomTempDetail detail = details.get(position);
                // A later group must fall strictly after the one before it: if the previous numDay
                // is 7, picking 7 is refused with a toast and picking 14 is accepted. The first
                // row accepts any day.
                if (position > 0) {
                    CustomTempDetail tempDetail = details.get(position - 1);
                    if (day > tempDetail.numDay) {
                        updateDetailDay(detail, showText, day);
                    } else {
                        ToastUtil.show(getContext(), "选择时间应比上个计划时间大!");
                    }
                } else {
                    updateDetailDay(detail, showText, day);
                }
            }
        });
        dialog.showAtBottom();
    }

    /**
     * 添加字典项
     *
     * @param position
     */
    private void showDictPicker(final int position) {
        // Until the dictionary list has arrived, a tap only requests it again and shows nothing,
        // so the user has to tap again.
        if (dictList == null) {
            requestDicts();
            return;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard so the picker isn't covered, whether or not a view has focus.
        imm.hideSoftInputFromWindow(rootView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        OptionsPickerView pickerView = new OptionsPickerView.Builder(getContext(),
                new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // options1 indexes dictList, the same list that setPicker below uses as
                        // the options.
                        Dict dict = dictList.get(options1);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("dict", dict);
                        Intent intent = Navigator.buildCommonIntentWithBundle(getContext(), TempTypeDescFragment.class.getName(), bundle);
                        // The chosen dictionary opens in TempTypeDescFragment, and its result
                        // comes back to onActivityResult under request code 1028.
                        startActivityForResult(intent, 1028);
                    }
                }).build();
        pickerView.setPicker(dictList);
        pickerView.show();
    }


    @Override
    public void finishActivity() {
        // Only plain edit mode asks whether to save before leaving; create and send modes close
        // directly.
        if (temp != null && userId == 0) {
            showSaveDialog();
        } else {
            super.finishActivity();
        }
    }

    /**
     * 保存操作
     */
    @Override
    public void onCommitClicked() {
        String title = etName.getText().toString();
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showIconToast(getContext(), R.string.please_input_temp_name, R.drawable.ic_visit_error_tip);
            return;
        }
        if (TextUtils.isEmpty(etItemName.getText().toString())) {
            ToastUtils.showIconToast(getContext(), R.string.please_input_item_name, R.drawable.ic_visit_error_tip);
            return;
        }
        //查看分组是否完全
        boolean complete = true;
        List<TempDetail> tempDetails = new ArrayList<>();
        for (CustomTempDetail detail : details) {
            // Once one group fails, complete stays false and no later group is collected. With
            // groups A, B (incomplete) and C, only A's items are gathered, and the method then
            // returns below.
            complete = complete && isDetailComplete(detail);
            if (complete) {
                // Flattens each group's TempDetail rows into one list for the presenter.
                for (TempDetail detailTemp : detail.tempDetailList) {
                    tempDetails.add(detailTemp);
                }

            }
        }

        if (!complete) {
            ToastUtils.showIconToast(getContext(), R.string.default_plan_empty, R.drawable.ic_visit_error_tip);
            return;
        }
        //默认为新增
        long tempId = 0;
        long orgId = 0;
        // Creating sends tempId 0 with the doctor's orgId; editing sends the existing tempId with
        // orgId 0.
        if (temp == null) {
            orgId = ISATApplication.getDoctorDetail().orgId;
        } else {
            tempId = temp.tempId;
        }
        // The TempAddEvent or VisitAddUpdateEvent handler dismisses this loading indicator.
        showLoading();

        if (userId > 0) {
            // Sending passes the date text shown in timeView and the state of the reminder switch.
            presenter.addVisit(tempId, userId, title, timeView.getText().toString(), tempDetails, tipSwitch.isChecked());
        } else {
            // The share switch maps to 2 when on and 0 when off.
            presenter.saveTemp(tempId, orgId, shareSwitch.isChecked() ? 2 : 0, title, tempDetails);
        }
    }

    /**
     * 查看分组是否完全
     *
     * @param detail
     * @return
     */
    public boolean isDetailComplete(CustomTempDetail detail) {
        // A numDay of -2147483647 counts as no day picked yet.
        if (detail.numDay == -2147483647) {
            return false;
        }
        // A group also needs at least one item.
        if (detail.tempDetailList == null || detail.tempDetailList.size() == 0) {
            return false;
        }
        return true;
    }

    @Override
    public int getMenuId() {
        //发送
        if (userId > 0) {
            return R.menu.menu_send;
        } else {
            return R.menu.menu_complete;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1028 && resultCode == Activity.RESULT_OK) {
            Dict dict = data.getParcelableExtra("dict");
            // Checks that the remembered row still exists, since rows may have been removed while
            // the other page was open.
            if (clickedPosition != -1 && adapter.getItemCount() > clickedPosition) {
                CustomTempDetail detail = adapter.getItem(clickedPosition);
                presenter.addDictItemToTemp(dict, detail);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_temp_detail;
    }

    @Override
    public void onClick(View v) {
        if (v == removeView) {
            showRemoveDialog();
        } else if (v == timeLayout) {
            showTimePicker(timeView.getText().toString());
        } else if (v == itemNameLayout) {
            showTypePicker();
        }
    }

    /**
     * 显示时间选择器
     */
    public void showTimePicker(String time) {
        TimePickerView.Builder builder = new TimePickerView.Builder(getActivity(),
                new TimePickerView.OnTimeSelectListener() {// 选中事件回调
                    @Override
                    public void onTimeSelect(Date date, View v) {// 选中事件回调
                        timeView.setText(DateUtils.formatDate(date.getTime()));
                    }

                });
        // Shows only the year, month and day columns; hour, minute and second are hidden.
        builder.setType(new boolean[]{true, true, true, false, false, false});
        builder.setLabel("年", "月", "日", "", "", "");
        builder.isCenterLabel(false);
        builder.setTextColorOut(ContextCompat.getColor(getContext(), R.color.black));
        builder.setSubmitColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        builder.setCancelColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        builder.setTitleColor(ContextCompat.getColor(getContext(), R.color.black));
        builder.setDividerColor(ContextCompat.getColor(getContext(), R.color.line));
        builder.setLineSpacingMultiplier(2f);
        TimePickerView pvTime = builder.build();

        // Sets the picker to the date already shown, so timeView must hold text that
        // DateUtils.parseDate can read.
        Date date = DateUtils.parseDate(time);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        pvTime.setDate(calendar);
        pvTime.show();
    }

    @Subscribe
    public void onEvent(TempAddEvent event) {
        if (event.presenter != presenter)
            return;
        dismissProgress();
        switch (event.eventType) {
            case 1000:
                // Both create and update end here; only the toast differs.
                if (temp == null) {
                    ToastUtils.showIconToast(getContext(), R.string.add_success, R.drawable.ic_recharge_success);
                } else {
                    ToastUtil.show(getContext(), R.string.update_success);
                }
                getActivity().finish();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    public void updateDetailDay(CustomTempDetail detail, String showDay, int day) {
        detail.numDayText = showDay;
        detail.numDay = day;
        List<TempDetail> tempList = detail.tempDetailList;
        // Copies the day onto every item in the group, so the flattened rows built in
        // onCommitClicked carry it.
        if (tempList != null && tempList.size() > 0) {
            for (TempDetail tempDetail : tempList) {
                tempDetail.numDay = day;
            }
        }
        adapter.notifyDataSetChanged();

    }

    /**
     * 显示组件名称选择器
     */
    private void showTypePicker() {
        OptionsPickerView pickerView = new OptionsPickerView.Builder(getContext(),
                new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        String typeName = typeNames.get(options1);
                        etItemName.setText(typeName);
                    }
                }).build();
        pickerView.setPicker(typeNames);
        pickerView.show();
    }

    /**
     * 获取默认的组件名称
     *
     * @param itemList
     * @return
     */
    private String defaultItemName(List<TempDetail> itemList) {
        if (itemList != null && itemList.size() > 0) {
            // Uses the first item's name as the group name, or the leave_hospital string when
            // there are no items.
            return itemList.get(0).itemName;
        } else {
            return ISATApplication.getInstance().getString(R.string.leave_hospital);
        }
    }

    /**
     * 查询子项的返回对象
     *
     * @param event
     */
    @Subscribe
    public void onEvent(TempItemListEvent event) {
        if (event.presenter != presenter)
            return;
        switch (event.eventType) {
            case 1000:
                String itemName = defaultItemName(event.dataList);
                // Setting the text also fires the item-name watcher, which updates the groups and
                // the label.
                etItemName.setText(itemName);
                nameTimeView.setText(itemName + getString(R.string.time));
                // The presenter gets details, the loaded items and the name, and the adapter is
                // then redrawn to show whatever ended up in details.
                presenter.groupByDay(details, event.dataList, itemName);
                adapter.notifyDataSetChanged();
                break;
            case 1001:
                showEventError(event);
                // A failed item load also closes the page.
                getActivity().finish();
                break;
        }
    }

    @Subscribe
    public void onEvent(TempDelEvent event) {
        if (event.presenter != presenter)
            return;
        switch (event.eventType) {
            case 1000:
                ToastUtil.show(getContext(), R.string.delete_success);
                getActivity().finish();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Subscribe
    public void onEvent(VisitAddUpdateEvent event) {
        if (event.presenter != presenter)
            return;
        dismissProgress();
        switch (event.eventType) {
            case 1000:
                ToastUtils.showIconToast(getContext(), R.string.send_success, R.drawable.ic_recharge_success);
                //更新im 数据
                if (event.getImShare().getUserAction() == 104 && event.getImShare().getVisitObj() != null) {
                    VisitItem visitItem = event.getImShare().getVisitObj();
                    EventBus.getDefault().postSticky(visitItem);
                }
                getActivity().finish();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

}
