/*
 * Shows the latest weight record for a family member, with BMI, fat rate and the change since the
 * previous record, and routes to the add and history screens. loadData first draws from the cached
 * records, then asks the presenter for data. The WeightDataEvent reply fills latestWeight and
 * previousWeight and redraws, while its type 1002 triggers a reload. Adding is allowed only when
 * the screen is editable and the user's profile has gender, height and birth date; otherwise a
 * dialog offers to open profile editing.
 */
package com.valdeza.counselor.ui.health;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.WeightDataEvent;
import com.valdeza.counselor.model.entity.document.Weight;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.ui.fragment.user.UserInfoFragment;
import com.valdeza.counselor.ui.presenter.WeightPresenter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.widget.dialog.CustomDialog;
import com.valdeza.counselor.util.DateUtils;
import com.valdeza.counselor.util.Navigator;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.Subscribe;

public class WeightDataFragment extends BaseFragment<WeightPresenter> implements View.OnClickListener {
    TextView timeView;
    LinearLayout weightLayout;
    TextView weightView;
    TextView remarkView;
    TextView tipView;
    TextView addView;
    TextView bmiView;
    TextView fatRateView;
    LinearLayout historyLayout;
    ImageButton addButton;

    Weight latestWeight;
    Weight previousWeight;
    /**
     * Stays 0 when the argument is absent and is passed unchanged to the presenter.
     */
    long familyId;//我的家人id
    /**
     * Defaults to true; an "editable" argument of false blocks the add path in onCommitClicked.
     */
    boolean editable = true;

    private void loadWeightData() {
        presenter.loadWeightData(familyId);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_weight_data;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            familyId = b.getLong("familyId");
            // Passing the current value as the default keeps true when the key is absent.
            editable = b.getBoolean("editable", editable);
        }
    }

    @Override
    public void initData() {
        timeView = (TextView) rootView.findViewById(R.id.tv_time);
        weightLayout = (LinearLayout) rootView.findViewById(R.id.lin_weight);
        weightView = (TextView) rootView.findViewById(R.id.tv_weight);
        remarkView = (TextView) rootView.findViewById(R.id.tv_remark);
        tipView = (TextView) rootView.findViewById(R.id.tv_tip);
        addView = (TextView) rootView.findViewById(R.id.tv_add);
        bmiView = (TextView) rootView.findViewById(R.id.tv_bmi);
        fatRateView = (TextView) rootView.findViewById(R.id.tv_fat_rate);
        historyLayout = (LinearLayout) rootView.findViewById(R.id.lin_history);
        addButton = (ImageButton) rootView.findViewById(R.id.btn_add);
        addView.setOnClickListener(this);
        historyLayout.setOnClickListener(this);
        addButton.setOnClickListener(this);
        super.initData();
    }

    @Override
    public void loadData() {
        // Draws from whatever records are cached, the empty state on first load, before the event
        // reply replaces them.
        updateViews();
        loadWeightData();
    }

    public void updateViews() {
        // No record: hide the weight block and remark, show the tip and add prompt, and dash out
        // BMI and fat rate.
        if (latestWeight == null) {
            weightLayout.setVisibility(View.GONE);
            remarkView.setVisibility(View.GONE);
            tipView.setVisibility(View.VISIBLE);
            addView.setVisibility(View.VISIBLE);
            timeView.setVisibility(View.INVISIBLE);
            bmiView.setText("-");
            fatRateView.setText("-");
        } else {//update weight
            weightLayout.setVisibility(View.VISIBLE);
            tipView.setVisibility(View.GONE);
            addView.setVisibility(View.GONE);
            timeView.setVisibility(View.VISIBLE);
            String time = DateUtils.formatTime(DateUtils.parseDateTimeCalendar(latestWeight.timeTest).getTimeInMillis());
            timeView.setText(time);
            float weight = latestWeight.weight;
            weightView.setText(weight + "");
            // A value of 0 counts as missing and shows "-"; the fat rate gets a percent sign.
            bmiView.setText(latestWeight.bmi == 0 ? "-" : latestWeight.bmi + "");
            fatRateView.setText(latestWeight.fatRate == 0 ? "-" : latestWeight.fatRate + "%");

            // Without a previous record the remark is not touched and keeps its earlier visibility
            // and text.
            if (previousWeight != null) {//update remark
                remarkView.setVisibility(View.VISIBLE);
                // The sign of the difference picks the message and its absolute value is shown to
                // one decimal. For example, 65.5 against a previous 66.0 gives -0.5, so the
                // decrease text shows "0.5".
                float count = weight - previousWeight.weight;
                DecimalFormat df = new DecimalFormat("0.0");
                String countStr = df.format(Math.abs(count));
                if (count > 0) {
                    remarkView.setText("您比上次增加了" + countStr + "");
                } else if (count < 0) {
                    remarkView.setText("您比上次减少了" + countStr + "");
                } else {
                    remarkView.setText("您的体重和上次相同哦!");
                }
            }
        }
    }

    @Subscribe
    public void onEvent(WeightDataEvent event) {
        // Type 1000 delivers both records and redraws, 1002 reloads from the presenter, and 1001
        // reports the error.
        switch (event.eventType) {
            case 1000:
                latestWeight = event.weightObj;
                previousWeight = event.lastWeightObj;
                updateViews();
                break;
            case 1002:
                loadWeightData();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Override
    public WeightPresenter createPresenter() {
        return new WeightPresenter();
    }

    @Override
    public void onCommitClicked() {
        // Taps on add do nothing on a non-editable screen.
        if (!editable) return;

        UserInfo userInfo = ISATApplication.getUserInfo();
        // With no user info in the application nothing happens.
        if (userInfo != null) {
            // Gender must be 0 or 1, height positive and birth date non-empty; only then does
            // WeightAddFragment open with this screen's arguments.
            boolean isGenderOk = (userInfo.gender == 0 || userInfo.gender == 1);
            boolean isHeightOk = userInfo.height > 0;
            boolean isBirthOk = !TextUtils.isEmpty(userInfo.birth);
            if (isGenderOk && isHeightOk && isBirthOk) {
                Navigator.openCommonPageWithBundle(getContext(), WeightAddFragment.class.getName(), getArguments());
            } else {
                // The dialog is shown first and then given its message and buttons; negative only
                // closes it, positive closes it and opens profile editing.
                CustomDialog dialog = new CustomDialog(getContext());
                dialog.show();
                dialog.setMessage(getString(R.string.weight_not_suit_tip), null);
                dialog.setNegativeButton(getString(R.string.ignore), ContextCompat.getColor(getContext(), R.color.black), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.setPositiveButton(getString(R.string.go_edit), ContextCompat.getColor(getContext(), R.color.colorPrimary), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Navigator.openCommonPage(getContext(), UserInfoFragment.class.getName());
                    }
                });
            }
        }

    }

    @Override
    public String getTitle() {
        return getString(R.string.weight);
    }

    @Override
    public void onClick(View v) {
        if (v == addView || v == addButton) {
            onCommitClicked();
        } else if (v == historyLayout) {
            // History opens with the same arguments whether or not the screen is editable.
            Navigator.openCommonPageWithBundle(getContext(), WeightAddFragment2.class.getName(), getArguments());
        }
    }
}
