/*
 * Full-screen viewer for one health diary: a ViewPager pages through the diary's images with its
 * text, and the title shows the publish date and the current page out of the total. The diary
 * arrives as a parcel in the arguments, so onCreate must run before initData builds the adapter
 * from it. A bottom menu offers edit, which opens DiaryAddFragment with the same arguments, and
 * delete, whose result comes back as DelDiaryEvent. On success a HealthDiaryListEvent(1002) is
 * posted so list screens reload, and then this screen closes.
 */
package com.valdeza.counselor.ui.health;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.DelDiaryEvent;
import com.valdeza.counselor.event.HealthDiaryListEvent;
import com.valdeza.counselor.model.entity.HealthDiary;
import com.valdeza.counselor.ui.activity.ISatCommonActivity;
import com.valdeza.counselor.ui.adapter.PhotoPagerAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.HealthDiaryPresenter;
import com.valdeza.counselor.ui.widget.dialog.PhotoMenuDialog;
import com.valdeza.counselor.util.DateUtils;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.lib.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ImageTextDiaryFragment extends BaseFragment<HealthDiaryPresenter> implements View.OnClickListener {


    ViewPager viewPager;
    ImageView backButton;
    ImageView moreButton;
    TextView titleView;
    /**
     * One-based page number shown in the title; the pager itself counts from zero.
     */
    int position = 1;
    PhotoPagerAdapter photoAdapter;
    HealthDiary diary;
    boolean editable = true;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finishActivity();
                break;
            case R.id.iv_more:
                // This fragment is passed as the dialog's click listener, so the menu items'
                // clicks arrive back in this same switch.
                new PhotoMenuDialog(getContext(), this, true, false).showAtBottom();
                break;
            case R.id.tv_menu1://修改
                Navigator.openCommonPageWithBundle(getContext(), DiaryAddFragment.class.getName(), getArguments());
                break;
            case R.id.tv_menu2://删除
                // The result of the deletion is handled later, in onEvent(DelDiaryEvent).
                presenter.deleteDiary(diary.diaryId);
                break;
        }
    }

    @Override
    public String getTitle() {
        return null;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ISatCommonActivity) getActivity()).setStatusBarColor(android.R.color.black);
        Bundle bundle = getArguments();
        if (bundle != null) {
            diary = bundle.getParcelable("healthDiary");
            editable = bundle.getBoolean("editable", editable);
        }
    }

    @Subscribe
    public void onEvent(DelDiaryEvent event) {
        switch (event.eventType) {
            case 1000:
                // Posted before finishing, so list screens that handle eventType 1002 reload
                // without the deleted entry.
                EventBus.getDefault().post(new HealthDiaryListEvent(1002));
                finishActivity();
                ToastUtil.show(getContext(), R.string.delete_success);
                break;
            case 1001:
                showEventError(event);
                break;
            case 1:
                finishActivity();
                break;
        }
    }

    @Override
    public void loadData() {
        // loadData runs again on every page change, so the more button is hidden each time the
        // title is refreshed.
        moreButton.setVisibility(View.GONE);
        int count = photoAdapter.getCount();
        // The title has two lines: the formatted publish date, then position/count; for example,
        // the third of five pages gives 3/5.
        titleView.setText(DateUtils.formatYmd(DateUtils.parseCalendar(diary.timePublish).getTimeInMillis()) + "\n" + position + "/" + count);
    }

    @Override
    public void initData() {
        backButton = (ImageView) rootView.findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        moreButton = (ImageView) rootView.findViewById(R.id.iv_more);
        moreButton.setOnClickListener(this);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);

        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        // The adapter receives both the diary's image list and its text content.
        photoAdapter = new PhotoPagerAdapter(diary.recList, diary.content);
        //监听翻页
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Converts the zero-based index into the one-based title number, then redraws the
                // title.
                ImageTextDiaryFragment.this.position = position + 1;
                loadData();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setAdapter(photoAdapter);
        super.initData();
    }

    @Override
    public HealthDiaryPresenter createPresenter() {
        return new HealthDiaryPresenter();
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_image_text_diary;
    }
}
