/*
 * Builds a pre-registration form for one doctor and submits it through the presenter. The form is
 * prefilled with the logged-in user's name and phone and with today's date. The doctor comes from
 * the "doctorDetail" argument in loadData, which also asks a second presenter for dictionary
 * lists. The DictListEvent replies fill the tag flow layout and the evaluation list, and a failure
 * reply closes the screen. Up to three photos are picked through PictureSelector under request
 * code 188 and kept in selectedMedia; they are turned into encoded images only at commit time.
 * Commit validates the fields and sends the request, and a PreRegistAddEvent then either opens the
 * success page and finishes or shows the error.
 */
package com.valdeza.counselor.ui.prereg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.config.AppPaths;
import com.valdeza.counselor.event.DictListEvent;
import com.valdeza.counselor.event.PreRegistAddEvent;
import com.valdeza.counselor.model.entity.Dict;
import com.valdeza.counselor.model.entity.doctor.DoctorDetail;
import com.valdeza.counselor.model.param.PreRegistAddRequest;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.EvaTypeAdapter;
import com.valdeza.counselor.ui.adapter.PicturePickerAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.OrderEvaPresenter;
import com.valdeza.counselor.ui.presenter.PerRegistPresenter;
import com.valdeza.counselor.ui.widget.EditItemLayout;
import com.valdeza.counselor.util.DateUtils;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.ImageUtil;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.counselor.util.PhoneUtil;
import com.valdeza.counselor.util.DeviceUtils;
import com.valdeza.lib.util.ToastUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zhy.view.flowlayout.TagView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

public class PreRegistAddFragment extends BaseFragment<PerRegistPresenter> implements View.OnClickListener{
    @ViewInject(R.id.eil_doc_name)
    EditItemLayout docNameLayout;
    @ViewInject(R.id.eil_name)
    EditItemLayout nameLayout;
    @ViewInject(R.id.eil_mobile)
    EditItemLayout mobileLayout;
    @ViewInject(R.id.tv_time_action)
    TextView timeView;
    @ViewInject(R.id.rv_photos)
    RecyclerView photoRecycler;
    @ViewInject(R.id.eil_disease)
    EditItemLayout diseaseLayout;
    @ViewInject(R.id.flowLayout)
    TagFlowLayout flowLayout;
    @ViewInject(R.id.et_desp)
    EditText despEdit;
    @ViewInject(R.id.et_doc_eva)
    EditText docEvaEdit;
    @ViewInject(R.id.recycler)
    android.support.v7.widget.RecyclerView evaRecycler;


    /**
     * Width in pixels of one photo cell: the screen width minus 48dp, split across the three grid
     * columns set up in initData.
     */
    int itemWidth;
    /**
     * Captured in onCreate and used by the tag adapter to inflate each tag view.
     */
    LayoutInflater inflater;


    /**
     * 医生信息
     */
    DoctorDetail doctorDetail;
    /**
     * Separate presenter used only to load dictionaries; its replies arrive as DictListEvent,
     * while the fragment's own presenter handles the submission.
     */
    OrderEvaPresenter dictPresenter;
    EvaTypeAdapter evaAdapter;
    PicturePickerAdapter photoAdapter;
    /**
     * Current gallery selection. It is handed back to PictureSelector so earlier picks stay
     * checked, replaced by each gallery result, used for preview, and read at commit to build
     * imagePaths.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * 图片路径
     */
    List<String> imagePaths = new ArrayList<>();
    /**
     * 患者信息
     */
    String patientName;
    String patientPhone;
    /**
     * Date text shown in timeView. It is set to today in initData, changed only by a picked date
     * that is not in the future, and re-read from the view at commit.
     */
    String serverTime;

    long orgType;


    /**
     * Tags from the 1020101 dictionary reply; sent with the submission alongside the selected tag
     * positions, which index into this list.
     */
    private List<Dict> dictList = new ArrayList<>();
    String diseaseName;
    String description;


    /**
     * Type 0 comes from the add cell and opens the gallery; type 1 removes the photo at the given
     * position. Request code 188 must match the check in onActivityResult.
     */
    private PicturePickerAdapter.OnAddPicClickListener photoClickListener = new PicturePickerAdapter.OnAddPicClickListener() {
        @Override
        public void onAddPicClick(int type, int position) {
            switch (type) {
                case 0:
                    // 进入相册
                    PictureSelector.create(getActivity())
                            .openGallery(PictureMimeType.ofImage())
                            .maxSelectNum(3)
                            .imageSpanCount(4)
                            .isCamera(true)
                            .setOutputCameraPath(AppPaths.CAMERA_PATH)
                            .selectionMedia(selectedMedia)
                            .previewEggs(true)
                            .forResult(188);
                    break;
                case 1:
                    // Only selectedMedia is changed here, and it is the list that the next gallery
                    // open, the preview and the commit all read.
                    selectedMedia.remove(position);
                    photoAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the tag adapter's getView, which inflates one TextView per dictionary entry.
        inflater = getLayoutInflater(savedInstanceState);
    }

    @Subscribe
    public void onEvent(PreRegistAddEvent event) {
        // The progress started by showLoading in onCommitClicked is dismissed for every event
        // type, whether success or error.
        dismissProgress();
        switch (event.eventType) {
            case 1000:
                //注册成功后, 跳转注册完成界面
                Bundle bundle = new Bundle();
                // The success page receives the same doctor plus the new record's perId, and then
                // this screen's activity is finished.
                bundle.putParcelable("doctorDetail", doctorDetail);
                bundle.putLong("perId", event.perRegistObj.perId);
                Navigator.openCommonPageWithBundle(getActivity(), PreRegistSuccessFragment.class.getName(), bundle);
                finishActivity();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        // Sets doctorDetail, which initData and onCommitClicked dereference, so this must run
        // before them; a missing argument leaves it null.
        doctorDetail = getArguments().getParcelable("doctorDetail");
        dictPresenter.loadDictionaries();
    }

    @Override
    public void initData() {
        // Assigned first, since loadData calls loadDictionaries on it and must not find it null.
        dictPresenter = new OrderEvaPresenter();
        super.initData();

        int leftRight = DensityUtil.dp2px(getContext(), 48);
        // For a 1080 px screen at density 3, 48dp is 144 px, so each cell is (1080 - 144) / 3 =
        // 312 px.
        itemWidth = (DeviceUtils.getScreenWidth(getActivity()) - leftRight) / 3;
        //初始化数据
        diseaseLayout.setHint("未确诊可不填");
        //填入患者信息
        patientName = ISATApplication.getUserInfo().userName;
        patientPhone = ISATApplication.getUserInfo().getBindPhone();
        // Formatted by DateUtils; showDatePicker later parses this same text back, so the
        // formatting and the parsing must agree.
        serverTime = DateUtils.formatDate(new Date().getTime());
        timeView.setText(serverTime);
        photoAdapter = new PicturePickerAdapter(photoClickListener,itemWidth);
        photoAdapter.setAddIconRes(R.drawable.ic_add_image);
        // Matches maxSelectNum(3) in the gallery call.
        photoAdapter.setMaxCount(3);
        photoAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                // Preview opens on the tapped position within selectedMedia, so adapter positions
                // must line up with that list.
                PictureSelector.create(getActivity()).externalPicturePreview(position, selectedMedia);
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
        photoRecycler.setLayoutManager(gridLayoutManager);
        photoRecycler.setAdapter(photoAdapter);
        photoRecycler.setNestedScrollingEnabled(false);

        docNameLayout.setContent(doctorDetail.userName);
        docNameLayout.setEnable(false);
        nameLayout.setContent(patientName);
        mobileLayout.setContent(patientPhone);
        timeView.setOnClickListener(this);

        evaAdapter = new EvaTypeAdapter(orgType);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        evaRecycler.setLayoutManager(layoutManager);
        evaRecycler.setAdapter(evaAdapter);
    }

    @Override
    public void onClick(View v) {
        // Only timeView registers this listener, so any click opens the picker on the date
        // currently shown.
        showDatePicker(timeView.getText().toString());
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_patient_report;
    }

    public void showDatePicker(String time) {
        TimePickerView.Builder builder = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                //选择后的回调
                if (DateUtils.parseDate(DateUtils.formatDate(new Date().getTime())).compareTo(date) < 0) {
                    ToastUtil.show(getContext(), "不能选择大于当前的日期!");
                } else {
                    serverTime = DateUtils.formatDate(date.getTime());
                    timeView.setText(serverTime);
                }
            }
        });
        // Only the year, month and day wheels are shown; the last three flags hide the time
        // wheels, and their labels are left empty.
        builder.setType(new boolean[]{true, true, true, false, false, false}).setLabel("年", "月", "日", "", "", "");
        builder.isCenterLabel(false);
        builder.setTextColorOut(ContextCompat.getColor(getContext(), R.color.black));
        builder.setSubmitColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        builder.setCancelColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        builder.setTitleColor(ContextCompat.getColor(getContext(), R.color.black));
        builder.setDividerColor(ContextCompat.getColor(getContext(), R.color.line));
        builder.setLineSpacingMultiplier(2f);

        TimePickerView pvTime = builder.build();
        // The picker opens on the date currently shown, parsed from timeView's text.
        Date date = DateUtils.parseDate(time);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        pvTime.setDate(calendar);
        pvTime.show();
    }

    @Override
    public void onCommitClicked() {
        super.onCommitClicked();
        // Rebuilt from selectedMedia on every commit, so repeated commits after a failed check do
        // not pile up duplicate paths.
        imagePaths.clear();
        if(selectedMedia!= null && selectedMedia.size() > 0) {
            String path = null;
            for(LocalMedia media: selectedMedia) {
                path = media.getPath();
                imagePaths.add(path);
            }
        }
        patientName = nameLayout.getContent();
        patientPhone = mobileLayout.getContent();
        serverTime = timeView.getText().toString();

        diseaseName = diseaseLayout.getContent();
        description = despEdit.getText().toString();
        // Checks run in this order and only the first failure is shown; the disease name is
        // optional, matching the hint set in initData.
        if(TextUtils.isEmpty(patientName)) {
            ToastUtil.show(getActivity(), "患者姓名不能为空");
        }else if(TextUtils.isEmpty(patientPhone)) {
            ToastUtil.show(getActivity(), "患者手机不能为空");
        }else if(!PhoneUtil.isValidPhone(patientPhone)) {
            ToastUtil.show(getActivity(), "患者手机格式不正确");
        }
        else if(TextUtils.isEmpty(description)) {
            ToastUtil.show(getActivity(), "请填写病情资料");
        } else {
            showLoading();
            //构建提交的请求实体
            PreRegistAddRequest request = new PreRegistAddRequest();
            request.drId = doctorDetail.userId;
            request.serverName = patientName;
            request.serverPhone = patientPhone;
            request.serverTime = serverTime;
            request.diseaseName = diseaseName;
            request.desp = description;
            // Each picked file path is encoded by ImageUtil; with no photos the list is sent empty
            // rather than null.
            request.imgList = new ArrayList<>();
            if(imagePaths!= null && imagePaths.size() > 0) {
                for(String path: imagePaths) {
                    request.imgList.add(ImageUtil.encodeImage(path));
                }
            }

            // Besides the request, the presenter gets the doctor's orgId, the evaluation entries,
            // the doctor evaluation text, the tag dictionary and the positions of the selected
            // tags.
            presenter.submitPerRegist(request, doctorDetail.orgId, evaAdapter.getEvas(), docEvaEdit.getText().toString(), dictList, flowLayout.getSelectedList());
        }
    }


    @Override
    public String getTitle() {
        return getString(R.string.patient_report_paper);
    }

    @Override
    public int getMenuId() {
        return R.menu.commit_menu;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 188 that end with RESULT_OK replace the selection; a
        // cancelled gallery keeps the previous photos.
        if (resultCode == Activity.RESULT_OK && requestCode == 188) {
            selectedMedia = PictureSelector.obtainMultipleResult(data);
            photoAdapter.setMedias(selectedMedia);
            photoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 点击一个标签, 点中第一个.
     */
    public void clickFirstTag() {
        // Runs once after the next layout pass, when the tags exist and have sizes; with no tags
        // the listener simply removes itself.
        flowLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View view = flowLayout.getChildAt(0);
                if (view == null) {
                    flowLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    return;
                }
                TagView tagView= (TagView) view;
                // A synthetic ACTION_UP placed at the horizontal centre of the first tag and at
                // half its height.
                MotionEvent motionEvent = MotionEvent.obtain(
                        System.currentTimeMillis(),
                        System.currentTimeMillis(),
                        MotionEvent.ACTION_UP,
                        tagView.getX() + tagView.getWidth() / 2,
                        tagView.getHeight() / 2,
                        0.0f,
                        0.0f,
                        0,
                        0.0f,
                        0.0f,
                        0,
                        0);
                // The event is written into the layout's private mMotionEvent field by reflection,
                // and performClick then selects the tag under that point. If the field cannot be
                // set, the error is printed and performClick still runs.
                Class clz = flowLayout.getClass();
                try {
                    Field field = clz.getDeclaredField("mMotionEvent");
                    field.setAccessible(true);
                    field.set(flowLayout, motionEvent);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                flowLayout.performClick();
                flowLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }





    @Subscribe
    public void onEvent(DictListEvent event) {
        // A failure for any tabId finishes the activity, after a toast for 1020101 or the error
        // display for 2002.
        switch (event.eventType) {
            case 1001:
                if(event.tabId==1020101L) {
                    ToastUtil.show(getContext(), R.string.get_impression_fail);
                } else if(event.tabId==2002L){
                    showEventError(event);
                }
                finishActivity();
                break;
            case 1000:
                if(event.tabId==1020101L) {
                    dictList = event.dictList;
                    // Each Dict becomes a TextView showing dictName, inflated with the inflater
                    // captured in onCreate.
                    TagAdapter tagAdapter = new TagAdapter<Dict>(dictList)
                    {
                        @Override
                        public View getView(FlowLayout parent, int position, Dict dict) {
                            TextView tv = (TextView) inflater.inflate(R.layout.layout_eva_draw_text, parent, false);
                            tv.setText(dict.dictName);
                            return tv;
                        }
                    };
                    // After the adapter is set, clickFirstTag selects the first tag by default
                    // once layout completes.
                    flowLayout.setAdapter(tagAdapter);
                    //默认点中第一个选项
                    clickFirstTag();
                } else if(event.tabId==2002L){
                    // The 2002 reply fills the evaluation list instead of the tags.
                    evaAdapter.loadDicts(event.dictList);
                }
                break;
        }
    }

    @Override
    public PerRegistPresenter createPresenter() {
        return new PerRegistPresenter();
    }
}
