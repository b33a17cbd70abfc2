/*
 * Shows and edits one family member's profile. onCreate looks the record up by the familyId
 * argument. loadData asks for the relation dictionary if none is held yet and fills the form
 * through showFamilyInfo. The commit click copies the form back into that same FamilyInfo object
 * and passes it to the presenter for update. Height, weight and blood type are kept in fields
 * beside the views, because the pickers report values that the shown text does not hold exactly.
 * Results arrive as bus events and are used only when they carry this fragment's own presenter; a
 * successful update asks a FamilyDetailActivity host to reload.
 */
package com.valdeza.counselor.ui.family;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.DictListEvent;
import com.valdeza.counselor.event.FamilyDataUpdateEvent;
import com.valdeza.counselor.model.entity.Dict;
import com.valdeza.counselor.model.entity.family.FamilyInfo;
import com.valdeza.counselor.ui.activity.FamilyDetailActivity;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.FamilyPresenter;
import com.valdeza.counselor.ui.widget.UserInfoItem;
import com.valdeza.counselor.ui.widget.dialog.DictChooseDialog;
import com.valdeza.counselor.ui.widget.dialog.RulerDialog;
import com.valdeza.counselor.ui.widget.dialog.SexChooseDialog;
import com.valdeza.counselor.util.DateUtils;
import com.valdeza.counselor.util.IdCardValidator;
import com.valdeza.lib.util.ToastUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class FamilyDataFragment extends BaseFragment<FamilyPresenter> implements View.OnClickListener,
        DictChooseDialog.DictSelectListener, RulerDialog.OnRulerConfirmListener {

    UserInfoItem relationItem, sexItem, birthItem, heightItem, weightItem, bloodItem;
    EditText nameEdit, idCardEdit, linkEdit;
    TextView authTip, commitButton;
    /**
     * Null until a DictListEvent success arrives; while it is null, both loadData and the relation
     * click ask the presenter for it.
     */
    List<Dict> dictList;
    /**
     * familyId comes from the arguments. Height is stored as ten times the centimetre value and
     * weight as a thousand times the kilogram value, so 172.4 cm becomes 1724 and 65.5 kg becomes
     * 65500.
     */
    long familyId, height, weight;
    String bloodType;
    FamilyInfo familyInfo;
    /**
     * Starts true, so every edit click is ignored until showFamilyInfo has worked out the real
     * state from a loaded record.
     */
    boolean readOnly = true;


    /**
     * Fires on every edit of the ID card field, including the setText in showFamilyInfo, so sex
     * and birth date follow the number once it becomes valid; partial input leaves them as they
     * were.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String idCard = s.toString();
            fillFromIdCard(idCard);
        }
    };

    @Override
    public FamilyPresenter createPresenter() {
        return new FamilyPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            familyId = arguments.getLong("familyId");
            // If findFamily gives null, familyInfo stays null and showFamilyInfo later returns
            // without touching the form.
            familyInfo = FamilyPresenter.findFamily(familyId);

        }
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_family_data;
    }

    @Override
    public void loadData() {
        if (dictList == null) {
            // Only the relation picker needs the dictionary; the answer comes back later through
            // onEvent(DictListEvent).
            presenter.loadDictList();
        }
        showFamilyInfo(familyInfo);
    }

    @Override
    public void initData() {
        relationItem = (UserInfoItem) rootView.findViewById(R.id.item_relation);
        nameEdit = (EditText) rootView.findViewById(R.id.et_name);
        idCardEdit = (EditText) rootView.findViewById(R.id.et_idcard);
        sexItem = (UserInfoItem) rootView.findViewById(R.id.item_sex);
        birthItem = (UserInfoItem) rootView.findViewById(R.id.item_birth);
        heightItem = (UserInfoItem) rootView.findViewById(R.id.item_height);
        weightItem = (UserInfoItem) rootView.findViewById(R.id.item_weight);
        bloodItem = (UserInfoItem) rootView.findViewById(R.id.item_blood);
        linkEdit = (EditText) rootView.findViewById(R.id.et_link);
        commitButton = (TextView) rootView.findViewById(R.id.tv_commit);
        authTip = (TextView) rootView.findViewById(R.id.tv_auth);
        relationItem.setOnClickListener(this);
        sexItem.setOnClickListener(this);
        birthItem.setOnClickListener(this);
        heightItem.setOnClickListener(this);
        weightItem.setOnClickListener(this);
        bloodItem.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        idCardEdit.addTextChangedListener(textWatcher);
        super.initData();
    }

    public void showFamilyInfo(FamilyInfo familyInfo) {
        if (familyInfo == null)
            return;
        this.familyInfo = familyInfo;
        // A member linked to a user account (userId above zero) is locked unless
        // userDataEditStatus is 1. For example, userId 8 with status 0 gives readOnly true, while
        // userId 0 is never read-only.
        readOnly = familyInfo.userId > 0 && familyInfo.userDataEditStatus != 1;
        relationItem.setValue(familyInfo.familyRelationName);
        nameEdit.setText(familyInfo.name);
        if (TextUtils.isEmpty(familyInfo.birth))
            birthItem.setValueHint(R.string.please_chose);
        else
            birthItem.setValue(familyInfo.birth);

        // Any gender code other than 1 or 0 shows the please-choose text as the value, and
        // getGender later maps that text back to -1.
        if (getGenderText(familyInfo.gender).equals(getString(R.string.other)))
            sexItem.setValue(getString(R.string.please_chose));
        else
            sexItem.setValue(getGenderText(familyInfo.gender));
        height = familyInfo.height;
        // Integer division drops the tenth, so 1724 shows as 172cm; zero or less counts as unset
        // and shows the setting hint.
        if (height > 0)
            heightItem.setValue(height / 10 + "cm");
        else
            heightItem.setValueHint(R.string.go_setting);
        weight = familyInfo.weight;
        // Float division keeps the fraction, so 65500 shows as 65.5kg.
        if (weight > 0)
            weightItem.setValue(weight / 1000f + "kg");
        else
            weightItem.setValueHint(R.string.go_setting);
        bloodType = familyInfo.blood;
        if (TextUtils.isEmpty(bloodType))
            bloodItem.setValueHint(R.string.go_select);
        else
            bloodItem.setValue(bloodType);
        // The field gets the display form from getShowCard, but fillFromIdCard below gets the
        // stored idCard, so sex and birth come from the stored number.
        String show = familyInfo.getShowCard();
        if (!TextUtils.isEmpty(show))
            idCardEdit.setText(show);
        fillFromIdCard(familyInfo.idCard);
        // An idCardVerifyStatus of 1 marks the card as verified; only then is the tip shown.
        authTip.setVisibility(familyInfo.idCardVerifyStatus == 1 ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(familyInfo.link))
            linkEdit.setText(familyInfo.link);
        commitButton.setVisibility(readOnly ? View.GONE : View.VISIBLE);
        // A verified card locks name and ID card even on an editable record, which matches the sex
        // and birth checks in onClick. The contact field is locked only when the whole record is
        // read-only.
        if (readOnly || familyInfo.idCardVerifyStatus == 1) {//不可修改时锁住姓名和身份证
            lockEditText(nameEdit);
            lockEditText(idCardEdit);
            if (readOnly)//全部锁住
                lockEditText(linkEdit);
        }
    }

    //锁住编辑框
    public void lockEditText(EditText editText) {
        // Taking away focus in both modes keeps the keyboard from opening, while the text still
        // shows and can still be set from code.
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        editText.setCursorVisible(false);
    }

    //根据身份证填信息
    public void fillFromIdCard(String idCard) {
        IdCardValidator validator = new IdCardValidator();
        // The validator's sex and getBirthday are read only after validate returns the string YES;
        // any other result leaves both items unchanged.
        if (validator.validate(idCard).equals("YES")) {
            sexItem.setValue(validator.sex);
            birthItem.setValue(validator.getBirthday());
        }
    }

    @Subscribe
    public void onEvent(DictListEvent event) {
        // The bus delivers to every subscriber, so events from other presenters are dropped by
        // comparing references; 1000 marks success and 1001 failure.
        if (event.presenter != presenter)
            return;
        switch (event.eventType) {
            case 1000:
                // The list is stored before removeSelf is called on it, so dictList refers to
                // whatever that call leaves in the list.
                dictList = event.dictList;
                presenter.removeSelf(dictList);
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Subscribe
    public void onEvent(FamilyDataUpdateEvent event) {
        if (event.presenter != presenter)
            return;
        // Closes the progress started by the commit click, on success and on failure alike.
        dismissProgress();
        switch (event.eventType) {
            case 1000:
                // Only a FamilyDetailActivity host is asked to reload the record; in any other
                // host the fragment just drops the progress.
                if (getActivity() != null && getActivity() instanceof FamilyDetailActivity)
                    ((FamilyDetailActivity) getActivity()).requestFamilyInfo();

                break;
            case 1001:
                showEventError(event);
                break;
        }
    }


    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // Every branch returns without doing anything while readOnly is true.
        switch (v.getId()) {
            case R.id.item_relation://关系
                // Once a user account is linked, the relation stays fixed even if the rest of the
                // record can be edited.
                if (readOnly || familyInfo.userId > 0)//已关联用户的不可修改关系
                    return;
                // Without the dictionary, the click requests it again and shows a tip instead of
                // the picker, so the user must click again after it loads.
                if (dictList == null) {
                    presenter.loadDictList();
                    ToastUtil.show(getContext(), R.string.get_data_tip);
                } else
                    showRelationPicker();
                break;
            case R.id.item_sex://性别
                // Sex follows a verified ID card, so it is locked when idCardVerifyStatus is 1;
                // birth below uses the same rule.
                if (readOnly || familyInfo.idCardVerifyStatus == 1)
                    return;
                showGenderPicker();
                break;
            case R.id.item_birth://生日
                if (readOnly || familyInfo.idCardVerifyStatus == 1)
                    return;
                showBirthPicker(birthItem.getValue());
                break;
            case R.id.item_height://身高
                if (readOnly)
                    return;
                // The tags 101 and 102 are handed back as unit in onConfirm, which is how one
                // callback tells height from weight.
                new RulerDialog(getContext(), height, 101, this).showAtBottom();
                break;
            case R.id.item_weight://体重
                if (readOnly)
                    return;
                new RulerDialog(getContext(), weight, 102, this).showAtBottom();
                break;
            case R.id.item_blood://血型
                if (readOnly)
                    return;
                // The fragment itself is the listener, so the choice lands in onDictSelected
                // below.
                new DictChooseDialog(getContext(), bloodType, R.array.blood_array, this).showAtBottom();
                break;
            case R.id.tv_commit://提交
                if (readOnly)
                    return;
                // A verified card is never re-sent from the field. An unverified one may be left
                // empty, but non-empty text must validate before anything is saved.
                if (familyInfo.idCardVerifyStatus != 1) {
                    String idCard = idCardEdit.getText().toString();
                    IdCardValidator idCardValidator = new IdCardValidator();
                    if (!TextUtils.isEmpty(idCard) && !idCardValidator.validate(idCard).equals("YES")) {
                        ToastUtil.show(getContext(), R.string.please_input_correct_idcard);
                        return;
                    }
                    familyInfo.idCard = idCardEdit.getText().toString();
                }
                // The form is written straight into the shared familyInfo object, so its fields
                // change even if the update then fails.
                showLoading();
                familyInfo.name = nameEdit.getText().toString();
                // getGender gives -1 while the sex item still shows the please-choose text.
                familyInfo.gender = getGender();
                familyInfo.birth = birthItem.getValue();
                familyInfo.link = linkEdit.getText().toString();
                familyInfo.height = height;
                familyInfo.weight = weight;
                familyInfo.blood = bloodType;
                // Only the name is read from the view here; the familyRelation id was already set
                // by showRelationPicker's callback.
                familyInfo.familyRelationName = relationItem.getValue();
                presenter.updateFamily(familyInfo);
                break;
        }
    }

    /**
     * Maps 1 to man, 0 to women and any other code to other; getGender reverses this by matching
     * the same strings.
     */
    public String getGenderText(int gender) {
        if (gender == 1) {
            return getString(R.string.man);
        } else if (gender == 0) {
            return getString(R.string.women);
        } else {
            return getString(R.string.other);
        }
    }

    /**
     * Reads the shown text back, so it depends on the sex item holding exactly one of these
     * strings; any other text, including the please-choose text, gives -1.
     */
    public int getGender() {
        if (sexItem.getValue().equals(getString(R.string.man))) {
            return 1;
        } else if (sexItem.getValue().equals(getString(R.string.women))) {
            return 0;
        }
        return -1;
    }

    private void showGenderPicker() {
        // Starts on the current sex code. The callback only updates the view, and commit reads it
        // back through getGender.
        SexChooseDialog dialog = new SexChooseDialog(getContext(), getGender(), new SexChooseDialog.SexSelectListener() {
            @Override
            public void onSexSelected(int sex) {
                sexItem.setValue(getGenderText(sex));
            }
        });
        dialog.showAtBottom();
    }

    private void showRelationPicker() {
        // Unlike the blood-type dialog, this one has its own listener, which sets both the shown
        // name and the familyRelation id.
        DictChooseDialog dialog = new DictChooseDialog(getContext(), relationItem.getValue(), dictList, new DictChooseDialog.DictSelectListener() {
            @Override
            public void onDictSelected(Dict dict, int idx) {
                relationItem.setValue(dict.dictName);
                familyInfo.familyRelation = dict.dictId;
            }
        });
        dialog.showAtBottom();
    }

    /**
     * Only year, month and day columns are shown. The picker opens on dateStr as parsed by
     * DateUtils.parseDate, and the chosen date is written back through DateUtils.formatDate.
     */
    public void showBirthPicker(String dateStr) {
        TimePickerView pickerView = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                birthItem.setValue(DateUtils.formatDate(date.getTime()));
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
                .isCenterLabel(false)
                .setTextColorOut(ContextCompat.getColor(getContext(), R.color.black))
                .setSubmitColor(ContextCompat.getColor(getContext(), R.color.colorPrimary))
                .setCancelColor(ContextCompat.getColor(getContext(), R.color.colorPrimary))
                .setTitleColor(ContextCompat.getColor(getContext(), R.color.black))
                .setDividerColor(ContextCompat.getColor(getContext(), R.color.line))
                .setLineSpacingMultiplier(2.0F)
                .build();
        Date date = DateUtils.parseDate(dateStr);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        pickerView.setDate(calendar);
        pickerView.show();
    }


    @Override
    public void onDictSelected(Dict dict, int idx) {
        // The chosen name is both shown and kept in bloodType, which commit sends.
        bloodType = dict.dictName;
        bloodItem.setValue(bloodType);
    }

    @Override
    public void onConfirm(float length, int unit) {
        // length is in the dialog's units. Height 172.4 becomes 1724 and shows as 172cm; weight
        // 65.5 becomes 65500 and shows as 65.5kg.
        if (unit == 101) {
            height = Math.round(length * 10);
            heightItem.setValue(Math.round(length) + "cm");
        } else if (unit == 102) {
            weight = Math.round(length * 1000);
            weightItem.setValue(length + "kg");
        }
    }
}
