/*
 * Lets the user choose which family member a special-service order is for, add a note, and submit
 * the order. loadData preselects the signed-in user as the patient and starts loading the family
 * list. Tapping the patient row opens the selection dialog. If the list has not arrived yet, it
 * requests the list and sets waitingFamily, so the FamilyListEvent handler opens the dialog once
 * the list loads. Tapping pay checks that a family member is chosen and that the profile has a
 * name and an ID card, then submits the order. The OrderSubmitEvent result opens the pay page and
 * closes this screen.
 */
package com.valdeza.counselor.ui.service;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.FamilyListEvent;
import com.valdeza.counselor.event.OrderSubmitEvent;
import com.valdeza.counselor.model.entity.family.FamilyInfo;
import com.valdeza.counselor.model.entity.org.SpecialService;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.ui.fragment.user.UserInfoEditFragment;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.family.FamilyAddFragment;
import com.valdeza.counselor.ui.presenter.FamilyPresenter;
import com.valdeza.counselor.ui.widget.UserInfoItem;
import com.valdeza.counselor.ui.widget.dialog.CustomDialog;
import com.valdeza.counselor.ui.widget.dialog.FamilySelectDialog;
import com.valdeza.counselor.util.IdCardValidator;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.counselor.util.ServiceHelper;
import com.valdeza.lib.util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;

public class PatientBindFragment extends BaseFragment<FamilyPresenter> implements View.OnClickListener, FamilySelectDialog.FamilySelectListener {
	UserInfoItem patientItem;
	EditText contentEdit;
	TextView payView;
	/**
	 * Id of the selected family member; 0 means none is chosen and blocks submission. It is set by
	 * loadData from the user's own familyId and by onFamilySelected.
	 */
	long familyId;
	SpecialService service;
	/**
	 * Read from the arguments and passed unchanged to submitServiceOrder. getLong yields 0 when
	 * the key is absent.
	 */
	long referrUserId;
	/**
	 * familyLoaded turns true after the first successful family list load. waitingFamily records
	 * that the user tapped the patient row before then, so the list result should open the dialog.
	 */
	boolean familyLoaded = false;
	boolean waitingFamily = false;


	@Override
	public String getTitle() {
		return getString(R.string.patient_info);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.item_patient:
				// loadData also resets the shown patient to the current user before reloading the
				// list.
				if (!familyLoaded) {
					loadData();
					waitingFamily = true;
				} else {
					showPatientSelectDialog();
				}
				break;
			case R.id.tv_pay:
				if (familyId == 0) {
					ToastUtil.show(getContext(), R.string.please_chose_family);
					return;
				}
				UserInfo userInfo = ISATApplication.getUserInfo();
				IdCardValidator validator = new IdCardValidator();
				// Ordering needs a user name and either a valid or a verified ID card
				if (userInfo == null || TextUtils.isEmpty(userInfo.userName) || (TextUtils.isEmpty(userInfo.idCard) || !validator.validate(userInfo.idCard).equals("YES")) && TextUtils.isEmpty(userInfo.idCardAuth)) {
					// For example, a user with a name, an empty idCard and a non-empty idCardAuth
					// passes the check. A user whose idCard the validator rejects and who has no
					// idCardAuth gets this dialog.
					showPerfectInfoDialog();
				} else {
					String content = contentEdit.getText().toString();
					showLoading();
					// The patient row's displayed text is sent along with the ids. The showLoading
					// call above is matched by dismissProgress in the OrderSubmitEvent handler.
					presenter.submitServiceOrder(service.servId, service.acceptId, familyId, patientItem.getValue(), content, referrUserId);
				}
				break;
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			service = bundle.getParcelable("service");
			referrUserId = bundle.getLong("referrUserId");
		}
	}

	@Subscribe
	public void onEvent(FamilyListEvent event) {
		// Only results from this fragment's own presenter are handled.
		if (event.presenter != presenter) {
			return;
		}
		switch (event.eventType) {
			case 1000:
				familyLoaded = true;
				if (waitingFamily) {
					waitingFamily = false;
					showPatientSelectDialog();
				}
				break;
			case 1001:
				// Errors are surfaced only while the user is waiting for the dialog, so failures
				// of the background preload stay silent. waitingFamily stays set on failure, so a
				// later successful load still opens the dialog.
				if (waitingFamily) {
					showEventError(event);
				}
				break;
		}

	}


	private void showPerfectInfoDialog() {
		// The positive button opens the profile edit page, and the negative button only closes the
		// dialog.
		final CustomDialog dialog = new CustomDialog(getContext());
		dialog.show();
		dialog.setMessage(getString(R.string.need_to_full_info_order), null);
		dialog.setNegativeButton(getString(R.string.cancel), ContextCompat.getColor(getContext(), R.color.black), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setPositiveButton(getString(R.string.go_perfect), ContextCompat.getColor(getContext(), R.color.colorPrimary), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Navigator.openCommonPage(getContext(), UserInfoEditFragment.class.getName());
			}
		});

	}

	@Override
	public void onFamilySelected(FamilyInfo familyInfo) {
		// A null selection opens the family add page and keeps the current familyId and label.
		if (familyInfo == null) {
			Navigator.openCommonPage(getContext(), FamilyAddFragment.class.getName());
		} else {
			familyId = familyInfo.familyId;
			patientItem.setValue(ServiceHelper.getFamilyDescription(familyInfo));
		}
	}


	private void showPatientSelectDialog() {
		FamilySelectDialog dialog = new FamilySelectDialog(getContext(),
				FamilyPresenter.getFamilyList(), familyId, this);
		dialog.showAtBottom();
	}

	@Override
	public void loadData() {
		// Preselect the current user as the patient, then load the family list
		UserInfo userInfo = ISATApplication.getUserInfo();
		FamilyInfo familyInfo = new FamilyInfo();
		familyInfo.name = userInfo.getDocName();
		familyInfo.birth = userInfo.birth;
		// idCardAuth takes precedence over idCard when it is non-empty.
		if (!TextUtils.isEmpty(userInfo.idCardAuth)) {
			familyInfo.idCard = userInfo.idCardAuth;
		} else {
			familyInfo.idCard = userInfo.idCard;
		}
		familyInfo.gender = userInfo.gender;
		familyId = userInfo.familyId;
		patientItem.setValue(ServiceHelper.getFamilyDescription(familyInfo));
		presenter.loadFamilyList();
	}

	@Override
	public void initData() {
		patientItem = rootView.findViewById(R.id.item_patient);
		contentEdit = rootView.findViewById(R.id.et_content);
		payView = rootView.findViewById(R.id.tv_pay);
		patientItem.setOnClickListener(this);
		payView.setOnClickListener(this);
		super.initData();
	}


	@Override
	public int getLayoutId2() {
		return R.layout.fragment_patient_bind;
	}

	@Override
	public FamilyPresenter createPresenter() {
		return new FamilyPresenter();
	}

	@Subscribe
	public void onEvent(OrderSubmitEvent event) {
		// This handler does not compare event.presenter, so it reacts to any OrderSubmitEvent
		// delivered while this fragment is subscribed.
		dismissProgress();
		switch (event.eventType) {
			case 1000:
				// The pay page gets this service's ids, names and type, plus the price, servId,
				// name and deadline carried by the event.
				long orgId = service.orgObj.orgId;
				ServiceHelper.openPayPage(service.servId, orgId, event.price, event.servId, service.acceptName, event.servName, event.payDeadline, service.servType, getContext());
				finishActivity();
				break;
			case 1001:
				showEventError(event);
				break;
		}
	}


}
