/*
 * Edits the practice background of the signed-in doctor: a personal introduction, experience,
 * skills, and a set of disease tags. loadData fills the fields and tags from the app-wide
 * DoctorDetail. Tapping this fragment as a click listener opens a disease picker, and its
 * DiseaseChoseEvent replaces the tags. The commit action writes the edits back into that shared
 * DoctorDetail and sends an update through the presenter. When an UpdateDoctorEvent of type 1000
 * comes back, the user info is reloaded and the screen closes.
 */
package com.valdeza.counselor.ui.fragment.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.DiseaseChoseEvent;
import com.valdeza.counselor.event.UpdateDoctorEvent;
import com.valdeza.counselor.model.entity.Sick;
import com.valdeza.counselor.model.entity.doctor.DoctorDetail;
import com.valdeza.counselor.ui.adapter.SickTagAdapter;
import com.valdeza.counselor.ui.doctorlist.MoreDiseaseFragment;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.UserInfoPresenter;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.lib.util.ToastUtil;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class IntroductionFragment extends BaseFragment<UserInfoPresenter> implements View.OnClickListener{



    EditText introEdit;
    EditText bgExpEdit;
    EditText goodFieldEdit;

    TagFlowLayout tagLayout;

    SickTagAdapter tagAdapter;

    public IntroductionFragment() {
	}

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_introdution;
    }


    @Override
    public String getTitle() {
        return getString(R.string.practice_background);
    }

    @Override
    public int getMenuId() {
        return R.menu.save_menu;
    }

    /**
     * Writes into the shared DoctorDetail object itself before the server answers. If there is no
     * DoctorDetail, nothing happens and no loading indicator is shown.
     */
    @Override
    public void onCommitClicked() {
        DoctorDetail doctorDetail = ISATApplication.getDoctorDetail();
        if (doctorDetail != null) {
            doctorDetail.despPerson = introEdit.getText().toString();
            doctorDetail.despExper = bgExpEdit.getText().toString();
            doctorDetail.despSkill = goodFieldEdit.getText().toString();
            List<Sick> diseaseList = tagAdapter.getSicks();
            if (diseaseList != null && diseaseList.size() > 0) {
                StringBuilder despSpecial = new StringBuilder();
                for (Sick sick: diseaseList) {
                    despSpecial.append(sick.nameCn + ",");
                }
                // The disease names are joined with commas and the trailing comma is cut off. For
                // example, "A" and "B" build "A,B," and end as "A,B". An empty or null tag list
                // stores "".
                doctorDetail.despSpecial = despSpecial.substring(0, despSpecial.length() -1);
            } else {
                doctorDetail.despSpecial = "";
            }
            showLoading();
            presenter.updateDoctor(doctorDetail);
        }
    }


    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // The current tags are passed so the picker starts from them, with the "chose" flag set to
        // true.
        bundle.putParcelableArrayList("diseaseList", tagAdapter.getSicks());
        bundle.putBoolean("chose", true);
        Navigator.openCommonPageWithBundle(getContext(), MoreDiseaseFragment.class.getName(), bundle);

    }

    @Subscribe
    public void onEvent(UpdateDoctorEvent event) {
        // The progress indicator shown in onCommitClicked is dismissed for every event type, not
        // only the handled ones.
        dismissProgress();
        switch (event.eventType) {
            case 1000:
                ToastUtil.show(getContext(), R.string.tv_setting_success);
                presenter.loadUserInfo(ISATApplication.getLoginUserId());
                finishActivity();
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
        DoctorDetail doctorDetail = ISATApplication.getDoctorDetail();
        if (doctorDetail != null) {
            introEdit.setText(doctorDetail.despPerson);
            goodFieldEdit.setText(doctorDetail.despSkill);
            bgExpEdit.setText(doctorDetail.despExper);
            tagAdapter = new SickTagAdapter(doctorDetail.getDiseaseList(), this);
            tagLayout.setAdapter(tagAdapter);
        }
    }

    @Override
    public UserInfoPresenter createPresenter() {
       return new UserInfoPresenter();
    }


    @Override
    public void initData() {
        // loadData and the event handlers write into these views, so they are bound here before
        // the base setup runs.
        introEdit = (EditText)this.rootView.findViewById(R.id.et_intro);
        bgExpEdit = (EditText)this.rootView.findViewById(R.id.et_bg_exp);
        goodFieldEdit = (EditText)this.rootView.findViewById(R.id.et_good_field);

        tagLayout = (TagFlowLayout) this.rootView.findViewById(R.id.flowLayout_tag);
        super.initData();
    }

    @Subscribe
    public void onEvent(DiseaseChoseEvent event) {
        ArrayList<Sick> diseaseList = event.diseaseList;
        // A new adapter is built instead of updating the old one. This replaces both the tags on
        // screen and the list that onCommitClicked reads.
        tagAdapter = new SickTagAdapter(diseaseList, this);
        tagLayout.setAdapter(tagAdapter);
    }

}
