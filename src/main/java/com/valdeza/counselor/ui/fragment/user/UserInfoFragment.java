/*
 * Edits the signed-in user's profile. It fills a form from a UserInfo, lets each row be changed
 * through dialogs, pickers or input screens, and submits the form through UserInfoPresenter. Edits
 * come back through activity results, dialog callbacks and EventBus events, and are held in the
 * row views plus the height, weight and blood fields until submitInfo reads them. Placeholder
 * texts in rows stand for "no value" and become null on submit. Once an ID card is authenticated,
 * sex, birthday and the ID row are locked, and the user name is locked once it is also set. An
 * avatar change goes through the picker, then a crop, then an upload whose result is matched by a
 * fixed tag.
 */
package com.valdeza.counselor.ui.fragment.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.config.AppPaths;
import com.valdeza.counselor.event.FileUploadEvent;
import com.valdeza.counselor.event.MyInfoEvent;
import com.valdeza.counselor.event.UpdateUserInfoEvent;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.Dict;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.settings.UserInputFragment;
import com.valdeza.counselor.ui.presenter.UserInfoPresenter;
import com.valdeza.counselor.ui.widget.UserInfoItem;
import com.valdeza.counselor.ui.widget.dialog.DictChooseDialog;
import com.valdeza.counselor.ui.widget.dialog.PhotoMenuDialog;
import com.valdeza.counselor.ui.widget.dialog.RulerDialog;
import com.valdeza.counselor.ui.widget.dialog.SexChooseDialog;
import com.valdeza.counselor.util.AvatarResources;
import com.valdeza.counselor.util.DateUtils;
import com.valdeza.counselor.util.FileUtil;
import com.valdeza.counselor.util.IdCardValidator;
import com.valdeza.counselor.util.ImageUtil;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.lib.util.ToastUtil;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ViewInject;

public class UserInfoFragment extends BaseFragment<UserInfoPresenter> implements View.OnClickListener, DictChooseDialog.DictSelectListener, RulerDialog.OnRulerConfirmListener {

    /**
     * Comes from the "userInfo" argument when one is given, else from the application's current
     * user; onResume then replaces it with the application's user.
     */
    UserInfo userInfo;
    @ViewInject(R.id.item_nickName)
    UserInfoItem nickNameItem;
    @ViewInject(R.id.item_sex)
    UserInfoItem sexItem;
    @ViewInject(R.id.item_bir)
    UserInfoItem birItem;
    @ViewInject(R.id.item_height)
    UserInfoItem heightItem;
    @ViewInject(R.id.item_weight)
    UserInfoItem weightItem;
    @ViewInject(R.id.item_blood)
    UserInfoItem bloodItem;
    @ViewInject(R.id.item_bind_phone)
    UserInfoItem bindPhoneItem;

    @ViewInject(R.id.item_userName)
    UserInfoItem userNameItem;
    @ViewInject(R.id.item_user_auth)
    UserInfoItem userAuthItem;
    @ViewInject(R.id.tv_auth)
    TextView authView;

    ImageView avatarView;
    RelativeLayout avatarLayout;
    /**
     * Stored in tenths of a centimetre: 1756 shows as 175cm, because loadData uses integer
     * division.
     */
    long height;
    /**
     * Stored in grams: 65500 shows as 65.5kg.
     */
    long weight;
    String blood;
    /**
     * Single file that the crop writes and the crop result reads back; each new avatar overwrites
     * it.
     */
    String avatarPath = AppPaths.IMAGE_DIR + "promoAva.jpg";

    @Override
    public void loadData() {
        LogUtil.i("initData userInfo：" + userInfo);
        if (userInfo == null) {
            return;
        }
        int defaultDrawable = AvatarResources.getDefaultAvatar(userInfo.gender, false);
        ImageLoaderProvider.getInstance().display(getContext(), avatarView, Uri.parse(userInfo.getPhotoUrl()), true, defaultDrawable, defaultDrawable);

        nickNameItem.setValue(userInfo.nickName);
        if (TextUtils.isEmpty(userInfo.userName)) {
            userNameItem.setValue(getString(R.string.please_input));
        } else {
            userNameItem.setValue(userInfo.userName);
        }
        if (TextUtils.isEmpty(userInfo.birth)) {
            birItem.setValue(getString(R.string.please_chose));
        } else {
            birItem.setValue(userInfo.birth);
        }

        // Any gender other than 1 or 0 maps to the "other" text, which the row shows as the
        // please-choose placeholder instead.
        if (genderText(userInfo.gender).equals(getString(R.string.other))) {
            sexItem.setValue(getString(R.string.please_chose));
        } else {
            sexItem.setValue(genderText(userInfo.gender));
        }
        height = userInfo.height;
        if (height > 0) {
            heightItem.setValue((height / 10) + "cm");
        } else {
            heightItem.setValue(getString(R.string.go_setting));
        }
        weight = userInfo.weight;
        if (weight > 0) {
            weightItem.setValue((weight / 1000f) + "kg");
        } else {
            weightItem.setValue(getString(R.string.go_setting));
        }
        blood = userInfo.blood;
        if (TextUtils.isEmpty(blood)) {
            bloodItem.setValue(getString(R.string.go_select));
        } else {
            bloodItem.setValue(blood);
        }
        bindPhoneItem.setValue(userInfo.getBindPhone());
        updateAuthState(userInfo.idCardAuth);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_user_info;
    }

    @Override
    public int getMenuId() {
        return R.menu.save_menu;
    }

    @Override
    public void initData() {
        // The avatar views are looked up by hand, while the other rows come from the @ViewInject
        // fields; every row routes its taps to onClick.
        avatarLayout = rootView.findViewById(R.id.re_ava);
        avatarView = rootView.findViewById(R.id.iv_ava);

        avatarLayout.setOnClickListener(this);
        nickNameItem.setOnClickListener(this);
        sexItem.setOnClickListener(this);
        birItem.setOnClickListener(this);
        userNameItem.setOnClickListener(this);
        bindPhoneItem.setOnClickListener(this);
        userAuthItem.setOnClickListener(this);
        heightItem.setOnClickListener(this);
        weightItem.setOnClickListener(this);
        bloodItem.setOnClickListener(this);
        super.initData();
    }

    /**
     * Placeholder texts become null so they are not saved as real values. When the auth label is
     * visible, the stored idCardAuth is sent as the card; otherwise the value typed into the ID
     * row is sent.
     */
    public void submitInfo() {
        String birString = birItem.getValue();
        if (birString.equals(getString(R.string.please_chose))) {
            birString = null;
        }
        String userNameString = userNameItem.getValue();
        if (userNameString.equals(getString(R.string.please_input))) {
            userNameString = null;
        }

        presenter.updateUserInfo(nickNameItem.getValue(), getSexValue(), birString, userNameString, height, weight, blood, authView.isShown() ? userInfo.idCardAuth : userAuthItem.getValue(), userInfo.idCardAuth);
    }

    /**
     * Maps the sex row text back to a code: man 1, women 0, and anything else, including the
     * placeholder, -1. genderText does the reverse.
     */
    public int getSexValue() {
        if (sexItem.getValue().equals(getString(R.string.man))) {
            return 1;
        } else if (sexItem.getValue().equals(getString(R.string.women))) {
            return 0;
        }
        return -1;
    }

    @Override
    public UserInfoPresenter createPresenter() {
        return new UserInfoPresenter();
    }

    private void showSexDialog() {
        // The dialog opens with the current code preselected. The picked code is written back as
        // text, so getSexValue can read it again.
        new SexChooseDialog(getContext(), getSexValue(), new SexChooseDialog.SexSelectListener() {
            @Override
            public void onSexSelected(int sex) {
                sexItem.setValue(genderText(sex));
            }
        }).showAtBottom();
    }

    /**
     * Takes the birthday row text and shows a picker with only year, month and day wheels; the
     * chosen date is formatted by DateUtils back into the row.
     */
    public void showBirthPicker(String time) {

        com.bigkoo.pickerview.TimePickerView.Builder timePickerBuilder = new com.bigkoo.pickerview.TimePickerView.Builder(getActivity(), new com.bigkoo.pickerview.TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                birItem.setValue(DateUtils.formatDate(date.getTime()));
            }
        });
        timePickerBuilder.setType(new boolean[]{true, true, true, false, false, false});
        timePickerBuilder.setLabel("年", "月", "日", "", "", "");
        timePickerBuilder.isCenterLabel(false);
        timePickerBuilder.setTextColorOut(ContextCompat.getColor(getContext(), R.color.black));
        timePickerBuilder.setSubmitColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        timePickerBuilder.setCancelColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        timePickerBuilder.setTitleColor(ContextCompat.getColor(getContext(), R.color.black));
        timePickerBuilder.setDividerColor(ContextCompat.getColor(getContext(), R.color.line));
        timePickerBuilder.setLineSpacingMultiplier(2f);
        com.bigkoo.pickerview.TimePickerView timePickerView = timePickerBuilder.build();
        Date date = DateUtils.parseDate(time);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        timePickerView.setDate(calendar);
        timePickerView.show();
    }

    /**
     * The auth label is shown only for a non-empty card value, and this label's visibility is what
     * submitInfo and onCommitClicked check.
     */
    private void updateAuthState(String showCard) {
        boolean authed = false;
        if (!TextUtils.isEmpty(showCard)) {
            authed = true;
        }
        authView.setVisibility((authed ? View.VISIBLE : View.GONE));
        updateAuth(showCard, true);
    }

    /**
     * With setShowCard true the row shows userInfo.getShowCard(); otherwise it shows the given
     * idCard. Either way idCard itself is validated.
     */
    public void updateAuth(String idCard, boolean setShowCard) {
        if (setShowCard) {
            userAuthItem.setValue(userInfo.getShowCard());
        } else {
            userAuthItem.setValue(idCard);
        }
        // A valid ID card number also fills in sex and birthday
        IdCardValidator validator = new IdCardValidator();
        if (validator.validate(idCard).equals("YES")) {
            sexItem.setValue(validator.sex);
            birItem.setValue(validator.getBirthday());
        }
    }

    /**
     * Picks one image from the camera or the gallery. Camera output goes to the app image folder,
     * and the result returns with request code 188.
     */
    public void openPictureSelector(boolean openCamera) {
        PictureSelector pictureSelector = PictureSelector.create(this);
        PictureSelectionModel selectionModel;
        if (openCamera) {
            selectionModel = pictureSelector.openCamera(PictureMimeType.ofImage());
        } else {
            selectionModel = pictureSelector.openGallery(PictureMimeType.ofImage()).isCamera(false);
        }
        selectionModel.selectionMode(1).setOutputCameraPath(AppPaths.IMAGE_DIR).forResult(188);
    }

    @Override
    public void onCommitClicked() {
        if (!authView.isShown()) {
            String userAuthString = userAuthItem.getValue();
            IdCardValidator validator = new IdCardValidator();
            if (!TextUtils.isEmpty(userAuthString) && !validator.validate(userAuthString).equals("YES")) {
                ToastUtil.show(getContext(), R.string.please_input_correct_idcard);
                return;
            }
        }
        submitInfo();
    }

    @Override
    public String getTitle() {
        return getString(R.string.user_info);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i("onActivityResult requestCode:" + requestCode + "  resultCode:" + resultCode);

        // The "content" extra is read before the result code is checked; a cancelled screen
        // returns without changing any row.
        String result = null;
        if (data != null) {
            result = data.getStringExtra("content");
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Codes 100 to 103 match the ones onClick uses to start the input screens for nick
            // name, user name, ID card and bound phone.
            case 100:
                nickNameItem.setValue(result);
                break;
            case 101:
                userNameItem.setValue(result);
                break;
            case 102:
                // A typed ID card is shown as entered and, if it validates, also fills in sex and
                // birthday.
                updateAuth(result, false);
                break;
            case 103:
                bindPhoneItem.setValue(result);
                break;
            // Picker result: only the first chosen image is cropped into avatarPath.
            case 188:
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size() > 0) {
                    String path = selectList.get(0).getPath();
                    ImageUtil.startCrop(this, FileUtil.getFileUri(getContext(), new File(path)), avatarPath);
                }
                break;
            // Crop result: the image is read back from avatarPath, shown at once and uploaded with
            // tag 1004100100, which onEvent(FileUploadEvent) checks. If the file does not decode,
            // handling ends with nothing changed.
            case 909:
                if (data != null) {
                    Uri uri = Uri.fromFile(new File(avatarPath));
                    Bitmap bitmap = ImageUtil.decodeBitmap(uri);
                    if (bitmap == null) {
                        return;
                    }
                    avatarView.setImageBitmap(bitmap);
                    presenter.uploadImage(bitmap, 1004100100L);
                }
                break;
            default:
                break;
        }
    }

    public String genderText(int gender) {
        String genderText = "";
        if (gender == 1) {
            genderText = getString(R.string.man);
        } else if (gender == 0) {
            genderText = getString(R.string.women);
        } else {
            genderText = getString(R.string.other);
        }
        return genderText;
    }

    @Override
    public void onClick(View view) {
        // Uses the application's user, not the field, to decide which rows are locked; this local
        // shadows the field for the whole switch.
        Bundle bundle = new Bundle();
        UserInfo userInfo = ISATApplication.getUserInfo();
        switch (view.getId()) {
            case R.id.re_ava:
                new PhotoMenuDialog(getContext(), this).showAtBottom();
                break;
            case R.id.item_nickName:
                bundle.putString("content", nickNameItem.getValue());
                bundle.putInt("type", 100);
                Navigator.startCommonActivityForResult(getActivity(), UserInputFragment.class.getName(), bundle, 100);
                break;
            case R.id.item_sex:
                // Sex and birthday are locked once an ID card is authenticated, since a valid card
                // already supplies them.
                if (!TextUtils.isEmpty(userInfo.idCardAuth)) {
                    break;
                }
                showSexDialog();
                break;
            case R.id.item_bir:
                if (!TextUtils.isEmpty(userInfo.idCardAuth)) {
                    break;
                }
                showBirthPicker(birItem.getValue());
                break;
            case R.id.item_userName:
                // After authentication, the user name stays editable only while it is still empty.
                if (!TextUtils.isEmpty(userInfo.idCardAuth) && !TextUtils.isEmpty(userInfo.userName)) {
                    break;
                }
                bundle.putString("content", userNameItem.getValue());
                bundle.putInt("type", 101);
                Navigator.startCommonActivityForResult(getActivity(), UserInputFragment.class.getName(), bundle, 101);

                break;
            case R.id.item_bind_phone:
                bundle.putLong("type", 1000100112L);
                startActivityForResult(Navigator.buildCommonIntentWithBundle(getContext(), PhoneChangeFragment.class.getName(), bundle), 103);
                break;
            case R.id.item_user_auth:
                if (!TextUtils.isEmpty(userInfo.idCardAuth)) {
                    break;
                }
                bundle.putString("content", userAuthItem.getValue());
                bundle.putInt("type", 102);
                Navigator.startCommonActivityForResult(getActivity(), UserInputFragment.class.getName(), bundle, 102);
                break;
            case R.id.item_height:
                // Tags 101 and 102 tell onConfirm which value the ruler set; the stored height or
                // weight is passed in as the starting value.
                new RulerDialog(getContext(), height, 101, this).showAtBottom();
                break;
            case R.id.item_weight:
                new RulerDialog(getContext(), weight, 102, this).showAtBottom();
                break;
            case R.id.item_blood:
                new DictChooseDialog(getContext(), blood, R.array.blood_array, this).showAtBottom();
                break;
            // Menu ids from PhotoMenuDialog, which was given this fragment as its listener:
            // tv_menu1 opens the camera, tv_menu2 the gallery, and tv_menu3 previews the current
            // photo.
            case R.id.tv_menu1:
                openPictureSelector(true);
                break;
            case R.id.tv_menu2:
                openPictureSelector(false);
                break;
            case R.id.tv_menu3:
                if (userInfo != null) {
                    String path = userInfo.getPhotoUrl();
                    List<LocalMedia> selectList = new ArrayList<>();
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(path);
                    selectList.add(localMedia);
                    PictureSelector.create(this).externalPicturePreview(0, selectList);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Arguments are read here, before any view work, so loadData has a user to fill the form
        // from.
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            userInfo = bundle.getParcelable("userInfo");
        }
        if (userInfo == null) {
            userInfo = ISATApplication.getUserInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the application's user on every resume and refreshes the auth rows only when an
        // ID card is authenticated.
        userInfo = ISATApplication.getUserInfo();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.idCardAuth)) {
            updateAuthState(userInfo.idCardAuth);
        }
    }

    @Subscribe
    public void onEvent(FileUploadEvent event) {
        // Only uploads tagged with the avatar tag are handled, so other uploads on the same event
        // type pass through.
        if (event.tabId != 1004100100L) {
            return;
        }
        dismissProgress();
        switch (event.eventType) {
            case 1000:
                ToastUtil.show(getContext(), R.string.upload_user_photo_success);
                UserInfo userInfo = ISATApplication.getUserInfo();
                if (userInfo != null) {
                    // The new URL is written to the application's user, so later reads of it see
                    // the new photo.
                    userInfo.setPhotoUrl(event.fileUrl);
                }
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Override
    public void onDictSelected(Dict dictInfo, int tag) {
        blood = dictInfo.dictName;
        bloodItem.setValue(blood);
    }

    @Override
    public void onConfirm(float value, int tag) {
        if (tag == 101) {
            // Example: a height of 175.6 stores 1756 and shows 176cm; a weight of 65.5 stores
            // 65500 and shows 65.5kg.
            height = Math.round(value * 10);
            heightItem.setValue(Math.round(value) + "cm");
        } else if (tag == 102) {
            weight = Math.round(value * 1000);
            weightItem.setValue(value + "kg");
        }
    }

    @Subscribe
    public void onEvent(UpdateUserInfoEvent event) {
        // Runs for an update event from any presenter. On success the form values are copied into
        // the application's user, with placeholders turned into null, and the screen closes.
        switch (event.eventType) {
            case 1000:
                UserInfo userInfo = ISATApplication.getUserInfo();
                if (userInfo != null) {
                    userInfo.nickName = nickNameItem.getValue();
                    userInfo.userName = userNameItem.getValue().equals(getString(R.string.please_input)) ? null : userNameItem.getValue();
                    userInfo.gender = getSexValue();
                    userInfo.birth = birItem.getValue().equals(getString(R.string.please_chose)) ? null : birItem.getValue();
                    userInfo.idCard = userAuthItem.getValue();
                    // The height item's text carries a "cm" suffix, so the height field is stored.
                    userInfo.height = height;
                }
                ToastUtil.show(getContext(), R.string.edit_person_info_success);
                getActivity().finish();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Subscribe
    public void onEvent(MyInfoEvent event) {
        // Type 1002 asks the presenter for fresh details of this user.
        if (event.eventType == 1002) {
            presenter.loadUserInfoDetail(userInfo.userId);
        }
    }
}
