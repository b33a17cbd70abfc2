/*
 * Shows the health document of one user or family member: the profile header, then cards for blood
 * pressure, blood sugar, weight, mood, food, sport, medication, hospital records and diary.
 * onCreate copies profile data out of a UserInfo or FamilyInfo argument into plain fields,
 * initData binds every view, and loadData fills the header and shows the cards only when
 * publicStatus is 1. onResume then asks the presenter for health data by familyId, and the result
 * arrives as an EventBus HealthDataEvent whose show methods either fill a card or hide it. Tapping
 * a card opens a history/list page or an add page, depending on whether the card holds data. The
 * menu button asks the presenter to switch public status, and the answer arrives as a
 * DocumentUpdateEvent.
 */
package com.valdeza.counselor.ui.health;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.DocumentUpdateEvent;
import com.valdeza.counselor.event.HealthDataEvent;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.HealthDataPresenter;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.HealthUtils;
import com.valdeza.counselor.util.IdCardValidator;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.counselor.model.entity.HealthDiary;
import com.valdeza.counselor.model.entity.MedicineInfo;
import com.valdeza.counselor.model.entity.MedicineLog;
import com.valdeza.counselor.model.entity.document.BloodPressure;
import com.valdeza.counselor.model.entity.document.BloodSugar;
import com.valdeza.counselor.model.entity.document.Food;
import com.valdeza.counselor.model.entity.document.MotionInfo;
import com.valdeza.counselor.model.entity.document.Sport;
import com.valdeza.counselor.model.entity.document.Weight;
import com.valdeza.counselor.model.entity.family.FamilyInfo;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.lib.util.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 用户/家庭成员 健康档案 fragment
 */
public class HealthDocumentFragment extends BaseFragment<HealthDataPresenter> implements View.OnClickListener {

    /**
     * Display name; set first from the "name" argument and replaced by the name in the UserInfo or
     * FamilyInfo when either is present.
     */
    String docName;
    String photoUrl;
    /**
     * Gender code: 1 shows the male icon and 0 the female icon in loadData; any other value, such
     * as -1 from genderToCode, leaves the icon unchanged.
     */
    int gender;
    String birth;
    String bindPhone;
    /**
     * Raw height as stored; loadData divides it by 10 with integer division before showing it.
     */
    long height;
    /**
     * Raw weight as stored; loadData divides it by 1000 as a float before showing it.
     */
    long weight;
    String blood;
    /**
     * True when the document belongs to the logged-in user or to the app's current family; passed
     * to every page opened from onClick.
     */
    boolean editable = false;
    /**
     * Pixel sizes computed by DensityUtil.dp2px from 82 and 40, used to size the diary thumbnails
     * in showDiary.
     */
    int largeImageSize, smallImageSize;
    /**
     * publicStatus 1 means the document is public, which makes the cards visible and triggers data
     * loading; familyId is the id the presenter loads data for.
     */
    long publicStatus, familyId;

    /**
     * Reads the arguments once. A UserInfo takes precedence over a FamilyInfo; with neither, only
     * docName is set and the numeric fields keep their defaults, so publicStatus stays 0 and the
     * cards stay hidden.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            UserInfo userInfo = bundle.getParcelable("userInfo");
            FamilyInfo familyInfo = bundle.getParcelable("familyInfo");
            docName = bundle.getString("name");

            // A user's own document is editable only when its userId matches the logged-in user.
            if (userInfo != null) {
                editable = userInfo.userId == ISATApplication.getLoginUserId();
                familyId = userInfo.familyId;
                publicStatus = userInfo.publicStatus;

                gender = userInfo.gender;
                photoUrl = userInfo.getPhotoUrl();
                docName = userInfo.getDocName();
                birth = userInfo.birth;
                bindPhone = userInfo.getBindPhone();
                height = userInfo.height;
                weight = userInfo.weight;
                blood = userInfo.blood;
            } else if (familyInfo != null) {
                // A family member's document is editable only when its familyId matches the app's
                // current family id.
                editable = familyInfo.familyId == ISATApplication.getFamilyId();
                familyId = familyInfo.familyId;
                String idCard = familyInfo.idCard;
                // When the ID card number validates, gender and birthday taken from it override
                // the values stored on the FamilyInfo.
                IdCardValidator iDCardValidator = new IdCardValidator();
                // validate returns the string "YES" on success; any other result falls back to the
                // stored gender and birth.
                if (iDCardValidator.validate(idCard).equals("YES")) {
                    gender = genderToCode(iDCardValidator.sex);
                    birth = iDCardValidator.getBirthday();
                } else {
                    gender = familyInfo.gender;
                    birth = familyInfo.birth;
                }
                publicStatus = familyInfo.publicStatus;

                // A family member has no photo URL here, so the avatar gets an empty Uri and
                // ic_default_ava is passed as both drawables.
                photoUrl = "";
                docName = familyInfo.name;
                bindPhone = familyInfo.link;
                height = familyInfo.height;
                weight = familyInfo.weight;
                blood = familyInfo.blood;
            }
        }
        // Converted once here so showDiary does not recompute them for every event.
        largeImageSize = DensityUtil.dp2px(ISATApplication.getInstance(), 82);
        smallImageSize = DensityUtil.dp2px(ISATApplication.getInstance(), 40);
    }

    /**
     * Maps a gender label to a code by comparing it with the localized man and women strings: the
     * man string gives 1, the women string gives 0, and anything else gives -1. The argument must
     * be non-null, since equals is called on it.
     */
    public int genderToCode(String gender) {

        if (gender.equals(getString(R.string.man))) {
            return 1;
        } else if (gender.equals(getString(R.string.women))) {
            return 0;
        }
        return -1;
    }

    /**
     * Title shown for this page, taken from the mine_health_document string.
     */
    @Override
    public String getTitle() {
        return getString(R.string.mine_health_document);
    }

    /**
     * Receives the presenter's health data. Event type 1000 fills every card from the event's
     * fields, each show method hiding its own card when its data is missing; type 1001 shows the
     * error; other types are ignored.
     */
    @Subscribe
    public void onEvent(HealthDataEvent event){
        switch (event.eventType){
            case 1000:
                showBloodPressure(event.bloodPressureObj);
                showBloodSugar(event.sugarList);
                showWeight(event.weightObj);
                showMood(event.userMoodObj);
                showFood(event.foodObj);
                showSport(event.sportObj);
                showMedicine(event.medicineLogObj);
                showDiaryRecord(event.medicalObj);
                showDiary(event.diaryObj);

                break;
            case 1001:
               showEventError(event);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the food card with the first image of the food's image list and its text. An empty or
     * missing list leaves the URL empty, so the loader gets an empty Uri and ic_food_default as
     * both drawables. A null food hides the whole card.
     */
    private void showFood(Food food){
        foodLayout.setVisibility(View.VISIBLE);
        if (food != null) {
            foodDataView.setVisibility(View.GONE);
            foodContentLayout.setVisibility(View.VISIBLE);

            String imgUrl = "";
            // Only the first image is shown; any later images in the list are ignored.
            List<String> imgUrlList = food.imgList;
            if (imgUrlList != null && imgUrlList.size() > 0) {
                imgUrl = imgUrlList.get(0);
            }
            ImageLoaderProvider.getInstance().display(ISATApplication.getInstance(),
                    foodImageView, Uri.parse(imgUrl), true, R.drawable.ic_food_default, R.drawable.ic_food_default);
            foodContentView.setText(food.content);
        } else {
            foodDataView.setVisibility(View.VISIBLE);
            foodContentLayout.setVisibility(View.GONE);
            foodLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the sport type name from HealthUtils.sportNameRes and the distance followed by the
     * distance unit string; a null sport hides the card.
     */
    private void showSport(Sport sport){
        sportLayout.setVisibility(View.VISIBLE);
        if (sport != null) {
            sportDataView.setVisibility(View.GONE);
            sportContentLayout.setVisibility(View.VISIBLE);

            sportTypeView.setText(HealthUtils.sportNameRes(sport.sportType));
            distanceView.setText(sport.getDistance() + getString(R.string.distance_unit));
        } else {
            sportDataView.setVisibility(View.VISIBLE);
            sportContentLayout.setVisibility(View.GONE);
            sportLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the hospital record card from the diary's title, department name and consult type
     * name; a null record hides the card.
     */
    private void showDiaryRecord( HealthDiary diary){
        hospitalRecordLayout.setVisibility(View.VISIBLE);
        if (diary != null) {
            recordDataView.setVisibility(View.GONE);
            recordContentLayout.setVisibility(View.VISIBLE);

            hospitalNameView.setText(diary.title);
            departNameView.setText(diary.deptName);
            recordTypeView.setText(diary.consultTypeName);
        } else {
            recordDataView.setVisibility(View.VISIBLE);
            recordContentLayout.setVisibility(View.GONE);

            hospitalRecordLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the latest diary text and up to four of its images. With images the content gets a
     * white background and three lines; without images it gets common_bg and two lines. A null
     * diary hides the whole card.
     */
    private void showDiary(HealthDiary diary) {
        diaryLayout.setVisibility(View.VISIBLE);
        if (diary != null) {
            diaryDataView.setVisibility(View.GONE);
            diaryContentLayout.setVisibility(View.VISIBLE);
            diaryContentView.setText(diary.content);

            List<String> imgUrlList = diary.recList;
            if (imgUrlList != null && imgUrlList.size() > 0) {
                // The URLs are filled from the highest index down by case fall-through. For
                // example, count 3 enters at case 3, sets img3 and img2, then img1, and stops at
                // the break.
                String img1 = null, img2 = null, img3 = null, img4 = null;
                int count = imgUrlList.size();
                // Lists longer than four are capped at four, so images after the fourth are never
                // shown.
                if (count > 4) {
                    count = 4;
                }
                switch (count) {
                    case 4:
                        img4 = imgUrlList.get(3);
                    case 3:
                        img3 = imgUrlList.get(2);
                    case 2:
                        img2 = imgUrlList.get(1);
                    case 1:
                        img1 = imgUrlList.get(0);
                        break;
                }
                // Thumbnail layout per count: 1 shows a single large square; 2 shows two tall
                // thumbnails side by side; 3 shows one tall thumbnail beside two small ones (pic1
                // and pic3); 4 shows a two-by-two grid of small ones. For example, count 3 gives
                // diaryPicView a small width and large height, while diaryPic1View gets a small
                // height.
                diaryPicView.getLayoutParams().width = count == 1 ? largeImageSize : smallImageSize;
                diaryPicView.getLayoutParams().height = count <= 3 ? largeImageSize : smallImageSize;

                diaryPic1View.getLayoutParams().height = count == 2 ? largeImageSize : smallImageSize;
                diaryPic1View.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
                diaryPic2View.setVisibility(count > 3 ? View.VISIBLE : View.GONE);
                diaryPic3View.setVisibility(count > 2 ? View.VISIBLE : View.GONE);

                loadImage(diaryPicView, img1);
                loadImage(diaryPic1View, img2);
                loadImage(diaryPic2View, img3);
                // With three images the third goes into diaryPic3View, because diaryPic2View stays
                // hidden for counts under four; with four images diaryPic3View takes the fourth.
                if (count == 3) {
                    loadImage(diaryPic3View, img3);
                } else {
                    loadImage(diaryPic3View, img4);
                }

                diaryContentLayout.setBackgroundResource(R.color.white);
                diaryContentView.setMaxLines(3);

                diaryImgLayout.setVisibility(View.VISIBLE);
            } else {
                diaryImgLayout.setVisibility(View.GONE);
                diaryContentLayout.setBackgroundResource(R.color.common_bg);
                diaryContentView.setMaxLines(2);
            }
        } else {
            diaryDataView.setVisibility(View.VISIBLE);
            diaryContentLayout.setVisibility(View.GONE);
            diaryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Loads a diary thumbnail, replacing a null or empty URL with "" so Uri.parse always receives
     * a string; common_bg is passed as both drawables.
     */
    public void loadImage(ImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            url = "";
        }
        ImageLoaderProvider.getInstance()
                .display(ISATApplication.getInstance(), imageView, Uri.parse(url), true, true,
                        R.color.common_bg, R.color.common_bg);
    }

    /**
     * Shows the medication card only when the log and its medicine are both present; otherwise the
     * whole card is hidden.
     */
    private void showMedicine(MedicineLog medicineLog){
        medicalLayout.setVisibility(View.VISIBLE);
        if (medicineLog != null && medicineLog.medicineObj != null) {
            medicalLogDataView.setVisibility(View.GONE);
            medicalContentLayout.setVisibility(View.VISIBLE);

            MedicineInfo model = medicineLog.medicineObj;
            long unit = model.unit;
            // Two specific unit codes each select their own icon; every other unit value falls
            // back to the pack icon.
            if (unit == 1019101101L) {
                unitImageView.setImageResource(R.drawable.ic_slice);
            } else if (unit == 1019101102L) {
                unitImageView.setImageResource(R.drawable.ic_ml);
            } else {
                unitImageView.setImageResource(R.drawable.ic_pack);
            }
            medicalNameView.setText(model.barName);
            // numPill is shown as the per-day number.
            dayNumberView.setText(String.valueOf(model.numPill));
        } else {
            medicalLogDataView.setVisibility(View.VISIBLE);
            medicalContentLayout.setVisibility(View.GONE);
            medicalLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the seven blood sugar slots by asking the presenter to format the list entry for each
     * slot code, including for a null or empty list. The list is stored as the card's tag so
     * onClick can choose between the history and add pages.
     */
    private void showBloodSugar(List<BloodSugar> sugarList) {
        bloodSugarLayout.setVisibility(View.VISIBLE);
        breakfastBeforeView.setText(presenter.formatBloodSugar(sugarList, 1025102L));
        breakfastAfterView.setText(presenter.formatBloodSugar(sugarList, 1025103L));

        lunchBeforeView.setText(presenter.formatBloodSugar(sugarList, 1025104L));
        lunchAfterView.setText(presenter.formatBloodSugar(sugarList, 1025105L));

        dinnerBeforeView.setText(presenter.formatBloodSugar(sugarList, 1025106L));
        dinnerAfterView.setText(presenter.formatBloodSugar(sugarList, 1025107L));

        dawnView.setText(presenter.formatBloodSugar(sugarList, 1025101L));

        bloodSugarLayout.setTag(sugarList);

        // An empty or null list hides the card after the slots are filled.
        if (sugarList==null||sugarList.size()==0){
            bloodSugarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the weight with one decimal from HealthUtils.formatOneDecimal plus the weight unit; a
     * null weight hides the card.
     */
    private void showWeight(Weight weightObj){
        weightLayout.setVisibility(View.VISIBLE);
        if (weightObj != null) {
            weightDataView.setText(HealthUtils.formatOneDecimal(weightObj.weight) + getString(R.string.weight_unit));
        } else {
            weightLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the mood name; a null mood hides the card.
     */
    private void showMood(MotionInfo userMood) {
        moodLayout.setVisibility(View.VISIBLE);
        if (userMood != null) {
            moodDataView.setText(userMood.moodName);
        } else {
            moodLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows high pressure, low pressure and pulse. The record is kept as the card's tag; onClick
     * checks the tag to choose between the history page and the add page.
     */
    private void showBloodPressure(BloodPressure bloodPressure) {
        bloodPressLayout.setVisibility(View.VISIBLE);
        if (bloodPressure == null) {
            bloodPressLayout.setVisibility(View.GONE);
        } else {
            bloodPressLayout.setTag(bloodPressure);
            highPressView.setText(String.valueOf(bloodPressure.preHigh));
            lowPressView.setText(String.valueOf(bloodPressure.preLow));
            pulsePressView.setText(String.valueOf(bloodPressure.prePulse));
        }
    }

    /**
     * Handles taps on the menu button and on every card. Before branching, it writes editable and
     * familyId into the fragment's own argument bundle, which is then passed to whichever page
     * opens, so the fragment must have been created with arguments.
     */
    @Override
    public void onClick(View view) {

        Bundle args = getArguments();
        args.putBoolean("editable", editable);
        args.putLong("familyId",familyId);

        switch (view.getId()) {
            case R.id.btn_menu:
                // Sends the app's family id and the current status; the change is applied locally
                // only when a DocumentUpdateEvent of type 1000 comes back.
                presenter.updatePublicStatus(ISATApplication.getFamilyId(),publicStatus);
                break;
            case R.id.lin_blood_press:
                // A non-null tag means showBloodPressure received a record, so the history page
                // opens; otherwise the add page opens.
                if (bloodPressLayout.getTag() != null) {
                    Navigator.openCommonPageWithBundle(getContext(), BloodPressureHistoryFragment.class.getName(), args);
                } else {
                    Navigator.openCommonPageWithBundle(getContext(), BloodPressureAddFragment.class.getName(), args);
                }
                break;
            case R.id.lin_blood_sugar:
                List<BloodSugar> bloodSugarList = (List<BloodSugar>) bloodSugarLayout.getTag();
                if (bloodSugarList != null && bloodSugarList.size() > 0) {
                    Navigator.openCommonPageWithBundle(getContext(), BloodSugarHistoryFragment.class.getName(), args);
                } else {
                    Navigator.openCommonPageWithBundle(getContext(), BloodSugarAddFragment.class.getName(), args);
                }
                break;
            case R.id.lin_weight:
                // These branches compare the data view's current text with a "go" prompt string:
                // matching text opens the add page, any other text opens the list or second weight
                // page.
                if (weightDataView.getText().toString().equals(getString(R.string.go_weight))) {
                    Navigator.openCommonPageWithBundle(getContext(), WeightAddFragment.class.getName(), args);
                } else {
                    Navigator.openCommonPageWithBundle(getContext(), WeightAddFragment2.class.getName(), args);
                }
                break;
            case R.id.lin_mood:
                if (moodDataView.getText().toString().equals(getString(R.string.go_motion))) {
                    Navigator.openCommonPageWithBundle(getContext(), MotionDataFragment.class.getName(), args);
                } else {
                    Navigator.openCommonPageWithBundle(getContext(), MotionDayFragment.class.getName(), args);
                }
                break;
            case R.id.lin_food:
                if (foodDataView.getText().toString().equals(getString(R.string.go_food))) {
                    Navigator.openCommonPageWithBundle(getContext(), FoodAddFragment.class.getName(), args);
                } else {
                    Navigator.openCommonPageWithBundle(getContext(), FoodListFragment.class.getName(), args);
                }
                break;
            case R.id.lin_sport:
                if (sportDataView.getText().toString().equals(getString(R.string.go_sport))) {
                    Navigator.openCommonPageWithBundle(getContext(), SportAddFragment.class.getName(), args);
                } else {
                    Navigator.openCommonPageWithBundle(getContext(), SportListFragment.class.getName(), args);
                }
                break;
            case R.id.lin_hospital_record:
                if (recordDataView.getText().toString().equals(getString(R.string.go_record_hospital))) {
                    Navigator.openCommonPageWithBundle(getContext(), HealthDiaryAddFragment.class.getName(), args);
                } else {
                    Navigator.openCommonPageWithBundle(getContext(), HealthReportFragment.class.getName(), args);
                }
                break;

            case R.id.lin_medical:
                // The medication card always opens the medication record page, whether or not a
                // log is shown.
                Navigator.openCommonPageWithBundle(getContext(), MedicationRecordFragment.class.getName(), args);
                break;
            case R.id.lin_diary:
                if (diaryDataView.getText().toString().equals(getString(R.string.go_diary))) {
                    Navigator.openCommonPageWithBundle(getContext(), DiaryAddFragment.class.getName(), args);

                } else {
                    Navigator.openCommonPageWithBundle(getContext(), HealthDiaryListFragment.class.getName(), args);

                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_health_document;
    }

    /**
     * Reloads health data each time the page returns to the foreground, but only for a public
     * document; otherwise no HealthDataEvent is requested.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(publicStatus == 1L){
            presenter.loadHealthData(familyId);
        }
    }

    /**
     * Receives the presenter's result for a public status change. Type 1000 flips publicStatus
     * between 1 and 0, swaps the menu icon and shows a success toast; type 1001 shows the error.
     */
    @Subscribe
    public void onEvent(DocumentUpdateEvent event){
        switch (event.eventType){
            case 1000:
                // Only the field and the menu icon change here; section visibility and the private
                // tip are set in loadData.
                if(publicStatus == 1L ){
                    publicStatus = 0L;
                    menuButton.setImageResource(R.drawable.ic_private);
                }else{
                    publicStatus = 1L;
                    menuButton.setImageResource(R.drawable.ic_public);
                }
                ToastUtil.show(getContext(),R.string.update_success);
                break;

            case 1001:
                showEventError(event);
                break;
            default:break;
        }
    }

    /**
     * Looks up every view used by the show methods and registers this fragment as the click
     * listener for the menu button and each card. The diary child views are found inside
     * diaryContentLayout, not the whole root. super.initData runs last, after every field is
     * assigned.
     */
    @Override
    public void initData() {
        avatarView = (ImageView) rootView.findViewById(R.id.iv_user_ava);
        nameView = (TextView) rootView.findViewById(R.id.tv_name);
        genderView = (ImageView) rootView.findViewById(R.id.iv_gender);

        LinearLayout ageTelLayout = (LinearLayout) rootView.findViewById(R.id.lin_age_tel);
        ageView = (TextView) rootView.findViewById(R.id.tv_age);
        telView = (TextView) rootView.findViewById(R.id.tv_tel);

        heightView = (TextView) rootView.findViewById(R.id.tv_height);
        weightView = (TextView) rootView.findViewById(R.id.tv_weight);
        bloodView = (TextView) rootView.findViewById(R.id.tv_blood);

        menuButton = (ImageButton) rootView.findViewById(R.id.btn_menu);
        menuButton.setOnClickListener(this);

        bloodPressLayout = (LinearLayout) rootView.findViewById(R.id.lin_blood_press);
        bloodPressLayout.setOnClickListener(this);
        highPressView = (TextView) rootView.findViewById(R.id.tv_pre_high);
        lowPressView = (TextView) rootView.findViewById(R.id.tv_pre_low);
        pulsePressView = (TextView) rootView.findViewById(R.id.tv_pre_pulse);


        bloodSugarLayout = (LinearLayout) rootView.findViewById(R.id.lin_blood_sugar);
        bloodSugarLayout.setOnClickListener(this);
        breakfastBeforeView = (TextView) rootView.findViewById(R.id.tv_breakfast_before);
        breakfastAfterView = (TextView) rootView.findViewById(R.id.tv_breakfast_after);
        lunchBeforeView = (TextView) rootView.findViewById(R.id.tv_lunch_before);
        lunchAfterView = (TextView) rootView.findViewById(R.id.tv_lunch_after);
        dinnerBeforeView = (TextView) rootView.findViewById(R.id.tv_dinner_before);
        dinnerAfterView = (TextView) rootView.findViewById(R.id.tv_dinner_after);
        dawnView = (TextView) rootView.findViewById(R.id.tv_dawn);

        weightLayout = (LinearLayout) rootView.findViewById(R.id.lin_weight);
        weightLayout.setOnClickListener(this);
        weightDataView = (TextView) rootView.findViewById(R.id.tv_weight_data);

        moodLayout = (LinearLayout) rootView.findViewById(R.id.lin_mood);
        moodLayout.setOnClickListener(this);
        moodDataView = (TextView) rootView.findViewById(R.id.tv_mood_data);

        foodLayout = (LinearLayout) rootView.findViewById(R.id.lin_food);
        foodLayout.setOnClickListener(this);
        foodDataView = (TextView) rootView.findViewById(R.id.tv_food_data);
        foodContentLayout = (LinearLayout) rootView.findViewById(R.id.lin_food_content);
        foodImageView = (ImageView) rootView.findViewById(R.id.iv_food_img);
        foodContentView = (TextView) rootView.findViewById(R.id.tv_food_content);

        sportLayout = (LinearLayout) rootView.findViewById(R.id.lin_sport);
        sportLayout.setOnClickListener(this);
        sportDataView = (TextView) rootView.findViewById(R.id.tv_sport_data);
        sportContentLayout = (LinearLayout) rootView.findViewById(R.id.lin_sport_content);
        sportTypeView = (TextView) rootView.findViewById(R.id.tv_sport_type);
        distanceView = (TextView) rootView.findViewById(R.id.tv_distance);

        medicalLayout = (LinearLayout) rootView.findViewById(R.id.lin_medical);
        medicalLayout.setOnClickListener(this);
        medicalLogDataView = (TextView) rootView.findViewById(R.id.tv_medicalLog_data);
        medicalContentLayout = (RelativeLayout) rootView.findViewById(R.id.re_medical_content);
        medicalNameView = (TextView) rootView.findViewById(R.id.tv_medical_name);
        unitImageView = (ImageView) rootView.findViewById(R.id.img_unit);
        dayNumberView = (TextView) rootView.findViewById(R.id.tv_day_number);

        hospitalRecordLayout = (LinearLayout) rootView.findViewById(R.id.lin_hospital_record);
        hospitalRecordLayout.setOnClickListener(this);
        recordDataView = (TextView) rootView.findViewById(R.id.tv_record_data);
        recordContentLayout = (LinearLayout) rootView.findViewById(R.id.lin_record_content);
        hospitalNameView = (TextView) rootView.findViewById(R.id.tv_hospital_name);
        departNameView = (TextView) rootView.findViewById(R.id.tv_depart_name);
        recordTypeView = (TextView) rootView.findViewById(R.id.tv_record_type);

        diaryLayout = (LinearLayout) rootView.findViewById(R.id.lin_diary);
        diaryLayout.setOnClickListener(this);
        diaryDataView = (TextView) rootView.findViewById(R.id.tv_diary_data);
        diaryContentLayout = (LinearLayout) rootView.findViewById(R.id.lin_diary_content);
        diaryContentView = (TextView) diaryContentLayout.findViewById(R.id.tv_content);
        diaryImgLayout = (RelativeLayout) diaryContentLayout.findViewById(R.id.lin_img);
        diaryPicView = (ImageView) diaryContentLayout.findViewById(R.id.img_pic);
        diaryPic1View = (ImageView) diaryContentLayout.findViewById(R.id.img_pic1);
        diaryPic2View = (ImageView) diaryContentLayout.findViewById(R.id.img_pic2);
        diaryPic3View = (ImageView) diaryContentLayout.findViewById(R.id.img_pic3);

        privateTipView = (TextView) rootView.findViewById(R.id.tv_private_tip);

        super.initData();
    }

    /**
     * Fills the profile header from the fields set in onCreate, then sets the visibility of every
     * card from publicStatus.
     */
    @Override
    public void loadData() {
        // A null photo URL is replaced with "" so Uri.parse gets a string; either way
        // ic_default_ava is passed as both drawables.
        if (photoUrl != null) {
            ImageLoaderProvider.getInstance().display(getContext(),
                    avatarView, Uri.parse(photoUrl), true, R.drawable.ic_default_ava, R.drawable.ic_default_ava);
        } else {
            photoUrl = "";
            ImageLoaderProvider.getInstance().display(getContext(),
                    avatarView, Uri.parse(photoUrl), true, R.drawable.ic_default_ava, R.drawable.ic_default_ava);
        }

        if (gender == 1) {
            genderView.setImageResource(R.drawable.ic_male);
        } else if (gender == 0) {
            genderView.setImageResource(R.drawable.ic_female);
        }

        if (!TextUtils.isEmpty(docName)) {
            nameView.setText(docName);
        }

        if (!TextUtils.isEmpty(birth)) {
            // The age comes from HealthUtils.ageFromBirthday with the 岁 suffix appended.
            ageView.setText(HealthUtils.ageFromBirthday(birth) + "岁");
        }

        if (!TextUtils.isEmpty(bindPhone)) {
            telView.setText(bindPhone);
        }

        // Integer division drops the remainder, e.g. a stored height of 1755 is shown as 175.
        if (height > 0) {
            heightView.setText(height / 10 + "");
        }
        if (weight > 0) {
            // Float division keeps the fraction, e.g. a stored weight of 65500 is shown as 65.5.
            weightView.setText(weight / 1000.0F + "");
        }
        if (!TextUtils.isEmpty(blood)) {
            bloodView.setText(blood);
        }
        // The private tip is shown exactly when the cards are hidden.
        privateTipView.setVisibility(publicStatus==1L?View.GONE:View.VISIBLE);

        setShown(bloodPressLayout);
        setShown(bloodSugarLayout);
        setShown(weightLayout);
        setShown(moodLayout);
        setShown(foodLayout);
        setShown(sportLayout);
        setShown(medicalLayout);
        setShown(hospitalRecordLayout);
        setShown(diaryLayout);
    }


    /**
     * Makes a card visible only when publicStatus is 1 and hides it otherwise; loadData applies it
     * to each of the nine cards.
     */
    public void setShown(View v) {
        v.setVisibility(publicStatus == 1L ? View.VISIBLE : View.GONE);
    }

    /**
     * The presenter used for loading health data, formatting blood sugar and updating public
     * status.
     */
    @Override
    public HealthDataPresenter createPresenter() {
        return new HealthDataPresenter();
    }

    //top
    ImageView avatarView;
    TextView nameView;
    ImageView genderView;
    TextView ageView;
    TextView telView;
    TextView heightView;
    TextView weightView;
    TextView bloodView;
    TextView privateTipView;

    /**
     * Its icon is switched between ic_public and ic_private when a public status change succeeds.
     */
    ImageButton menuButton;

    //blood press
    LinearLayout bloodPressLayout;
    /**
     * Blood pressure value views, filled from preHigh, preLow and prePulse.
     */
    TextView highPressView;
    TextView lowPressView;
    TextView pulsePressView;

    //blood sugar
    LinearLayout bloodSugarLayout;
    /**
     * One view per blood sugar slot, each filled with the presenter's formatted value for that
     * slot's code.
     */
    TextView breakfastBeforeView;
    TextView breakfastAfterView;
    TextView lunchBeforeView;
    TextView lunchAfterView;
    TextView dinnerBeforeView;
    TextView dinnerAfterView;
    TextView dawnView;

    //weight
    LinearLayout weightLayout;
    /**
     * Shows the formatted weight; onClick also compares its text with the go_weight prompt.
     */
    TextView weightDataView;

    //mood
    LinearLayout moodLayout;
    /**
     * Shows the mood name; onClick also compares its text with the go_motion prompt.
     */
    TextView moodDataView;

    //food
    LinearLayout foodLayout;
    /**
     * Prompt view shown in place of the food content when no food is given; onClick compares its
     * text with go_food.
     */
    TextView foodDataView;
    LinearLayout foodContentLayout;
    ImageView foodImageView;
    TextView foodContentView;

    //sport
    LinearLayout sportLayout;
    /**
     * Prompt view for the sport card; onClick compares its text with go_sport.
     */
    TextView sportDataView;
    LinearLayout sportContentLayout;
    TextView sportTypeView;
    TextView distanceView;

    //medical
    LinearLayout medicalLayout;
    /**
     * Prompt view shown when no medication log is present.
     */
    TextView medicalLogDataView;
    RelativeLayout medicalContentLayout;
    ImageView unitImageView;
    TextView medicalNameView;
    TextView dayNumberView;

    //record
    LinearLayout hospitalRecordLayout;
    /**
     * Prompt view for the hospital record card; onClick compares its text with go_record_hospital.
     */
    TextView recordDataView;
    LinearLayout recordContentLayout;
    TextView hospitalNameView;
    TextView departNameView;
    TextView recordTypeView;

    //diary

    LinearLayout diaryLayout;
    /**
     * Prompt view for the diary card; onClick compares its text with go_diary.
     */
    TextView diaryDataView;
    LinearLayout diaryContentLayout;
    RelativeLayout diaryImgLayout;
    TextView diaryContentView;
    /**
     * diaryPicView is always shown when there are images; the other three are shown or hidden by
     * image count in showDiary.
     */
    ImageView diaryPicView;
    ImageView diaryPic1View;
    ImageView diaryPic2View;
    ImageView diaryPic3View;
}
