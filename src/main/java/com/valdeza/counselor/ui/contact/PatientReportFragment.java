/*
 * Shows one user's profile and report and lets the current user add them as a friend. loadData
 * sends two presenter requests for the same userId. Their answers come back separately as
 * MyInfoEvent and PatientReportEvent, and each is filtered by presenter and bound by its own
 * method, so they may arrive in either order. Report images appear in a read-only three-column
 * grid that opens a preview when tapped. A successful add posts refresh events to three lists and
 * hides the add button.
 */
package com.valdeza.counselor.ui.contact;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.ContactTagListEvent;
import com.valdeza.counselor.event.FavListsEvent;
import com.valdeza.counselor.event.MyInfoEvent;
import com.valdeza.counselor.event.PatientListEvent;
import com.valdeza.counselor.event.PatientReportEvent;
import com.valdeza.counselor.event.RelationAddEvent;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.PatientReport;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.PicturePickerAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.UserInfoPresenter;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.HealthUtils;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.counselor.util.DeviceUtils;
import com.valdeza.lib.util.ToastUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PatientReportFragment extends BaseFragment<UserInfoPresenter> implements View.OnClickListener{
    ImageView avatarImage;
    TextView nameText;
    TextView sexText;
    TextView ageText;
    TextView moreDocumentButton;
    TextView phoneText;

    TextView addButton;
    RecyclerView recyclerView;
    LinearLayout reportLayout;
    TextView statusText;
    TextView diseaseText;
    TextView descText;


    PicturePickerAdapter imageAdapter;

    /**
     * Taken from the "userId" argument; Bundle.getLong gives 0 when the key is missing, it also
     * stays 0 with no arguments, and that value is still sent to the presenter.
     */
    long userId;

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public UserInfoPresenter createPresenter() {
        return new UserInfoPresenter();
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_patient_report_detail;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getLong("userId");
        }
    }

    @Override
    public void initData() {
        avatarImage = rootView.findViewById(R.id.ic_user_ava);
        nameText = rootView.findViewById(R.id.tv_user_name);
        sexText = rootView.findViewById(R.id.tv_sex);
        ageText = rootView.findViewById(R.id.tv_age);
        moreDocumentButton = rootView.findViewById(R.id.tv_more_document);
        phoneText = rootView.findViewById(R.id.tv_phone);
        // The more-document link starts hidden; its click opens UserDetailFragment with this
        // fragment's own arguments, so that page gets the same userId.
        moreDocumentButton.setVisibility(View.GONE);
        moreDocumentButton.setOnClickListener(this);

        addButton = rootView.findViewById(R.id.tv_add);
        addButton.setOnClickListener(this);
        reportLayout = rootView.findViewById(R.id.ll_report);
        statusText = rootView.findViewById(R.id.tv_status);
        diseaseText = rootView.findViewById(R.id.tv_disease);
        descText = rootView.findViewById(R.id.tv_desc);
        // Splits the screen width left after 76 dp of padding into three cells; for example, on a
        // 1080 px screen where 76 dp is 228 px, each image is (1080 - 228) / 3 = 284 px wide.
        int padding = DensityUtil.dp2px(getContext(), 76.0F);
        int itemWidth = (DeviceUtils.getScreenWidth(getActivity())-padding)/3;
        recyclerView = rootView.findViewById(R.id.recycler);
        // Starts with no media; bindReport fills it once a report with images arrives.
        imageAdapter = new PicturePickerAdapter(null, itemWidth);
        imageAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                // Previews the adapter's whole media list, starting at the tapped position.
                PictureSelector.create(PatientReportFragment.this.getActivity())
                        .externalPicturePreview(position,imageAdapter.getMedias());
            }
        });
        // With the add tile off, the grid only displays the report's images.
        imageAdapter.setAddEnabled(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),3, LinearLayoutManager
                .VERTICAL,false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(imageAdapter);
        // Nested scrolling is off so the grid moves with the enclosing page instead of scrolling
        // by itself.
        recyclerView.setNestedScrollingEnabled(false);
        super.initData();
    }

    @Override
    public void loadData() {
        presenter.loadSimpleUserInfo(userId);
        presenter.loadPatientReport(userId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_more_document:
                Navigator.openCommonPageWithBundle(getContext(), UserDetailFragment.class.getName(),
                        getArguments());
                break;
            case R.id.tv_add:
                // addFriends takes a list of string ids, so the single numeric userId is wrapped
                // in a one-item list.
                List<String> ids = new ArrayList<>();
                ids.add(String.valueOf(userId));
                presenter.addFriends(ids);

                break;
        }
    }

    @Subscribe
    public void onEvent(MyInfoEvent userInfoEvent) {
        if (userInfoEvent.presenter != presenter) {
            return;
        }
        int eventType = userInfoEvent.eventType;
        switch (eventType) {
            case 1000:
                bindUserInfo(userInfoEvent.userObj);
                break;

            case 1001:
                showEventError(userInfoEvent);
                break;
        }
    }

    @Subscribe
    public void onEvent(PatientReportEvent userInfoEvent) {
        if (userInfoEvent.presenter != presenter) {
            return;
        }
        int eventType = userInfoEvent.eventType;
        switch (eventType) {
            case 1000:
                bindReport(userInfoEvent.data);
                break;

            case 1001:
                showEventError(userInfoEvent);
                break;
        }
    }

    @Subscribe
    public void onEvent(RelationAddEvent userInfoEvent) {
        if (userInfoEvent.presenter != presenter) {
            return;
        }
        int eventType = userInfoEvent.eventType;
        switch (eventType) {
            case 1000:
                // Success notifies the patient, tag and favourite lists with code 1002 and hides
                // the add button so the same request can't be sent twice from this page.
                EventBus.getDefault().post(new PatientListEvent(1002));
                EventBus.getDefault().post(new ContactTagListEvent(1002));
                EventBus.getDefault().post(new FavListsEvent(1002));
                ToastUtil.show(getContext(),R.string.op_success);
                addButton.setVisibility(View.GONE);
                break;

            case 1001:
                showEventError(userInfoEvent);
                break;
        }
    }

    private void bindUserInfo(UserInfo userInfo) {
        phoneText.setText(userInfo.getBindPhone(false));
        ImageLoaderProvider.getInstance().display(getContext(), avatarImage, Uri.parse(userInfo.getPhotoUrl()), true, R
                .drawable.ic_im_default_user, R.drawable.ic_im_default_user);
        nameText.setText(userInfo.getDocName());
        // Gender 1 and gender 0 each set their own label and show it; any other value hides the
        // label.
        if (userInfo.gender == 1) {
            sexText.setText("");
            sexText.setVisibility(View.VISIBLE);
        } else if (userInfo.gender == 0) {
            sexText.setText("");
            sexText.setVisibility(View.VISIBLE);
        } else {
            sexText.setVisibility(View.GONE);
        }
        // A null or empty birth hides the age; otherwise HealthUtils turns the birth string into
        // an age shown as a plain number.
        if(TextUtils.isEmpty(userInfo.birth)) {
            ageText.setVisibility(View.GONE);
        } else {
            ageText.setVisibility(View.VISIBLE);
            int age = HealthUtils.ageFromBirthday(userInfo.birth);
            ageText.setText(age+"");
        }
    }

    private void bindReport(PatientReport patientReport) {
        // A null report hides the whole report section, and the fields below are written only when
        // a report exists.
        reportLayout.setVisibility(patientReport==null?View.GONE:View.VISIBLE);
        if(patientReport!=null) {
            // The status text depends only on whether first is 0.
            statusText.setText(patientReport.first==0?"":"");
            diseaseText.setText(patientReport.disease);
            descText.setText(patientReport.desc);
            // The grid is replaced only when images exist; with none, the adapter keeps what it
            // last held.
            if(patientReport.imgList!=null && patientReport.imgList.size()>0) {
                List<LocalMedia> medias = new ArrayList<>();
                for(String path : patientReport.imgList) {
                    // Each path is wrapped as an image-typed LocalMedia so the picture library can
                    // preview it.
                    LocalMedia media =new LocalMedia();
                    media.setMimeType(PictureMimeType.ofImage());
                    media.setPath(path);
                    medias.add(media);
                }
                imageAdapter.setMedias(medias);
            }
        }
    }
}
