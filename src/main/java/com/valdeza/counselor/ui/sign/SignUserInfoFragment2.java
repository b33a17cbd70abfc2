/*
 * Collects a resident's signing details in a form, validates them, and then either opens the
 * package page or submits the request through the presenter first. Arguments read in onCreate may
 * supply an existing SignInfo plus org, team and registration type. loadData asks the presenter
 * for that signing's detail and for the nation list, and the answers come back as EventBus events
 * that refill the form or cache the lists. Nation and relation lists are fetched one at a time
 * through loadDict, which queues requests with clickedId and deferredId. ID-card photos from the
 * SDK camera go through Baidu OCR and fill either the user's or the guardian's fields, chosen by
 * currentViewId.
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
import com.valdeza.counselor.model.entity.sign.TeamInfo;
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

/**
 * Every event handler except the SignatureEvent one first compares the event's presenter with this
 * fragment's presenter. Events raised by other screens' presenters are therefore ignored.
 */
public class SignUserInfoFragment2 extends BaseFragment<SignPresenter2> implements View.OnClickListener {
    TextView cardUserText, cardGuardianText, nextButton;
    SignItemLayout nameLayout, sexLayout, nationLayout, ageLayout, idCardLayout, idCardGuardianLayout, guardianNameLayout,
            relationLayout, linkPhoneLayout, addressLayout, linkAddressLayout;
    LinearLayout adultLayout;
    RadioGroup radioGroup;

    //上次请求的参数对象
    Bundle requestBundle;
    /**
     * Each list is null until its DictListEvent arrives. A null list makes a tap on the nation or
     * relation row fetch the list instead of opening the picker.
     */
    List<Dict> nationDicts, relationDicts;
    /**
     * Set only when the next button submits an existing signing. The SignAddEvent handler reads it
     * to choose between opening the package page and showing a saved toast, and clears it on
     * success.
     */
    boolean  requestPending = false;
    /**
     * Each validator keeps state from its last validate call, because sex and getBirthday are read
     * from idCardChecker after a YES result. Validating the guardian's number on a separate
     * instance keeps the user's sex and birthday intact for the request built afterwards.
     */
    IdCardValidator idCardChecker = new IdCardValidator(), guardianIdCardChecker = new IdCardValidator();
    /**
     * Starts as the user's card button, so an OCR result that arrives with no earlier click fills
     * the user's fields.
     */
    int currentViewId = R.id.tv_card_user;
    /**
     * The dict list currently being loaded (0 when none). Dict results are routed by this value,
     * and a request for the other list waits in deferredId until the current one answers.
     */
    int clickedId, checkedId;
    /**
     * Holds at most one waiting dict request. loadDict drops a repeat call for the list already
     * loading and parks the other list here; the DictListEvent handler clears this value and then
     * replays it.
     */
    int deferredId;
    /**
     * True when the user tapped the nation row before its list had arrived, so the arriving list
     * opens the picker. The automatic load in loadData leaves it false, so that list is only
     * cached.
     */
    boolean nationPending = false;

    /**
     * Zero means not chosen. The next button refuses to continue when nationId resolves to 0, or,
     * for a minor, when guardianRelationId is 0.
     */
    long nationId, guardianRelationId;
    /**
     * Read from the arguments in onCreate and overwritten when the signing detail loads. A signId
     * of 0 means no signing exists yet, so the next button opens the package page without
     * submitting anything.
     */
    long signId, orgId, teamId, registType;
    SignInfo signInfo;
    /**
     * Output file of the latest camera launch, built from the current time in openIdCardCamera and
     * read back by recognizeIdCard.
     */
    String imagePath;

    @Override
    public SignPresenter2 createPresenter() {
        return new SignPresenter2();
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_sign_user_info;
    }

    @Override
    public String getTitle() {
        return getString(R.string.community_resident_sign);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //创建的时候拿取存储权限
        PermissionHelper.requestStoragePermission(getActivity());
        // The arguments are optional. Without them every id stays 0 and signInfo stays null, so no
        // detail is loaded.
        Bundle bundle = getArguments();
        if (bundle != null) {
            signInfo = bundle.getParcelable("signInfo");
            orgId = bundle.getLong("orgId");
            teamId = bundle.getLong("teamId");
            registType = bundle.getLong("registTp");
            if(signInfo != null) {
                signId = signInfo.signId;
            }
        }
    }

    @Override
    public void loadData() {
        // The detail is fetched only when an existing signing was passed in. The nation list is
        // requested in either case, so it is cached before the user taps the field.
        if (signInfo != null) {
            presenter.loadSignDetail(signId);
        }
        loadDict(R.id.sil_nation);
    }

    /**
     * Serializes the two dict requests, because the DictListEvent handler tells the lists apart
     * only by clickedId. Example: while nation is loading (clickedId = sil_nation), a tap on
     * relation stores sil_relation in deferredId. When the nation list arrives it is cached,
     * clickedId resets to 0, and loadDict(sil_relation) starts the next fetch.
     */
    private void loadDict(int id) {
        if (clickedId != 0) {
            if (clickedId != id) {
                deferredId = id;
            }
            return;
        }
        clickedId = id;
        // Any id other than the relation row, sil_nation included, requests dict type 4003; the
        // relation row requests 4002.
        presenter.loadDictList(id == R.id.sil_relation ? 4002L : 4003L);
    }

    @Override
    public void initData() {
        radioGroup = (RadioGroup) rootView.findViewById(R.id.rg_group);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Written through the outer instance because the listener parameter shadows the
                // field.
                SignUserInfoFragment2.this.checkedId = checkedId;
                boolean adult = checkedId == R.id.rb_adult;
                // adultLayout holds the guardian fields, so it is visible only when the minor
                // option is checked. Its visibility is also what the next button checks to decide
                // whether guardian data is required.
                adultLayout.setVisibility(adult ? View.GONE : View.VISIBLE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linkPhoneLayout.getLayoutParams();
                params.topMargin = adult ? DensityUtil.dp2px(getContext(), 10.0F) : 0;
                linkAddressLayout.setHintText(adult ? R.string.please_input_address : R.string.please_input_guardian_address);
                linkPhoneLayout.setHintText(adult ? R.string.please_input_link_phone : R.string.please_input_guardian_phone);
            }
        });
        nameLayout = (SignItemLayout) rootView.findViewById(R.id.sil_name);
        sexLayout = (SignItemLayout) rootView.findViewById(R.id.sil_sex);
        nationLayout = (SignItemLayout) rootView.findViewById(R.id.sil_nation);
        ageLayout = (SignItemLayout) rootView.findViewById(R.id.sil_age);
        idCardLayout = (SignItemLayout) rootView.findViewById(R.id.sil_idcard);
        adultLayout = (LinearLayout) rootView.findViewById(R.id.lin_adult);
        idCardGuardianLayout = (SignItemLayout) rootView.findViewById(R.id.sil_idcard_guardian);
        guardianNameLayout = (SignItemLayout) rootView.findViewById(R.id.sil_name_guardian);
        relationLayout = (SignItemLayout) rootView.findViewById(R.id.sil_relation);
        linkPhoneLayout = (SignItemLayout) rootView.findViewById(R.id.sil_link_phone);
        addressLayout = (SignItemLayout) rootView.findViewById(R.id.sil_choice_address);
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
        //身份证文本监听
        idCardLayout.getEditText().addTextChangedListener(idCardTextWatcher);

        // Defaults the nation to the han string. On submit the shown name is mapped back to an id
        // through nationDicts, so a name that is not in the list blocks submission.
        nationLayout.setValue(getString(R.string.han));
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
        super.initData();
    }

    @Override
    public void onClick(View v) {
        // currentViewId is set by every click, so a later nation or relation click also changes
        // where a pending OCR result goes.
        currentViewId = v.getId();

        // Shows loading and opens the camera after a one-second delay; openIdCardCamera dismisses
        // the loading again. The runnable is posted on cardUserText for both buttons, and the
        // button that was tapped is remembered in currentViewId.
        if (v == cardUserText || v == cardGuardianText) {
            showLoading();
            cardUserText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    openIdCardCamera();
                }
            }, 1000);
        } else if (v == nationLayout) {
            if(nationDicts != null) {
                showNationPicker();
            } else {
                // Marks the tap so the list opens the picker when it arrives. If the nation list
                // is already loading, loadDict returns at once, and the arriving result still
                // honours this flag.
                nationPending = true;
                // Only the nation list is requested here, not the signing detail.
                loadDict(R.id.sil_nation);
            }
        } else if (v == relationLayout) {
            if(relationDicts != null) {
                showRelationPicker();
            } else {
                // A relation result always opens the picker when it arrives, so no pending flag is
                // needed here.
                loadDict(R.id.sil_relation);
            }
        } else if (v == nextButton) {
            // Checks run in a fixed order and stop at the first failure with a toast: user ID
            // card, name, nation, guardian fields for a minor, phone, then address.
            String idCard = idCardLayout.getValue();
            // validate returns the string YES on success. It also leaves sex and birthday on
            // idCardChecker, and the request reads them below.
            boolean correctCard = idCardChecker.validate(idCard).equals("YES");
            if (!correctCard) {
                ToastUtil.show(getContext(), R.string.please_input_correct_idcard);
                return;
            }
            String userName = nameLayout.getValue();
            if (TextUtils.isEmpty(userName)) {
                ToastUtil.show(getContext(), R.string.please_input_card_name);
                return;
            }
            // The id is recomputed from the displayed name on every tap, so a name set by OCR, by
            // the picker or by fillForm is matched against the loaded list. A 0 result is taken as
            // no match.
            nationId = presenter.findDictIdByName(nationLayout.getValue(), nationDicts);
            if(nationId == 0) {
                ToastUtil.show(getContext(), R.string.get_nation_fail);
                // Clearing the flag means the refetched list is only cached, not popped open, and
                // the user can then tap next again.
                nationPending = false;
                loadDict(R.id.sil_nation);
                return;
            }
            SignAddRequest request = new SignAddRequest();
            // isShown follows the radio choice through adultLayout's visibility, so the guardian
            // fields are validated only for a minor.
            if (adultLayout.isShown()) {
                String guardianCard = idCardGuardianLayout.getValue();
                boolean guardianCorrect = guardianIdCardChecker.validate(guardianCard).equals("YES");
                if (!guardianCorrect) {
                    ToastUtil.show(getContext(), R.string.please_input_correct_guardian_idcard);
                    return;
                }
                String guardianName = guardianNameLayout.getValue();
                if (TextUtils.isEmpty(guardianName)) {
                    ToastUtil.show(getContext(), R.string.please_input_guardian_card_name);
                    return;
                }

                // guardianRelationId is set only by the relation picker or by fillForm. Relation
                // text shown in the field does not count on its own.
                if(guardianRelationId == 0) {
                    ToastUtil.show(getContext(), R.string.please_chose_relation);
                    return;
                }
                request.guardianRelation = guardianRelationId;
                request.guardianIdCard = guardianCard;
                request.guardianName = guardianName;
            }
            String linkPhone = linkPhoneLayout.getValue();
            if (TextUtils.isEmpty(linkPhone)) {
                ToastUtil.show(getContext(), R.string.please_input_link_phone);
                return;
            }

            // This value is not required and is sent as spareTel.
            String addressLayoutValue = addressLayout.getValue();

            if (TextUtils.isEmpty(linkPhone)) {
                return;
            }

            String linkAddress = linkAddressLayout.getValue();
            if (TextUtils.isEmpty(linkAddress)) {
                ToastUtil.show(getContext(), R.string.please_input_link_address);
                return;
            }

            // A fresh bundle is built on each valid tap. It is kept in a field so the SignAddEvent
            // handler can pass it on after the asynchronous submit finishes.
            requestBundle = new Bundle();
            request.registTp = registType;
            request.orgId = orgId;
            request.teamId = teamId;
            request.idCard = idCard;
            request.name = userName;
            // Sex and birthday come from idCardChecker's validation of idCard at the top of this
            // branch, and age is derived from that birthday through HealthUtils.
            request.sex = idCardChecker.sex;
            String birthday = idCardChecker.getBirthday();
            request.age = HealthUtils.ageFromBirthday(birthday);
            request.birth = birthday;
            request.nationId = nationId;
            request.linkTel = linkPhone;
            request.linkAddress = linkAddress;
            request.spareTel = addressLayoutValue;
            //监护人电话和地址默认使用联系方式
            if(guardianRelationId != 0) {
                request.guardianTel = linkPhone;
                request.guardianAddress = linkAddress;
            }
            requestBundle.putParcelable("request", request);

            if(signId != 0) {//已有signId时先提交，成功后跳转下一步
                request.signId = signId;
                showLoading();
                requestPending = true;
                presenter.addSign(request, true);
            } else {
                // With no signId nothing is sent yet; the package page receives the request in the
                // bundle under the key request.
                Navigator.openCommonPageWithBundle(getContext(), SignPackChoseSimpleFragment.class.getName(), requestBundle);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //拍照返回后识别身份证正面
        if (resultCode == Activity.RESULT_OK && requestCode == 102) {
            if (data != null) {
                // The camera reports which side it captured in contentType. Only a front-side
                // capture is recognized, using the imagePath chosen before launch; request code
                // 102 matches openIdCardCamera.
                String contentType = data.getStringExtra("contentType");
                if (!TextUtils.isEmpty(contentType)) {
                    if ("IDCardFront".equals(contentType)) {
                        recognizeIdCard("front");
                    }
                }
            }
        }
    }

    @Subscribe
    public void onEvent(SignDetailEvent event) {
        if (event.presenter != presenter) {
            return;
        }
        switch (event.eventType) {
            case 1000:
                // The loaded detail replaces the copy from the arguments. registType, team and org
                // are taken from it, so a later submit uses the loaded values.
                signInfo = event.signObj;
                registType = signInfo.registTp;
                TeamInfo teamInfo = signInfo.teamObj;
                // Without a team object, the team and org ids from the arguments are kept.
                if(teamInfo != null) {
                    teamId = teamInfo.getTeamId();
                    orgId = teamInfo.getOrgId();
                }
                fillForm();
                break;
            case 1001:
                showEventError(event);
                // A failed detail load shows the error and then closes the screen.
                finishActivity();
                break;
        }
    }

    @Subscribe
    public void onEvent(DictListEvent event) {
        if (event.presenter != presenter) {
            return;
        }
        switch (event.eventType) {
            case 1000:
                // clickedId still names the list being loaded at this point, because it is reset
                // only after this switch.
                if(clickedId == R.id.sil_relation) {
                    relationDicts = event.dictList;
                    showRelationPicker();
                } else if(clickedId == R.id.sil_nation){
                    nationDicts = event.dictList;
                    // The list fetched by loadData is only cached; the picker opens only if the
                    // user tapped the nation row in the meantime.
                    if(nationPending) {
                        showNationPicker();
                    }
                }
                break;
            case 1001:
                showEventError(event);
                break;
        }
        // deferredId is read before the reset so the waiting request survives it. clickedId must
        // be 0 before loadDict runs, or the call would be parked in deferredId again with nothing
        // left to start it. The queue advances on failure as well as on success.
        int nextId = deferredId;
        clickedId = 0;
        deferredId = 0;
        if (nextId != 0) {
            loadDict(nextId);
        }
    }

    @Subscribe
    public void onEvent(SignAddEvent event) {
        if (event.presenter != presenter) {
            return;
        }
        // Progress is dismissed for every event from this presenter, whether it reports success or
        // failure.
        dismissProgress();
        switch (event.eventType) {
            case 1000:
                // Keeping the returned id means a later tap on next submits with it, instead of
                // going straight to the package page.
                signId = event.signId;
                if(requestPending) {
                    requestPending = false;
                    // requestBundle is the bundle built by the tap that started this submit.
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

    @Subscribe
    public void onEvent(SignatureEvent event) {
        // Unlike the other handlers, this one has no presenter check, so any SignatureEvent of
        // type 1000 posted on the bus also closes this screen.
        switch (event.eventType) {
            case 1000:
                finishActivity();
                break;
        }
    }

    @Subscribe
    public void onEvent(SignListEvent event) {
        if (event.presenter != presenter) {
            return;
        }
        switch (event.eventType) {
            case 1000:
                String result = event.rtnMsg;
                // A message of two characters or fewer is treated as having no content, so no
                // dialog opens.
                if(result.length() > 2) {//有返回内容时弹出确认框
                    showConfirmDialog(result);
                }
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    /**
     * 显示选择监护人关系的对话框
     */
    private void showRelationPicker() {
        // The current text is passed as the preselected value. Picking a row updates both the
        // shown name and guardianRelationId, which is the id the next button checks.
        DictChooseDialog chooseDialog = new DictChooseDialog(getContext(), relationLayout.getValue(), relationDicts, new DictChooseDialog.DictSelectListener() {
            @Override
            public void onDictSelected(Dict dict, int position) {
                relationLayout.setValue(dict.getName());
                guardianRelationId = dict.dictId;
            }
        });
        chooseDialog.showAtBottom();
    }

    /**
     * 识别身份证文字信息
     */
    private void recognizeIdCard(String side) {//side为身份证正反面
        // When OCR is not ready or no photo path exists, this photo is not recognized and initOcr
        // is started instead.
        boolean ready = ISATApplication.ocrReady;//判断ocr初始化是否完成
        if (ready && !TextUtils.isEmpty(imagePath)) {
            IDCardParams param = new IDCardParams();
            param.setImageFile(new File(imagePath));
            // 设置身份证正反面
            param.setIdCardSide(side);
            // 设置方向检测
            param.setDetectDirection(true);
            // 设置图像参数压缩质量0-100
            param.setImageQuality(80);
            OCR.getInstance().recognizeIDCard(param, new OnResultListener<IDCardResult>() {
                @Override
                public void onResult(IDCardResult result) {
                    fillFromIdCard(result);
                }
                @Override
                public void onError(OCRError error) {
                    // The error toast is posted to the UI thread and is skipped when the fragment
                    // is no longer attached to an activity.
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
        } else {
            ISATApplication.getInstance().initOcr();
        }
    }

    /**
     * 打开身份证照片界面
     */
    public void openIdCardCamera() {
        dismissProgress();
        // A timestamped name gives each capture its own file under AppPaths.IMAGE_DIR, and the
        // path is kept for recognizeIdCard.
        imagePath = AppPaths.IMAGE_DIR + System.currentTimeMillis() + ".jpg";
        Intent intent = new Intent(getContext(), CameraActivity.class);
        intent.putExtra("outputFilePath", imagePath);
        intent.putExtra("nativeToken", OCR.getInstance().getLicense());
        intent.putExtra("nativeEnable", true);
        intent.putExtra("contentType", "IDCardFront");
        // onActivityResult checks request code 102 and the IDCardFront content type when the
        // camera returns.
        startActivityForResult(intent, 102);
    }

    /**
     * 填入图片的扫码信息
     *
     * @param result 扫描结果
     */
    public void fillFromIdCard(IDCardResult result) {
        // Each missing OCR field becomes an empty string, so the matching form field is
        // overwritten with a blank rather than keeping its old value.
        String name = "", nation = "", idcardNumber = "", address = "";
        name = result.getName() == null ? name : result.getName().toString();
        nation = result.getEthnic() == null ? nation : result.getEthnic().toString();
        idcardNumber = result.getIdNumber() == null ? idcardNumber : result.getIdNumber().toString();
        address = result.getAddress() == null ? address : result.getAddress().toString();

        // A tap on the user's card fills name, nation, ID and address, and a tap on the guardian's
        // card fills only ID and name. After any other last click the result is dropped.
        if (currentViewId == R.id.tv_card_user) {
            nameLayout.setValue(name);
            nationLayout.setValue(nation);
            // Setting the ID number fires idCardTextWatcher, which validates it and fills sex and
            // age.
            idCardLayout.setValue(idcardNumber);
            linkAddressLayout.setValue(address);
        } else if (currentViewId == R.id.tv_card_guardian) {
            idCardGuardianLayout.setValue(idcardNumber);
            guardianNameLayout.setValue(name);
        }
    }

    /**
     * 显示选择民族的对话框
     */
    public void showNationPicker() {
        // Cleared first, so a list that arrives later does not open the picker a second time.
        nationPending = false;
        DictChooseDialog chooseDialog = new DictChooseDialog(getContext(), nationLayout.getValue(), nationDicts, new DictChooseDialog.DictSelectListener() {
            @Override
            public void onDictSelected(Dict dict, int position) {
                nationLayout.setValue(dict.getName());
                nationId = dict.dictId;
            }
        });
        chooseDialog.showAtBottom();
    }

    TextWatcher idCardTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every change, including setValue calls from OCR or fillForm, revalidates the whole
            // number.
            onIdNumberChanged(s.toString());
        }
    };

    /**
     * 当身份证号码改变的时候
     *
     * @param idNumber 身份证号码
     */
    public void onIdNumberChanged(String idNumber) {
        // Uses the same idCardChecker as the next button, so the checker's sex and birthday follow
        // the latest text.
        String result = idCardChecker.validate(idNumber);
        if (result.equals("YES")) {
            // For a valid number, sex and age are derived from it, and existing signings are then
            // looked up by that number.
            sexLayout.setValue(idCardChecker.sex);
            ageLayout.setValue(String.valueOf(HealthUtils.ageFromBirthday(idCardChecker.getBirthday())));

            //按身份证号查询已有签约
            presenter.loadSignsByIdCard(idCardLayout.getEditText().getText().toString());

        } else {
            // The error toast appears only once the text is 18 characters long, so incomplete
            // input while typing clears sex and age without a message.
            if(idCardLayout.getEditText().getText().toString().length() == 18) {
                ToastUtil.show(getContext(), R.string.please_input_correct_idcard);
            }

            sexLayout.setValue("");
            ageLayout.setValue("");
        }
    }

    /**
     * 用签约详情填充表单
     */
    private void fillForm() {
        // A positive guardianRelation marks a minor. Checking the nonage option shows the guardian
        // block through the radio listener.
        long relationId = signInfo.guardianRelation;
        if(relationId > 0) {
            guardianRelationId = relationId;
            radioGroup.check(R.id.rb_nonage);
        } else {
            radioGroup.check(R.id.rb_adult);
        }

        // Set unconditionally; through the text watcher this also refreshes sex and age and
        // repeats the signing lookup.
        idCardLayout.setValue(signInfo.clientIdCard);
        if(!TextUtils.isEmpty(signInfo.clientName)) {
            nameLayout.setValue(signInfo.clientName);
        }

        if(!TextUtils.isEmpty(signInfo.clientNation)) {
            nationLayout.setValue(signInfo.clientNation);
            // The next button recomputes the nation id from the shown name, so the value stored
            // here does not decide submission.
            nationId = presenter.findDictIdByName(nationLayout.getValue(), nationDicts);
        }

        if(!TextUtils.isEmpty(signInfo.guardianIdCard)) {
            idCardGuardianLayout.setValue(signInfo.guardianIdCard);
        }

        if(!TextUtils.isEmpty(signInfo.guardianRelationName)) {
            relationLayout.setValue(signInfo.guardianRelationName);
        }

        if(!TextUtils.isEmpty(signInfo.linkTel)) {
            linkPhoneLayout.setValue(signInfo.linkTel);
        }
        if(!TextUtils.isEmpty(signInfo.spareTel)) {
            addressLayout.setValue(signInfo.spareTel);
        }
        if(!TextUtils.isEmpty(signInfo.linkAddress)) {
            linkAddressLayout.setValue(signInfo.linkAddress);
        }

        if(!TextUtils.isEmpty(signInfo.guardianName)) {
            guardianNameLayout.setValue(signInfo.guardianName);
        }
    }

    /**
     * 显示确认提交对话框
     *
     * @param msg 对话框内容
     */
    private void showConfirmDialog(String msg) {
        // Both buttons only close the dialog; nothing is submitted from here.
        CustomDialog dialog = new CustomDialog(getContext());
        dialog.show();
        dialog.setMessage(msg, null);
        dialog.setNegativeButton(getString(R.string.cancel_sign), ContextCompat.getColor(getContext(), R.color.black),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.setPositiveButton(getString(R.string.sign_continue), ContextCompat.getColor(getContext(), R.color.colorPrimary),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
    }
}
