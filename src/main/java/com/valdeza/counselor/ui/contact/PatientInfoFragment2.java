/*
 * Shows one patient's profile: avatar, name, gender, age, phone, tags, group and description,
 * above a two-tab pager of report pages. onCreate reads the userId argument and the tag padding,
 * and initData binds the views, click handlers and pager. Each onResume asks the presenter for the
 * user info. Its MyInfoEvent reply, if it came from this fragment's own presenter, fills the views
 * through bindUserInfo. Click handlers open other pages through Navigator, passing userId and the
 * fields that bindUserInfo stored, so those fields keep their defaults until the first successful
 * load.
 */
package com.valdeza.counselor.ui.contact;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.ImTagAddEvent;
import com.valdeza.counselor.event.MyInfoEvent;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.Category;
import com.valdeza.counselor.model.entity.contact.TagInfo;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.ui.activity.tim.ChatActivity;
import com.valdeza.counselor.ui.adapter.CategoryPagerAdapter2;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.fragment.appoint.HealthReportFragment2;
import com.valdeza.counselor.ui.fragment.appoint.MedicalAddFragment;
import com.valdeza.counselor.ui.presenter.UserInfoPresenter;
import com.valdeza.counselor.ui.widget.viewpaper.PagerSlidingTabStrip1;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.DeviceUtils;
import com.valdeza.counselor.util.HealthUtils;
import com.valdeza.counselor.util.Navigator;
import com.tencent.TIMConversationType;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class PatientInfoFragment2 extends BaseFragment<UserInfoPresenter> implements View.OnClickListener {

    long userId;
    ImageView avatarView;
    TextView nameText;
    TextView sexText;
    TextView ageText;
    TextView phoneText;
    TextView moreDocumentText;
    int tagPaddingH;
    int tagPaddingV;
    TagFlowLayout tagLayout;
    TextView groupText;
    RelativeLayout groupLayout;
    RelativeLayout markLayout;
    TextView markTitleText;//添加备注和描述
    TextView markValueText;
    TextView addRecordText;
    PagerSlidingTabStrip1 tabStrip;
    ViewPager viewPager;
    TextView sendMsgText;

    String remarks;
    String describe;
    List<TagInfo> tagList;
    public long setId;//分组id

    /**
     * Starts at -1, which the gender check treats as unknown; a tap on tv_add_record before any
     * load forwards this -1.
     */
    int gender = -1;

    @Override
    public String getTitle() {
        return "患者资料";
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_patient_info;
    }

    @Override
    public UserInfoPresenter createPresenter() {
        return new UserInfoPresenter();
    }

    /**
     * Attached only to the placeholder tag view. It copies tagList into a new list, so dropping
     * the last entry leaves the displayed list alone. Only the real tags reach TagSetFragment,
     * e.g. [A, B, placeholder] sends [A, B].
     */
    View.OnClickListener tagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle args = new Bundle();
            args.putLong("userId", userId);
            ArrayList<TagInfo> tagInfos = new ArrayList<TagInfo>();
            if (tagList != null) {
                tagInfos.addAll(tagList);
            }
            // the last entry is the "add tag" placeholder
            if (tagInfos.size() > 0) {
                tagInfos.remove(tagInfos.size() - 1);
            }

            args.putParcelableArrayList("tagList", tagInfos);
            Navigator.openCommonPageWithBundle(getContext(), TagSetFragment.class.getName(), args);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getLong("userId");
        }
        // Converted from dp to pixels once here and reused by getView for every tag's padding.
        tagPaddingH = DensityUtil.dp2px(getContext(), 6);
        tagPaddingV = DensityUtil.dp2px(getContext(), 2);

    }

    @Override
    public void initData() {
        avatarView = (ImageView) rootView.findViewById(R.id.ic_user_ava);
        nameText = (TextView) rootView.findViewById(R.id.tv_user_name);
        sexText = (TextView) rootView.findViewById(R.id.tv_sex);
        ageText = (TextView) rootView.findViewById(R.id.tv_age);
        moreDocumentText = (TextView) rootView.findViewById(R.id.tv_more_document);
        phoneText = (TextView) rootView.findViewById(R.id.tv_phone);

        tagLayout = (TagFlowLayout) rootView.findViewById(R.id.flowLayout_tag);

        groupText = (TextView) rootView.findViewById(R.id.tv_group_value);
        tabStrip = (PagerSlidingTabStrip1) rootView.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);


        sendMsgText = (TextView) rootView.findViewById(R.id.tv_send_msg);
        addRecordText = (TextView) rootView.findViewById(R.id.tv_add_record);
        sendMsgText.setOnClickListener(this);
        addRecordText.setOnClickListener(this);
        moreDocumentText.setOnClickListener(this);


        groupLayout = (RelativeLayout) rootView.findViewById(R.id.re_group);
        groupLayout.setOnClickListener(this);
        markLayout = (RelativeLayout) rootView.findViewById(R.id.re_mark);
        markLayout.setOnClickListener(this);

        markTitleText = (TextView) rootView.findViewById(R.id.tv_mark_text);
        markValueText = (TextView) rootView.findViewById(R.id.tv_mark_value);


        int tabWidth = DensityUtil.dp2px(getContext(), 24);
        // Centres the two tabs: the screen width minus both tab widths and an 80dp gap, halved.
        // With a 1080px screen at density 3 this is (1080 - (72*2 + 240)) / 2 = 348px, used as the
        // strip's right padding.
        int margin = (DeviceUtils.getScreenWidth(getContext()) - (tabWidth * 2 + DensityUtil.dp2px(getContext(), 80))) / 2;
        tabStrip.setTabWidth(tabWidth);
        tabStrip.setRightPadding(margin);

        List<Category> categories = new ArrayList<Category>();

        // Both pages use HealthReportFragment2 for the same userId and differ only in category id
        // (-1 and 1) and title.
        categories.add(Category.createCategory(-1, "诊疗记录", null, userId, null, HealthReportFragment2.class.getName()));
        categories.add(Category.createCategory(1, "患者公开", null, userId, null, HealthReportFragment2.class.getName()));

        CategoryPagerAdapter2 adapter = new CategoryPagerAdapter2(getChildFragmentManager(), categories);

        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);

        super.initData();
    }

    /**
     * Runs on every successful load, and onResume loads each time the page returns. It stores
     * setId, tagList, remarks and describe for the click handlers and builds a new tag adapter on
     * each call. tagList is the UserInfo's own list, not a copy, so the placeholder is appended to
     * that list.
     */
    private void bindUserInfo(UserInfo info) {
        phoneText.setText(info.getBindPhone(false));
        ImageLoaderProvider.getInstance().display(getContext(), avatarView, Uri.parse(info.getPhotoUrl()), true, R.drawable.ic_im_default_user, R.drawable.ic_im_default_user);
        nameText.setText(info.getDocName());

        gender = info.gender;
        // 0 女 1 男 其他 未知
        if (gender == 1) {
            sexText.setText("男");
            sexText.setVisibility(View.VISIBLE);
        } else if (gender == 0) {
            sexText.setText("女");
            sexText.setVisibility(View.VISIBLE);
        } else {
            sexText.setVisibility(View.GONE);
        }

        boolean birthFlag;
        // A null or empty birth string hides the age view; otherwise HealthUtils turns it into an
        // age, shown with a "岁" suffix.
        birthFlag = !TextUtils.isEmpty(info.birth);
        ageText.setVisibility(birthFlag ? View.VISIBLE : View.GONE);
        if (birthFlag) {
            int age = HealthUtils.ageFromBirthday(info.birth);
            ageText.setText(age + "岁");
        }

        this.setId = info.setid;
        this.tagList = info.tagList;
        if (this.tagList == null) {
            this.tagList = new ArrayList<TagInfo>();
        }
        //添加标签
        TagInfo addTag = new TagInfo();
        addTag.tagName = "添加标签";
        // A tagId of -1 marks the placeholder. getView checks for it to attach tagClickListener,
        // and tagClickListener expects it to be the last entry.
        addTag.tagId = -1;
        tagList.add(addTag);
        tagLayout.setAdapter(new TagAdapter<TagInfo>(tagList) {
            @Override
            public View getView(FlowLayout parent, int position, TagInfo info) {
                // The view is inflated against the parent without being attached, so it gets the
                // parent's layout params, which the next line casts to MarginLayoutParams.
                TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.layout_tag_text,
                        parent, false);

                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
                layoutParams.rightMargin = DensityUtil.dp2px(getContext(), 3);
                layoutParams.bottomMargin = DensityUtil.dp2px(getContext(), 3);

                tv.setPadding(tagPaddingH, tagPaddingV, tagPaddingH, tagPaddingV);
                tv.setBackgroundResource(R.drawable.btn_general_blue_border_big_default);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tv.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv.setText(info.tagName);
                // Only the placeholder gets a click listener; real tags have none in this adapter.
                if (info.tagId == -1) {
                    //添加标签
                    tv.setOnClickListener(tagClickListener);
                }
                return tv;
            }
        });
        this.groupText.setText(info.setName);
        this.remarks = info.remarks;
        this.describe = info.describe;
        // The title changes with describe alone. remarks is not shown here and is only passed on
        // to ImMarkFragment.
        if (TextUtils.isEmpty(describe)) {
            this.markTitleText.setText("添加备注和描述");
        } else {
            this.markTitleText.setText("描述");
        }
        this.markValueText.setText(info.describe);
    }

    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        switch (v.getId()) {
            case R.id.tv_send_msg:
                // Opens a one-to-one chat, passing userId as its decimal string.
                ChatActivity.startChat(getContext(), String.valueOf(userId), TIMConversationType.C2C, 1003104l);
                break;
            case R.id.tv_add_record:
                // Writes gender and name into the fragment's own argument bundle, which still
                // holds userId, and passes that same bundle on. These keys stay in it afterwards,
                // and later taps overwrite them.
                getArguments().putInt("gender", gender);
                getArguments().putString("name", nameText.getText().toString());
                Navigator.openCommonPageWithBundle(getContext(), MedicalAddFragment.class.getName(), getArguments());
                break;
            case R.id.tv_more_document:
                // Forwards the same argument bundle, which also carries gender and name once
                // tv_add_record has been tapped.
                Navigator.openCommonPageWithBundle(getContext(), UserDetailFragment.class.getName(), getArguments());
                break;
            case R.id.re_group:
                // Before the first load, setId is still the long default of 0.
                args.putLong("setId", setId);
                args.putLong("userId", userId);
                Navigator.openCommonPageWithBundle(getContext(), GroupAddFragment2.class.getName(), args);
                break;
            case R.id.re_mark:
                args.putLong("userId", userId);
                args.putString("remarks", remarks);
                args.putString("describe", describe);
                Navigator.openCommonPageWithBundle(getContext(), ImMarkFragment.class.getName(),args);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so edits made on the tag, group or description pages show up
        // when the user comes back.
        presenter.loadSimpleUserInfo(userId);
    }

    @Subscribe
    public void onEvent(MyInfoEvent event) {
        // Other fragments also post MyInfoEvent from their own UserInfoPresenter instances.
        // Comparing references keeps only replies to this fragment's request. Type 1000 binds the
        // data and 1001 shows the error.
        if (event.presenter != presenter) {
            return;
        }
        switch (event.eventType) {
            case 1000:
                bindUserInfo(event.userObj);
                break;
            case 1001:
                showEventError(event);
                break;

        }
    }

    @Subscribe
    public void onEvent(ImTagAddEvent event) {
        // A tag-change event of type 1000 triggers loadData.
        if (event.eventType == 1000) {
            loadData();
        }
    }
}
