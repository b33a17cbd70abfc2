/*
 * Lets the user pick motions for a family from a tag cloud, shown one page at a time, and submit
 * them in one request. MoodPresenter loads the full list, which arrives as MoodListEvent and is
 * kept in motions; showMotions then asks the presenter for the current page's slice and rebuilds
 * the tag adapter. Tapping a tag adds or removes its moodId in selectedMotionIds, and confirm
 * sends that set through addMood. The outcome of the add comes back as MotionAddEvent.
 */
package com.valdeza.counselor.ui.health;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.MoodListEvent;
import com.valdeza.counselor.event.MotionAddEvent;
import com.valdeza.counselor.model.entity.document.MotionInfo;
import com.valdeza.counselor.ui.adapter.MotionTagAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.MoodPresenter;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.lib.util.ToastUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;

/**
 * 选择行为
 */
public class MotionDataFragment extends BaseFragment<MoodPresenter> implements View.OnClickListener {

    TagFlowLayout tagLayout;
    MotionTagAdapter tagAdapter;
    TextView changeButton;
    TextView confirmButton;
    long familyId;
    /**
     * Page index handed to the presenter for slicing; countNextPage advances it.
     */
    int page;
    boolean editable = true;

    List<MotionInfo> motions;
    /**
     * Ids of the tags currently selected on the shown page; as a set it holds each id once.
     */
    Set<Long> selectedMotionIds = new HashSet<>();

    private void loadMoods() {
        presenter.loadMoodList(familyId);
    }

    private void showMotions() {

        // The change button appears only when there are more than 10 motions; with 10 or fewer it
        // keeps the visibility the layout gives it.
        if (motions != null && motions.size() > 10) {
            changeButton.setVisibility(View.VISIBLE);
        }

        List<MotionInfo> pageList = presenter.pageMotions(motions, page);
        // A new adapter is built from the page slice on every call.
        tagAdapter = new MotionTagAdapter(pageList);
        tagLayout.setAdapter(tagAdapter);

    }


    @Override
    public void onCommitClicked() {
        // Opens the day view with the same arguments, including familyId.
        Navigator.openCommonPageWithBundle(getContext(), MotionDayFragment.class.getName(), getArguments());
    }

    @Override
    public String getTitle() {
        return getString(R.string.motion);
    }

    @Override
    public void onClick(View v) {
        if (v == changeButton) {
            // The selection is cleared because the tags of the next page replace the selected ones
            // on screen.
            selectedMotionIds.clear();
            page = presenter.countNextPage(motions, page);
            showMotions();
        } else if (v == confirmButton) {
            // A read-only screen ignores confirm.
            if (!editable) {
                return;
            }
            if (selectedMotionIds.size() == 0) {
                ToastUtil.show(getContext(), R.string.please_chose_motion);
                return;
            }
            presenter.addMood(familyId, selectedMotionIds);
        }
    }

    @Override
    public int getMenuId() {
        return R.menu.menu_more_text;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            familyId = bundle.getLong("familyId");
            editable = bundle.getBoolean("editable", editable);
        }
    }

    @Subscribe
    public void onEvent(MoodListEvent event) {
        // Only results from this fragment's own presenter are handled.
        if (event.presenter != presenter) {
            return;
        }
        switch (event.eventType) {
            case 1000:
                motions = event.dataList;
                showMotions();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Override
    public void loadData() {
        loadMoods();
    }

    @Override
    public void initData() {
        tagLayout = (TagFlowLayout) rootView.findViewById(R.id.flowLayout_tag);
        tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                MotionInfo mood = (MotionInfo) view.getTag();
                // Whether the position is in the layout's selected list decides between adding and
                // removing, so the set follows each tag's selected state.
                if (tagLayout.getSelectedList().contains(position)) {
                    selectedMotionIds.add(mood.moodId);
                } else {
                    selectedMotionIds.remove(mood.moodId);
                }
                return false;
            }
        });
        changeButton = (TextView) rootView.findViewById(R.id.tv_change);
        confirmButton = (TextView) rootView.findViewById(R.id.tv_confirm);
        changeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);


        super.initData();

    }

    @Override
    public MoodPresenter createPresenter() {
        return new MoodPresenter();
    }

    @Subscribe
    public void onEvent(MotionAddEvent event) {
        switch (event.eventType) {
            case 1000:
                ToastUtil.show(getContext(), R.string.add_success);
                // After a successful add the selection is emptied and the same page is redrawn,
                // ready for a new pick.
                selectedMotionIds.clear();
                showMotions();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_motion_data;
    }
}
