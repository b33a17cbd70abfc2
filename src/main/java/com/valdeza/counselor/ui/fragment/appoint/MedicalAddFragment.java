/*
 * Form for creating or editing a medical record and submitting it through the presenter. When the
 * arguments hold a "record", loadData fills every field from it, and the submit passes that
 * record's id and creation time. Otherwise the form starts from today's date plus the name and
 * gender given in the arguments. Statement, diagnosis and detection indexes are edited on separate
 * pages opened for a result with codes 8, 9 and 1000, and photos come from the picture selector
 * with code 188. onActivityResult writes each answer back into its field. A successful save posts
 * reload events and closes the page.
 */
package com.valdeza.counselor.ui.fragment.appoint;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.valdeza.counselor.R;
import com.valdeza.counselor.config.AppPaths;
import com.valdeza.counselor.event.AppointListEvent;
import com.valdeza.counselor.event.MedicalAddEvent;
import com.valdeza.counselor.event.PatientRecordsEvent;
import com.valdeza.counselor.model.entity.Dict;
import com.valdeza.counselor.model.entity.appointment.DetectionIndex;
import com.valdeza.counselor.model.entity.appointment.PatientRecord;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.PicturePickerAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.service.ContentEditFragment;
import com.valdeza.counselor.ui.presenter.AppointmentPresenter;
import com.valdeza.counselor.ui.widget.dialog.DictChooseDialog;
import com.valdeza.counselor.util.DateUtils;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.counselor.util.DeviceUtils;
import com.valdeza.lib.util.ToastUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 创建病历.
 */

public class MedicalAddFragment extends BaseFragment<AppointmentPresenter>
        implements View.OnClickListener {
    /**
     * Name from the arguments; it is shown only in create mode.
     */
    String name;
    RelativeLayout timeLayout;
    TextView timeView;
    RelativeLayout statementLayout;
    TextView statementView;
    RelativeLayout diagnoseLayout;
    TextView diagnoseView;
    RelativeLayout indexLayout;
    TextView indexView;
    EditText nameEdit;
    EditText ageEdit;
    LinearLayout sexLayout;
    TextView sexView;
    EditText contentEdit;
    LinearLayout addLayout;
    ImageView addPicView;
    RelativeLayout imageListLayout;
    RecyclerView photoList;

    /**
     * -1 means no gender was given; in create mode it leaves the sex field blank.
     */
    int gender = -1;
    /**
     * Detection indexes chosen on the index page, or loaded from a record. It stays null until
     * then, and is passed to the submit and back to the index page.
     */
    ArrayList<DetectionIndex> indexList;
    long orderId;
    long userId;
    /**
     * Photos for the record, shared by the grid, the selector's preselection and the submit. The
     * selector result replaces it wholesale, edit mode fills it from the record's image URLs, and
     * the delete callback removes entries.
     */
    private List<LocalMedia> media = new ArrayList<>();

    /**
     * 图片选择适配器
     */
    PicturePickerAdapter adapter;

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_appoint_medical_add;
    }

    @Override
    public AppointmentPresenter createPresenter() {
        return new AppointmentPresenter();
    }

    @Override
    public int getMenuId() {
        return R.menu.save_menu;
    }

    /**
     * 时间选择器
     */
    public void showTimePicker(String time) {
        // The callback writes the chosen date into timeView using DateUtils.formatDate. That same
        // text is what this method parses when the picker is reopened.
        TimePickerView.Builder builder = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                timeView.setText(DateUtils.formatDate(date.getTime()));
            }
        });
        // Shows only the year, month and day wheels, hiding hours, minutes and seconds.
        builder.setType(new boolean[]{true, true, true, false, false, false});
        builder.setLabel("", "", "", "", "", "");
        builder.isCenterLabel(false);
        builder.setTextColorOut(ContextCompat.getColor(getContext(), R.color.black));
        builder.setSubmitColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        builder.setCancelColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        builder.setTitleColor(ContextCompat.getColor(getContext(), R.color.black));
        builder.setDividerColor(ContextCompat.getColor(getContext(), R.color.line));
        builder.setLineSpacingMultiplier(2.0f);

        TimePickerView pvTime = builder.build();
        // Opens the wheels at the date currently shown, parsed back from the field's text.
        Date date = DateUtils.parseDate(time);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        pvTime.setDate(calendar);
        pvTime.show();
    }

    @Override
    public void onCommitClicked() {
        // Name, age and sex are required and checked in that order. The first empty one shows a
        // toast and stops the submit before any loading indicator appears.
        String nm = nameEdit.getText().toString();
        if (TextUtils.isEmpty(nm)) {
            ToastUtil.show(getContext(), "");
            return;
        }
        String age = ageEdit.getText().toString();
        if (TextUtils.isEmpty(age)) {
            ToastUtil.show(getContext(), "");
            return;
        }
        String sex = sexView.getText().toString();
        if (TextUtils.isEmpty(sex)) {
            ToastUtil.show(getContext(), "");
            return;
        }
        // Time, statement, diagnosis and the doctor's note are optional and sent as they are, even
        // when empty.
        String time = timeView.getText().toString();
        String describe = statementView.getText().toString();
        String diagnose = diagnoseView.getText().toString();
        String docDescribe = contentEdit.getText().toString();

        // The loading indicator stays up until onEvent dismisses it when the presenter reports
        // back.
        showLoading();
        // In edit mode the record's id and creation time are passed along; a new record sends 0
        // and null instead.
        presenter.submitMedicalRecord(orderId, nm, age, sex, time, describe, diagnose,
                docDescribe, indexList, media, userId, record != null ? record.recordsid : 0L, record != null ? record.time_create : null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled page, or a result without an intent, changes nothing.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // The text pages (codes 8 and 9) return their text under "content"; the other codes
            // ignore this value.
            String value = data.getStringExtra("content");
            switch (requestCode) {
                case 1000:
                    // The index page returns the whole edited list. It replaces the old list and
                    // is shown as the presenter's formatted summary.
                    indexList = data.getParcelableArrayListExtra("indexList");
                    String result = presenter.formatDetectionIndexes(indexList);
                    indexView.setText(result);
                    break;
                case 8:
                    statementView.setText(value);
                    break;
                case 9:
                    diagnoseView.setText(value);
                    break;
                case 188:
                    // 图片选择结果回调
                    media = PictureSelector.obtainMultipleResult(data);
                    adapter.setMedias(media);
                    adapter.notifyDataSetChanged();

                    refreshPhotoVisibility();
                    break;
            }

        }
    }

    @Override
    public void onClick(View v) {
        // One bundle serves every case; only the branches that open another page fill it.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.rl_time:
                showTimePicker(timeView.getText().toString());
                break;
            case R.id.rl_statement:
                // The type sent to the edit page equals the request code: 8 for the statement and
                // 9 for the diagnosis. onActivityResult switches on that code to pick the field
                // that receives the returned content.
                bundle.putInt("type", 8);
                bundle.putString("content", statementView.getText().toString());
                Intent statementIntent = Navigator.buildCommonIntentWithBundle(getContext(), ContentEditFragment.class.getName(),
                        bundle);
                startActivityForResult(statementIntent, 8);
                break;
            case R.id.rl_diagnose:
                bundle.putInt("type", 9);
                bundle.putString("content", diagnoseView.getText().toString());
                Intent diagnoseIntent = Navigator.buildCommonIntentWithBundle(getContext(), ContentEditFragment.class.getName(),
                        bundle);
                startActivityForResult(diagnoseIntent, 9);
                break;
            case R.id.rl_index:
                // The current index list is sent only when one exists, so the index page can start
                // from the existing choices.
                if (indexList != null)
                    bundle.putParcelableArrayList("indexList", indexList);
                Intent indexIntent = Navigator.buildCommonIntentWithMode(getContext(), DetectionIndexFragment.class.getName(),
                        bundle, true);
                startActivityForResult(indexIntent, 1000);
                break;
            case R.id.ll_sex:
                // The dialog gets the current sex text and the two options, male and female. The
                // chosen dict name becomes the sex text, which is what the submit reads.
                new DictChooseDialog(getContext(), sexView.getText().toString(),
                        new String[]{getString(R.string.male), getString(R.string.female)}, new DictChooseDialog.DictSelectListener() {
                    @Override
                    public void onDictSelected(Dict dict, int position) {
                        sexView.setText(dict.dictName);
                    }
                }).showAtBottom();
                break;
            case R.id.iv_add_pic:
                // Type 0 takes the gallery-opening branch of picClickListener.
                picClickListener.onAddPicClick(0, 0);
                break;

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            name = arguments.getString("name");
            // A missing "gender" keeps the -1 default. A default of 0 would instead read as female
            // in loadData.
            gender = arguments.getInt("gender", gender);
            orderId = arguments.getLong("orderId");
            userId = arguments.getLong("userId");
            // A "record" argument switches the page to edit mode, and the record's userid replaces
            // any "userId" argument.
            record = arguments.getParcelable("record");
            if (record != null) {
                userId = record.userid;
            }
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onEvent(MedicalAddEvent event) {
        // Only results of this fragment's own submit are handled.
        if (event.presenter != presenter) {
            return;
        }
        dismissProgress();
        switch (event.eventType) {
            case 1000:
                // A 1002 PatientRecordsEvent makes HealthReportListFragment reload its records. A
                // 1002 AppointListEvent is posted as well for its own listeners.
                EventBus.getDefault().post(new AppointListEvent(1002));
                EventBus.getDefault().post(new PatientRecordsEvent(1002));
                ToastUtil.show(getContext(), R.string.op_success);
                finishActivity();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    /**
     * The record being edited, or null for a new one. It is set in onCreate and read by loadData
     * and onCommitClicked.
     */
    PatientRecord record;

    @Override
    public void loadData() {
        if (record != null) {// 修改病例
            nameEdit.setText(record.userName);
            ageEdit.setText(record.age);
            // Gender 1 shows as male, 0 as female, and anything else as blank. A blank sex is then
            // rejected by the submit's required-field check.
            sexView.setText(record.gender == 1 ? getString(R.string.male) : (record.gender == 0 ? getString(R.string.female) : ""));
            timeView.setText(record.time);
            statementView.setText(record.userDescribe);
            // The record's index list becomes the working list, so edits on the index page start
            // from it.
            indexList = record.recordsData;
            String detectionIndex = presenter.formatDetectionIndexes(indexList);
            indexView.setText(detectionIndex);
            diagnoseView.setText(record.result);
            contentEdit.setText(record.docDescribe);
            List<String> imgList = record.imgList;

            // Existing image URLs are wrapped as LocalMedia paths, so the grid, the preview and
            // the selector handle them like picked photos. A record without images leaves media as
            // it was.
            if (imgList != null && imgList.size() > 0) {
                media.clear();
                for (String url : record.imgList) {
                    LocalMedia image = new LocalMedia();
                    image.setPath(url);
                    media.add(image);
                }
            }
            adapter.setMedias(media);

            refreshPhotoVisibility();

        } else {
            // A new record starts dated today.
            timeView.setText(DateUtils.formatDate(System.currentTimeMillis()));
            nameEdit.setText(name);
            sexView.setText(gender == 1 ? getString(R.string.male) : (gender == 0 ? getString(R.string.female) : ""));
        }
    }

    @Override
    public void initData() {
        // time
        timeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_time);
        timeView = (TextView) rootView.findViewById(R.id.tv_time);
        timeLayout.setOnClickListener(this);
        // statement
        statementLayout = (RelativeLayout) rootView.findViewById(R.id.rl_statement);
        statementView = (TextView) rootView.findViewById(R.id.tv_statement);
        statementLayout.setOnClickListener(this);
        // diagnose
        diagnoseLayout = (RelativeLayout) rootView.findViewById(R.id.rl_diagnose);
        diagnoseView = (TextView) rootView.findViewById(R.id.tv_diagnose);
        diagnoseLayout.setOnClickListener(this);
        // index
        indexLayout = (RelativeLayout) rootView.findViewById(R.id.rl_index);
        indexView = (TextView) rootView.findViewById(R.id.tv_index);
        indexLayout.setOnClickListener(this);
        // name
        nameEdit = (EditText) rootView.findViewById(R.id.et_name);
        // age
        ageEdit = (EditText) rootView.findViewById(R.id.et_age);
        // sex
        sexLayout = (LinearLayout) rootView.findViewById(R.id.ll_sex);
        sexLayout.setOnClickListener(this);
        sexView = (TextView) rootView.findViewById(R.id.tv_sex);
        // content
        contentEdit = (EditText) rootView.findViewById(R.id.et_content);
        addLayout = (LinearLayout) rootView.findViewById(R.id.lin_add);
        addPicView = (ImageView) rootView.findViewById(R.id.iv_add_pic);
        addPicView.setOnClickListener(this);
        imageListLayout = (RelativeLayout) rootView.findViewById(R.id.re_imageList);
        photoList = (RecyclerView) rootView.findViewById(R.id.rv_photos);
        // The photo grid sits inside the scrolling form, so its own nested scrolling is turned
        // off.
        photoList.setNestedScrollingEnabled(false);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(),
                3, GridLayoutManager.VERTICAL, false);
        photoList.setLayoutManager(layoutManager);
        /**
         * 设置图片
         */
        int margin = DensityUtil.dp2px(getContext(),80f);
        // Cell width is (screen width - 80dp) / 3, matching the three grid columns. For example,
        // (1080 - 240) / 3 = 280px where 80dp converts to 240px.
        int screenWidth = DeviceUtils.getScreenWidth(getActivity());
        int adapterWidth = (screenWidth - margin) / 3;
        // picClickListener is set by a field initializer, so it already exists here even though it
        // is declared further down.
        adapter = new PicturePickerAdapter(picClickListener,adapterWidth);
        adapter.setAddIconRes(R.drawable.ic_add_image);
        // The limit of 9 matches the selector's maxSelectNum, so the grid and the gallery share
        // the same photo limit.
        adapter.setMaxCount(9);
        // Preview opens media at the tapped position, so the grid's item positions have to line up
        // with that list.
        adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                // 预览图片
                PictureSelector.create(getActivity()).externalPicturePreview(position, media);
            }
        });
        photoList.setAdapter(adapter);

        // the last
        super.initData();
    }

    /**
     * 刷新记录图片的布局
     **/
    public  void refreshPhotoVisibility() {
        // With no photos, only the standalone add button shows; once there are photos, the grid
        // takes its place.
        if (!adapter.hasMedia()) {
            imageListLayout.setVisibility(View.GONE);
            addLayout.setVisibility(View.VISIBLE);
        } else {
            imageListLayout.setVisibility(View.VISIBLE);
            addLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 添加图片接口实现类
     */
    private PicturePickerAdapter.OnAddPicClickListener picClickListener = new PicturePickerAdapter.OnAddPicClickListener() {
        @Override
        public void onAddPicClick(int type, int position) {
            // Type 0 opens the gallery for up to nine images, with a camera option saving to
            // AppPaths.CAMERA_PATH, and returns through onActivityResult with code 188. Type 1
            // removes the photo at position, then refreshes the grid and the layout. Other types
            // do nothing.
            if (type == 0) {
                // 添加图片回调
                PictureSelector.create(getActivity())
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(9)
                        .imageSpanCount(4)
                        .isCamera(true)
                        .setOutputCameraPath(AppPaths.CAMERA_PATH)
                        .selectionMedia(media)
                        .previewEggs(true)
                        .forResult(188);
            } else if (type == 1) {
                // 删除图片回调
                media.remove(position);
                adapter.notifyDataSetChanged();

                refreshPhotoVisibility();
            }

        }
    };
}
