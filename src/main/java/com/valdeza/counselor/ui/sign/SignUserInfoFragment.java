/*
 * Collects a resident's identity, guardian and contact details for a sign-up, checks them, and
 * hands a SignAddRequest parcel to SignPackChoseFragment. onCreate reads the launch arguments,
 * initData binds the views and listeners, and loadData asks SignPresenter2 for the existing sign
 * detail and a dictionary list. Results come back as EventBus events, and each handler ignores
 * events from other presenters. Fields can be filled from a saved record (fillForm), from a Baidu
 * OCR scan of an ID-card photo (openIdCardCamera, then onActivityResult, recognizeIdCard and
 * fillIdCard), or by typing. lastClickedId and cardTargetId record the last clicked view, and
 * later callbacks use them to decide which list or which fields a result fills.
 */
package com.valdeza.counselor.ui.sign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.config.AppPaths;
import com.valdeza.counselor.event.DictListEvent;
import com.valdeza.counselor.event.SignAddEvent;
import com.valdeza.counselor.event.SignDetailEvent;
import com.valdeza.counselor.event.SignListEvent;
import com.valdeza.counselor.event.SignatureEvent;
import com.valdeza.counselor.model.entity.Dict;
import com.valdeza.counselor.model.entity.sign.SignInfo;
import com.valdeza.counselor.model.param.SignAddRequest;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.SignPresenter2;
import com.valdeza.counselor.ui.widget.SignItemLayout;
import com.valdeza.counselor.ui.widget.dialog.CustomDialog;
import com.valdeza.counselor.ui.widget.dialog.DictChooseDialog;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.HealthUtils;
import com.valdeza.counselor.util.IdCardValidator;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.counselor.util.PermissionHelper;
import com.valdeza.lib.util.ToastUtil;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class SignUserInfoFragment extends BaseFragment<SignPresenter2> implements View.OnClickListener {

    /**
     * Only read in the SignAddEvent handler: when true, a successful save opens
     * SignPackChoseSimpleFragment instead of showing a toast.
     */
    boolean pendingNext = false;
    /**
     * Two validators, because validate() leaves state such as sex and birthday behind, and the
     * resident's values must survive checking the guardian's card.
     */
    IdCardValidator idCardValidator = new IdCardValidator();
    IdCardValidator guardianIdCardValidator = new IdCardValidator();
    /**
     * Id of the card button last clicked; fillIdCard puts OCR results into resident fields for
     * tv_card_user and guardian fields for tv_card_guardian.
     */
    int cardTargetId = R.id.tv_card_user;
    /**
     * Set when the nation picker was asked for before nationList arrived, so the DictListEvent
     * handler opens the picker once the list lands.
     */
    boolean nationPending = false;

    long signId;
    long orgId;
    long teamId;
    long registType;

    /**
     * Built on each successful Next press; SignAddEvent reuses it when pendingNext is set.
     */
    Bundle requestBundle;

    RadioGroup radioGroup;
    SignItemLayout nameLayout;
    SignItemLayout sexLayout;
    SignItemLayout nationLayout;
    SignItemLayout ageLayout;
    SignItemLayout idCardLayout;
    LinearLayout adultLayout;
    SignItemLayout guardianIdCardLayout;
    SignItemLayout guardianNameLayout;
    SignItemLayout relationLayout;
    SignItemLayout linkPhoneLayout;
    SignItemLayout choiceAddressLayout;
    SignItemLayout linkAddressLayout;
    TextView cardUserText;
    TextView cardGuardianText;
    TextView nextButton;

    /**
     * Dictionary id of the chosen guardian relation; 0 means none chosen, and Next rejects a
     * minor's form in that case.
     */
    long guardianRelation;
    /**
     * Dictionary id for the nation text; 0 means the name could not be matched in nationList.
     */
    long nationId;

    List<Dict> nationList;
    List<Dict> relationList;
    String imagePath;

    SignInfo signInfo;

    int checkedRadioId;
    /**
     * Starts at sil_nation so that the dictionary list requested in loadData, answered before any
     * click, is stored as nationList.
     */
    int lastClickedId = R.id.sil_nation;

    /**
     * Copies a loaded SignInfo into the form. Non-empty strings are written, except the resident
     * ID card, which is always set and so also triggers the ID watcher.
     */
    private void fillForm() {
        // A positive relation marks the client as a minor; checking rb_nonage fires the radio
        // listener, which shows the guardian block.
        if (signInfo.guardianRelation > 0) {
            guardianRelation = signInfo.guardianRelation;
            radioGroup.check(R.id.rb_nonage);
        } else {
            radioGroup.check(R.id.rb_adult);
        }

        idCardLayout.setValue(signInfo.clientIdCard);
        if (!TextUtils.isEmpty(signInfo.clientName))
            nameLayout.setValue(signInfo.clientName);
        if (!TextUtils.isEmpty(signInfo.clientNation)) {
            nationLayout.setValue(signInfo.clientNation);
            // Resolves the id now so a saved nation still maps to an id; onClick recomputes it
            // before submitting anyway.
            nationId = presenter.findDictIdByName(nationLayout.getValue(), nationList);
        }

        if (!TextUtils.isEmpty(signInfo.guardianIdCard))
            guardianIdCardLayout.setValue(signInfo.guardianIdCard);
        if (!TextUtils.isEmpty(signInfo.guardianRelationName))
            relationLayout.setValue(signInfo.guardianRelationName);
        if (!TextUtils.isEmpty(signInfo.linkTel))
            linkPhoneLayout.setValue(signInfo.linkTel);
        if (!TextUtils.isEmpty(signInfo.spareTel))
            choiceAddressLayout.setValue(signInfo.spareTel);
        if (!TextUtils.isEmpty(signInfo.linkAddress))
            linkAddressLayout.setValue(signInfo.linkAddress);
        if (!TextUtils.isEmpty(signInfo.guardianName))
            guardianNameLayout.setValue(signInfo.guardianName);

    }

    /**
     * Opens a bottom dialog over relationList with the current text preselected; choosing an item
     * updates both the label and guardianRelation.
     */
    private void showRelationPicker() {
        DictChooseDialog dialog = new DictChooseDialog(getContext(), relationLayout.getValue(), relationList,
                new DictChooseDialog.DictSelectListener() {
                    @Override
                    public void onDictSelected(Dict obj, int position) {
                        relationLayout.setValue(obj.getName());
                        guardianRelation = obj.dictId;
                    }
                });
        dialog.showAtBottom();
    }

    /**
     * Runs OCR on the photo saved at imagePath for the given card side. If OCR is not ready or no
     * photo path exists, it only starts OCR initialisation and returns, so the user must scan
     * again.
     */
    private void recognizeIdCard(String side) {
        if (!ISATApplication.ocrReady || TextUtils.isEmpty(imagePath)) {
            ISATApplication.getInstance().initOcr();
            return;
        }

        IDCardParams idCardParams = new IDCardParams();
        idCardParams.setImageFile(new File(imagePath));
        idCardParams.setIdCardSide(side);
        idCardParams.setDetectDirection(true);
        idCardParams.setImageQuality(80);

        // The success callback writes the fields straight away; the error callback posts its toast
        // through runOnUiThread and skips it when the fragment has no activity.
        OCR.getInstance().recognizeIDCard(idCardParams, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(final IDCardResult result) {
                fillIdCard(result);
            }

            @Override
            public void onError(OCRError error) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(getContext(), R.string.scan_fail_tip);
                        }
                    });
                }
            }
        });
    }

    /**
     * Shows rtnMsg in a two-button dialog; both buttons only dismiss it.
     */
    private void showErrorDialog(String msg) {
        final CustomDialog dialog = new CustomDialog(getContext());
        dialog.show();
        dialog.setMessage(msg, null);
        dialog.setNegativeButton(getString(R.string.cancel_sign), ContextCompat.getColor(getContext(), R.color.black), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(getString(R.string.sign_continue), ContextCompat.getColor(getContext(), R.color.colorPrimary), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Null OCR fields become empty strings, so a field the scan missed clears the matching input
     * instead of keeping the old text.
     */
    public void fillIdCard(IDCardResult result) {
        String name = result.getName() != null ? result.getName().toString() : "";
        String ethnic = result.getEthnic() != null ? result.getEthnic().toString() : "";
        String idNumber = result.getIdNumber() != null ? result.getIdNumber().toString() : "";
        String address = result.getAddress() != null ? result.getAddress().toString() : "";

        if (cardTargetId == R.id.tv_card_user) {
            nameLayout.setValue(name);
            nationLayout.setValue(ethnic);
            idCardLayout.setValue(idNumber);
            linkAddressLayout.setValue(address);
        } else if (cardTargetId == R.id.tv_card_guardian) {
            guardianIdCardLayout.setValue(idNumber);
            guardianNameLayout.setValue(name);
        }
    }

    /**
     * Called on every edit of the resident ID field. A valid number fills sex and age from the
     * validator and asks the presenter for existing signs on that card; the answer arrives as a
     * SignListEvent.
     */
    public void onIdNumberChanged(String idNumber) {
        String valid = idCardValidator.validate(idNumber);
        if (valid.equals("YES")) {
            sexLayout.setValue(idCardValidator.sex);
            ageLayout.setValue(String.valueOf(HealthUtils.ageFromBirthday(idCardValidator.getBirthday())));
            presenter.loadSignsByIdCard(idCardLayout.getEditText().getText().toString());
        } else {
            // Only a full-length entry gets a warning, so typing 17 characters clears sex and age
            // quietly, while an invalid 18th character also shows the toast.
            if (idCardLayout.getEditText().getText().toString().length() == 18) {
                ToastUtil.show(getContext(), R.string.please_input_correct_idcard);
            }
            sexLayout.setValue("");
            ageLayout.setValue("");
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.community_resident_sign);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 102 is the request code used by openIdCardCamera; only a front-of-card result starts
        // recognition.
        if (resultCode == Activity.RESULT_OK && requestCode == 102) {
            if (data != null) {
                String contentType = data.getStringExtra("contentType");
                if (!TextUtils.isEmpty(contentType)) {
                    if ("IDCardFront".equals(contentType)) {
                        recognizeIdCard("front");
                    }
                }
            }
        }
    }

    /**
     * Handles every clickable view. Recording the id first lets the OCR and dictionary callbacks
     * know what started them.
     */
    @Override
    public void onClick(View v) {
        cardTargetId = v.getId();
        lastClickedId = v.getId();

        // The progress spinner shows for one second before the camera opens; openIdCardCamera
        // dismisses it. cardUserText only serves as a handle for postDelayed, whichever card was
        // tapped.
        if (v == cardUserText || v == cardGuardianText) {
            showLoading();
            cardUserText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    openIdCardCamera();
                }
            }, 1000L);
        } else if (v == nationLayout) {
            if (nationList != null) {
                showNationPicker();
            } else {
                nationPending = true;
                // The list is not loaded yet: request it and let the DictListEvent handler open
                // the picker because nationPending is set.
                presenter.loadDictList(4003L);
            }
        } else if (v == relationLayout) {
            if (relationList != null) {
                showRelationPicker();
            } else {
                // No pending flag is needed here, since the handler always shows the relation
                // picker when lastClickedId is sil_relation.
                presenter.loadDictList(4002L);
            }
        } else if (v == nextButton) {
            // Checks run in form order, and the first failure shows a toast and stops, so nothing
            // is submitted until every required field passes.
            String idCard = idCardLayout.getValue();
            String valid = idCardValidator.validate(idCard);
            if (!valid.equals("YES")) {
                ToastUtil.show(getContext(), R.string.please_input_correct_idcard);
                return;
            }

            String username = nameLayout.getValue();
            if (TextUtils.isEmpty(username)) {
                ToastUtil.show(getContext(), R.string.please_input_card_name);
                return;
            }

            nationId = presenter.findDictIdByName(nationLayout.getValue(), nationList);
            // An unmatched nation name reloads the nation list. nationPending is cleared and
            // lastClickedId reset so the reply refills nationList without popping up the picker.
            if (nationId == 0) {
                ToastUtil.show(getContext(), R.string.get_nation_fail);
                nationPending = false;
                lastClickedId = R.id.sil_nation;
                presenter.loadDictList(4003L);
                return;
            }

            SignAddRequest requestParam = new SignAddRequest();

            // The guardian block is visible only when the minor option is checked, so guardian
            // fields are checked and sent only for minors.
            if (adultLayout.isShown()) {
                String guardianIdCard = guardianIdCardLayout.getValue();
                String valid2 = guardianIdCardValidator.validate(guardianIdCard);
                if (!valid2.equals("YES")) {
                    ToastUtil.show(getContext(), R.string.please_input_correct_guardian_idcard);
                    return;
                }
                String guardianName = guardianNameLayout.getValue();
                if (TextUtils.isEmpty(guardianName)) {
                    ToastUtil.show(getContext(), R.string.please_input_guardian_card_name);
                    return;
                }
                if (guardianRelation == 0) {
                    ToastUtil.show(getContext(), R.string.please_chose_relation);
                    return;
                }

                requestParam.guardianRelation = guardianRelation;
                requestParam.guardianIdCard = guardianIdCard;
                requestParam.guardianName = guardianName;
            }

            String linkPhone = linkPhoneLayout.getValue();
            if (TextUtils.isEmpty(linkPhone)) {
                ToastUtil.show(getContext(), R.string.please_input_link_phone);
                return;
            }

            String choiceAddress = choiceAddressLayout.getValue();
            if (TextUtils.isEmpty(linkPhone)) {
                return;
            }
            String linkAddress = linkAddressLayout.getValue();
            if (TextUtils.isEmpty(linkAddress)) {
                ToastUtil.show(getContext(), R.string.please_input_link_address);
                return;
            }

            requestBundle = new Bundle();

            requestParam.registTp = registType;
            requestParam.orgId = orgId;
            requestParam.teamId = teamId;
            requestParam.idCard = idCard;
            requestParam.name = username;
            // Sex and birthday come from the resident validator's last validate call, made just
            // above on the same ID card.
            requestParam.sex = idCardValidator.sex;

            String birthday = idCardValidator.getBirthday();
            requestParam.age = HealthUtils.ageFromBirthday(birthday);
            requestParam.birth = birthday;
            requestParam.nationId = nationId;
            requestParam.signId = signId;
            requestParam.linkTel = linkPhone;
            requestParam.linkAddress = linkAddress;
            requestParam.signPackList = signInfo.signPackList;

            requestParam.spareTel = choiceAddress;
            // Guardian phone and address copy the contact fields whenever a relation id is set,
            // since for minors those fields carry guardian hints.
            if (guardianRelation != 0L) {
                requestParam.guardianTel = linkPhone;
                requestParam.guardianAddress = linkAddress;
            }

            // The next page reads the request under the key "request".
            requestBundle.putParcelable("request", requestParam);
            Navigator.openCommonPageWithBundle(getContext(), SignPackChoseFragment.class.getName(), requestBundle);
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Storage permission is asked up front, since the camera writes the card photo into
        // AppPaths.IMAGE_DIR.
        PermissionHelper.requestStoragePermission(getActivity());

        Bundle bundle = getArguments();
        if (bundle != null) {
            signInfo = bundle.getParcelable("signInfo");
            orgId = bundle.getLong("orgId");
            teamId = bundle.getLong("teamId");
            registType = bundle.getLong("registTp");
            // Without signInfo, signId stays 0 and loadData skips the detail request, so the form
            // starts empty.
            if (signInfo != null) {
                signId = signInfo.signId;
            }
        }
    }

    /**
     * Stores a loaded dictionary list into the list picked by lastClickedId. Event type 1000
     * carries the list; 1001 is shown as an error.
     */
    @Subscribe
    public void onEvent(DictListEvent event) {
        if (event.presenter != presenter) {
            return;
        }

        switch (event.eventType) {
            case 1000:
                // A reply for the relation list always opens its picker, because that request is
                // made only when the relation field is clicked.
                if (lastClickedId == R.id.sil_relation) {
                    relationList = event.dictList;
                    showRelationPicker();
                } else if (lastClickedId == R.id.sil_nation) {
                    nationList = event.dictList;
                    if (nationPending) {
                        showNationPicker();
                    }
                }
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_sign_user_info;
    }

    /**
     * The dictionary request here runs with lastClickedId still at its sil_nation default, so its
     * reply fills nationList.
     */
    @Override
    public void loadData() {
        if (signInfo != null) {
            presenter.loadSignDetail(signId);
        }
        presenter.loadDictList(4003L);
    }

    /**
     * Binds views before super.initData runs. Note that adultLayout shows the guardian block and
     * is hidden when the adult option is checked.
     */
    @Override
    public void initData() {
        radioGroup = (RadioGroup) rootView.findViewById(R.id.rg_group);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                checkedRadioId = checkedId;
                // The adult choice hides the guardian rows, adds a 10 dp gap above the phone row,
                // and switches the phone and address hints between resident and guardian wording.
                boolean isAdult = checkedId == R.id.rb_adult;
                adultLayout.setVisibility(isAdult ? View.GONE : View.VISIBLE);
                ((LinearLayout.LayoutParams) linkPhoneLayout.getLayoutParams()).topMargin = isAdult ? DensityUtil.dp2px(getContext(), 10.0F) : 0;
                linkAddressLayout.setHintText(isAdult ? R.string.please_input_address : R.string.please_input_guardian_address);
                linkPhoneLayout.setHintText(isAdult ? R.string.please_input_link_phone : R.string.please_input_guardian_phone);
            }
        });
        nameLayout = (SignItemLayout) rootView.findViewById(R.id.sil_name);
        sexLayout = (SignItemLayout) rootView.findViewById(R.id.sil_sex);
        nationLayout = (SignItemLayout) rootView.findViewById(R.id.sil_nation);
        ageLayout = (SignItemLayout) rootView.findViewById(R.id.sil_age);
        idCardLayout = (SignItemLayout) rootView.findViewById(R.id.sil_idcard);
        adultLayout = (LinearLayout) rootView.findViewById(R.id.lin_adult);
        guardianIdCardLayout = (SignItemLayout) rootView.findViewById(R.id.sil_idcard_guardian);
        guardianNameLayout = (SignItemLayout) rootView.findViewById(R.id.sil_name_guardian);
        relationLayout = (SignItemLayout) rootView.findViewById(R.id.sil_relation);
        linkPhoneLayout = (SignItemLayout) rootView.findViewById(R.id.sil_link_phone);
        choiceAddressLayout = (SignItemLayout) rootView.findViewById(R.id.sil_choice_address);
        linkAddressLayout = (SignItemLayout) rootView.findViewById(R.id.sil_link_address);
        cardUserText = (TextView) rootView.findViewById(R.id.tv_card_user);
        cardGuardianText = (TextView) rootView.findViewById(R.id.tv_card_guardian);
        nextButton = (TextView) rootView.findViewById(R.id.tv_next);

        nextButton.setOnClickListener(this);
        cardUserText.setOnClickListener(this);
        cardGuardianText.setOnClickListener(this);

        nationLayout.setOnClickListener(this);
        relationLayout.setOnClickListener(this);

        linkPhoneLayout.setInputType(InputType.TYPE_CLASS_NUMBER);
        idCardLayout.getEditText().addTextChangedListener(idCardWatcher);

        // The nation field starts with a preset name, so Next can resolve nationId without the
        // picker once nationList is loaded.
        nationLayout.setValue(getString(R.string.han));
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
        super.initData();
    }

    /**
     * Builds a unique photo path from the current time and opens the OCR camera for a card front.
     * The output path is kept in imagePath for recognizeIdCard.
     */
    public void openIdCardCamera() {
        dismissProgress();
        imagePath = AppPaths.IMAGE_DIR + System.currentTimeMillis() + ".jpg";

        Intent intent = new Intent(getContext(), CameraActivity.class);
        intent.putExtra("outputFilePath", imagePath);
        intent.putExtra("nativeToken", OCR.getInstance().getLicense());
        intent.putExtra("nativeEnable", true);
        intent.putExtra("contentType", "IDCardFront");
        startActivityForResult(intent, 102);
    }

    /**
     * Clears the pending flag first so a later list reload does not reopen the picker, then shows
     * the nation choices with the current value preselected.
     */
    public void showNationPicker() {
        nationPending = false;
        DictChooseDialog dialog = new DictChooseDialog(getContext(), nationLayout.getValue(), nationList,
                new DictChooseDialog.DictSelectListener() {
                    @Override
                    public void onDictSelected(Dict obj, int position) {
                        nationLayout.setValue(obj.getName());
                        nationId = obj.dictId;
                    }
                });
        dialog.showAtBottom();
    }

    /**
     * Sends every edit of the resident ID field to onIdNumberChanged, so sex and age follow the
     * text as it is typed or filled in.
     */
    TextWatcher idCardWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String liveness = s.toString();
            onIdNumberChanged(liveness);
        }
    };

    @Override
    public SignPresenter2 createPresenter() {
        return new SignPresenter2();
    }

    /**
     * Replaces the arguments' SignInfo with the server copy and refills the form. A load error
     * shows the message and closes the screen, since there is nothing to edit.
     */
    @Subscribe
    public void onEvent(SignDetailEvent event) {
        if (event.presenter != presenter) {
            return;
        }

        switch (event.eventType) {
            case 1000:
                signInfo = event.signObj;
                registType = signInfo.registTp;
                // Team and org ids change only when the record carries a team object; otherwise
                // the argument values stay.
                if (signInfo.teamObj != null) {
                    teamId = signInfo.teamObj.getTeamId();
                    orgId = signInfo.teamObj.getOrgId();
                }
                fillForm();
                break;
            case 1001:
                showEventError(event);
                finishActivity();
                break;
        }
    }

    /**
     * Progress is dismissed before the type check, so it closes on success and on error alike.
     */
    @Subscribe
    public void onEvent(SignAddEvent event) {
        if (event.presenter != presenter) {
            return;
        }
        dismissProgress();

        switch (event.eventType) {
            case 1000:
                signId = event.signId;
                if (pendingNext) {
                    pendingNext = false;
                    Navigator.openCommonPageWithBundle(getContext(), SignPackChoseSimpleFragment.class.getName(), requestBundle);
                } else {
                    ToastUtil.show(getContext(), R.string.save_succ);
                }
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    /**
     * Reacts to a signature event from any presenter: a finished signature closes this screen too.
     */
    @Subscribe
    public void onEvent(SignatureEvent event) {
        if (event.eventType == 1000) {
            finishActivity();
        }
    }

    /**
     * Type 1002 closes the screen whatever presenter sent the event; the remaining types must come
     * from this fragment's presenter.
     */
    @Subscribe
    public void onEvent(SignListEvent event) {
        if (event.eventType == 1002) {
            finishActivity();
        }

        if (event.presenter != presenter) {
            return;
        }
        if (event.eventType == 1000) {
            // Messages of two characters or fewer are ignored; longer ones are shown in the
            // dialog.
            if (event.rtnMsg.length() > 2) {
                showErrorDialog(event.rtnMsg);
            }
        } else if (event.eventType == 1001) {
            showEventError(event);
        }
    }
}
