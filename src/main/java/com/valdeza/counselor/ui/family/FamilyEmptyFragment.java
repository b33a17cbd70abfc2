/*
 * Placeholder page inside the family detail screen. It prompts the user either to enter ID card
 * details or to complete verification, and its button switches to the matching tab. onCreate reads
 * familyId from the arguments and looks up the FamilyInfo once through FamilyPresenter.findFamily.
 * refreshEmptyView re-evaluates that record on load and every time the page becomes visible. The
 * page has no presenter and no title.
 */
package com.valdeza.counselor.ui.family;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.family.FamilyInfo;
import com.valdeza.counselor.ui.activity.FamilyDetailActivity;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.BasePresenter;
import com.valdeza.counselor.ui.presenter.FamilyPresenter;
import com.valdeza.counselor.util.IdCardValidator;

public class FamilyEmptyFragment extends BaseFragment{
    long familyId;
    FamilyInfo familyInfo;
    @Override
    public int getLayoutId2() {
        return R.layout.fragment_family_empty;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null){
            familyId = bundle.getLong("familyId");
            // Looked up only once. If no record is found, familyInfo stays null and
            // refreshEmptyView does nothing.
            familyInfo = FamilyPresenter.findFamily(familyId);
        }
    }

    @Override
    public void loadData() {
        refreshEmptyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Re-checks on every switch to this page, not only on the first load.
        if(isVisibleToUser){
            refreshEmptyView();
        }

    }

    @Override
    public void initData() {
        pageStateLayout.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One listener serves both prompts, so it branches on the button text. Entering
                // info opens tab 0, and verification opens tab 3.
                String title = ((TextView)view).getText().toString();
                if(title.equals(getString(R.string.go_input_info))){
                    showDetailTab(0);
                }else if(title.equals(getString(R.string.go_auth))){
                    showDetailTab(3);
                }
            }
        });
        super.initData();
    }

    public void refreshEmptyView(){
        if(familyInfo == null) return;
        // The ID card check comes first. Verification status is looked at only once the card
        // number validates. Status 1 leaves the page state unchanged.
        if(!hasIdCardInfo()){
            pageStateLayout.showEmpty(R.string.family_info_empty,R.drawable.ic_empty_family,true,R.string.go_input_info);
            return;

        }
        if(familyInfo.idCardVerifyStatus != 1){
            pageStateLayout.showEmpty(R.string.family_auth_empty,R.drawable.ic_empty_auth,true,R.string.go_auth);
        }
    }

    public void showDetailTab(int pageIndex){
        // Assumes the host is FamilyDetailActivity. Any other host makes this cast throw
        // ClassCastException.
        FamilyDetailActivity activity = (FamilyDetailActivity) getActivity();
        activity.selectPage(pageIndex);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    public boolean hasIdCardInfo(){
        String idCard = familyInfo.idCard;
        IdCardValidator idCardValidator = new IdCardValidator();
        String validateInfo = idCardValidator.validate(idCard);
        // Valid only when the validator returns exactly "YES". Any other message counts as missing
        // info.
        return validateInfo.equals("YES");

    }

    @Override
    public String getTitle() {
        return null;
    }
}
