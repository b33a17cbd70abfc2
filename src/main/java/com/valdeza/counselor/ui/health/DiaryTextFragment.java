/*
 * Shows a health diary entry that has no images: its text, with the publish date as the title. The
 * commit action opens a bottom menu. Its first item reopens DiaryAddFragment in edit mode with the
 * same arguments, and its second asks the presenter to delete the diary. DelDiaryEvent closes this
 * page after a successful delete, and also when type 1 is posted after a successful edit.
 */
package com.valdeza.counselor.ui.health;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.DelDiaryEvent;
import com.valdeza.counselor.event.HealthDiaryListEvent;
import com.valdeza.counselor.model.entity.HealthDiary;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.HealthDiaryPresenter;
import com.valdeza.counselor.ui.widget.dialog.PhotoMenuDialog;
import com.valdeza.counselor.util.DateUtils;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.lib.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 描述：日记（无图）详情页
 */
public class DiaryTextFragment extends BaseFragment<HealthDiaryPresenter> implements View.OnClickListener {

    /**
     * Looked up in initData and filled in loadData.
     */
    TextView contentText;

    /**
     * Taken from the "editable" argument, and stays true when that argument is absent.
     */
    boolean editable = true;

    /**
     * Read from the "healthDiary" argument; getTitle, loadData and delete all dereference it, so
     * that argument has to be present.
     */
    HealthDiary diary;

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_diary_text;
    }

    @Override
    public int getMenuId() {
        return -1;
    }

    @Override
    public void onCommitClicked() {
        // Passes this fragment as the click listener, so the dialog's tv_menu1 and tv_menu2 items
        // reach onClick.
        new PhotoMenuDialog(getContext(), this, true, false).showAtBottom();
    }

    @Override
    public String getTitle() {
        // Turns the publish time string into a month-and-day title.
        return DateUtils.formatMonthDay(DateUtils.parseDate(diary.timePublish));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_menu1:
                //编辑
                Navigator.openCommonPageWithBundle(getContext(), DiaryAddFragment.class.getName(), getArguments());
                break;
            case R.id.tv_menu2:
                //删除
                presenter.deleteDiary(diary.diaryId);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            diary = bundle.getParcelable("healthDiary");
            editable = bundle.getBoolean("editable", editable);
        }
    }

    @Subscribe
    public void onEvent(DelDiaryEvent event) {
        switch (event.eventType) {
            case 1001:
                showEventError(event);
                break;
            case 1000:
                EventBus.getDefault().post(new HealthDiaryListEvent(1002));
                finishActivity();
                ToastUtil.show(getContext(),R.string.delete_success);
                break;
            // Type 1 is posted by DiaryAddFragment after a successful edit, so this now outdated
            // page closes without a toast.
            case 1:
                finishActivity();
                break;
        }
    }

    @Override
    public void loadData() {
        contentText.setText(diary.content);
    }

    @Override
    public void initData() {
        contentText = (TextView) rootView.findViewById(R.id.tv_content);
        super.initData();

    }

    @Override
    public HealthDiaryPresenter createPresenter() {
        return new HealthDiaryPresenter();
    }
}
