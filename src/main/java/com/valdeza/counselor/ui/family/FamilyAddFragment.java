/*
 * Form for adding a family member from a name, a relation (the inherited dictId) and a phone
 * number. onClick checks the name and relation, then sends addFamily with flag 1L, and the answer
 * arrives as FamilyAddEvent. A nonzero userId in the answer opens a dialog. From it the user can
 * either resend the same data with flag 0L or open FamilyRequestFragment for that user. Otherwise
 * a returned familyObj opens the family detail page and closes this activity.
 */
package com.valdeza.counselor.ui.family;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.FamilyAddEvent;
import com.valdeza.counselor.ui.presenter.FamilyPresenter;
import com.valdeza.counselor.ui.widget.dialog.CustomDialog;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.lib.util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;

public class FamilyAddFragment extends BaseFamilyFragment implements View.OnClickListener{
    EditText nameInput;
    EditText phoneInput;
    TextView addButton;

    @Override
    public String getTitle() {
        return getString(R.string.family_add);
    }

    @Override
    public void onClick(View view) {
        String name = nameInput.getText().toString();
        // Both checks return before showLoading, so a rejected form never leaves a progress
        // indicator showing.
        if(TextUtils.isEmpty(name)){
            ToastUtil.show(getContext(),R.string.please_input_real_name);
            return;
        }
        // A dictId of 0 means no relation has been chosen. The phone number is not checked and may
        // be empty.
        if(dictId == 0L){
            ToastUtil.show(getContext(), R.string.please_chose_relation_tip);
            return;
        }
        String phoneNumber = phoneInput.getText().toString();
        showLoading();
        // The first attempt passes 1L; the skip path in showExistDialog resends the same fields
        // with 0L.
        presenter.addFamily(name,dictId,phoneNumber,1L);
    }

    @Subscribe
    public void onEvent(FamilyAddEvent event){
        if(event.presenter != presenter) return;
        dismissProgress();
        switch (event.eventType){
            case 1000:
                // A nonzero userId takes precedence: the dialog is shown even if familyObj is also
                // set.
                if(event.userId != 0){
                    showExistDialog(event.userId);
                }else {
                    // A success event with neither a userId nor a familyObj is reported as an
                    // error.
                    if(event.familyObj != null){
                        ToastUtil.show(getContext(), R.string.add_success);
                        Navigator.openFamilyDetail(getContext(),event.familyObj, 0);
                        finishActivity();
                    }else{
                        showEventError(event);
                    }

                }
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }
    /**
     * The dialog is shown before its message and buttons are set. The negative button skips and
     * resends, and the positive button opens the request page.
     */
    public void showExistDialog(final long userId){
        final CustomDialog dialog = new CustomDialog(getContext());
        dialog.show();
        dialog.setMessage(getString(R.string.account_exist_tip),null);
        dialog.setNegativeButton(getString(R.string.jump), ContextCompat.getColor(getContext(), R.color.black), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                showLoading();
                // Reads the inputs again at click time, so any edits made after the first submit
                // are sent.
                presenter.addFamily(nameInput.getText().toString(),dictId,phoneInput.getText().toString(),0L);
            }
        });
        dialog.setPositiveButton(getString(R.string.go_add), ContextCompat.getColor(getContext(), R.color.colorPrimary), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                openFamilyDetail(userId);
            }
        });
    }


    public void openFamilyDetail(long userId){
        Bundle bundle = new Bundle();
        // The user id goes into the page arguments under the key "userId".
        bundle.putLong("userId",userId);
        Navigator.openCommonPageWithBundle(getContext(),FamilyRequestFragment.class.getName(),bundle);
    }

    /**
     * Opens the common page for GroupListFragment with no arguments.
     */
    public void openFriendSearch(){
        Navigator.openCommonPage(getContext(), GroupListFragment.class.getName());
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_family_add;
    }

    @Override
    public void initData() {
        nameInput = (EditText) rootView.findViewById(R.id.et_name);
        phoneInput = (EditText) rootView.findViewById(R.id.et_phone);
        addButton = (TextView)rootView.findViewById(R.id.tv_add);
        // Only the add button uses this fragment as its click listener, so onClick does not check
        // the view id.
        addButton.setOnClickListener(this);
        super.initData();
    }

    @Override
    public FamilyPresenter createPresenter() {
        return new FamilyPresenter();
    }

    @Override
    public int getMenuId() {
        return R.menu.menu_direct_add;
    }
}
