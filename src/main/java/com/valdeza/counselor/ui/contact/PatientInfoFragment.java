/*
 * Shows one patient's profile (avatar, name, sex, age, phone, tags, group, remarks) above a tab
 * strip with four record pages for that patient. onCreate reads userId, and onResume asks
 * UserInfoPresenter for the profile each time the fragment returns to the screen. The answer
 * arrives as a MyInfoEvent, which bindUserInfo turns into the views. bindUserInfo also stores
 * gender, groupSetId, remarks, describe and tagList, which the click handlers later pass to the
 * group, remark, tag and record-adding pages. Sending a message first calls the presenter's
 * openImHelper, and a successful Group1Event then opens the chat screen. A successful tag-add
 * event reloads the profile.
 */
package com.valdeza.counselor.ui.contact;

import android.content.Intent;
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

import com.hyphenate.chat.EMClient;
import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.Group1Event;
import com.valdeza.counselor.event.ImTagAddEvent;
import com.valdeza.counselor.event.MyInfoEvent;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.Category;
import com.valdeza.counselor.model.entity.contact.TagInfo;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.ui.activity.tim.Chat1Activity;
import com.valdeza.counselor.ui.adapter.CategoryPagerAdapter2;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.fragment.appoint.HealthReportFragment;
import com.valdeza.counselor.ui.fragment.appoint.HealthReportFragment2;
import com.valdeza.counselor.ui.fragment.appoint.HealthReportListFragment;
import com.valdeza.counselor.ui.fragment.appoint.MedicalAddFragment;
import com.valdeza.counselor.ui.presenter.UserInfoPresenter;
import com.valdeza.counselor.ui.widget.viewpaper.PagerSlidingTabStrip1;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.DeviceUtils;
import com.valdeza.counselor.util.HealthUtils;
import com.valdeza.counselor.util.Navigator;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class PatientInfoFragment extends BaseFragment<UserInfoPresenter> implements View.OnClickListener{
    UserInfo userInfo;
    ImageView avatarView;
    TextView nameView;
    TextView sexView;
    TextView ageView;
    TextView moreDocumentView;
    TextView phoneView;
    TagFlowLayout tagLayout;
    /**
     * Tag padding in pixels, computed once in onCreate and reused by every tag view that getView
     * builds.
     */
    int tagPaddingH;
    int tagPaddingV;
    /**
     * Holds the loaded tags plus one trailing "add tag" entry with tagId -1; tagClickListener
     * drops that last entry before passing the list on.
     */
    List<TagInfo> tagList;
    TextView groupNameView;
    TextView sendMsgView;
    TextView addRecordView;
    RelativeLayout groupLayout;
    RelativeLayout markLayout;
    TextView markTitleView;
    TextView markValueView;
    PagerSlidingTabStrip1 tabStrip;
    ViewPager viewPager;

    String remarks;
    String describe;
    /**
     * Filled from userInfo.setid in bindUserInfo and sent to the group page as setId.
     */
    public long groupSetId;
    long userId;
    /**
     * Stays -1 until a profile is bound; bindUserInfo shows a label for 1 or 0 and hides the sex
     * view for any other value.
     */
    int gender = -1;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getLong("userId");
        }
        tagPaddingH = DensityUtil.dp2px(getContext(), 6);
        tagPaddingV = DensityUtil.dp2px(getContext(), 2);
    }

    @Subscribe
    public void onEvent(MyInfoEvent event) {
        if (event.presenter != presenter) {
            return;
        } else {
            switch (event.eventType) {
                case 1000:
                    // Kept so the Group1Event handler can read the IM name later and tv_send_msg
                    // can tell whether a profile has loaded.
                    userInfo = event.userObj;
                    bindUserInfo(userInfo);
                    break;
                case 1001:
                    showEventError(event);
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume lets changes made in the group, remark or tag pages opened
        // from here show up on return.
        presenter.loadSimpleUserInfo(userId);
    }

    @Override
    public void initData() {
        avatarView = (ImageView) rootView.findViewById(R.id.ic_user_ava);
        nameView = (TextView) rootView.findViewById(R.id.tv_user_name);
        sexView = (TextView) rootView.findViewById(R.id.tv_sex);
        ageView = (TextView) rootView.findViewById(R.id.tv_age);
        moreDocumentView= (TextView) rootView.findViewById(R.id.tv_more_document);
        phoneView = (TextView) rootView.findViewById(R.id.tv_phone);
        tagLayout = (TagFlowLayout) rootView.findViewById(R.id.flowLayout_tag);
        groupNameView = (TextView) rootView.findViewById(R.id.tv_group_value);
        tabStrip = (PagerSlidingTabStrip1)rootView.findViewById(R.id.tab_layout);
        viewPager = (ViewPager)rootView.findViewById(R.id.viewpager);
        sendMsgView = (TextView) rootView.findViewById(R.id.tv_send_msg);
        addRecordView = (TextView) rootView.findViewById(R.id.tv_add_record);
        sendMsgView.setOnClickListener(this);
        addRecordView.setOnClickListener(this);
        moreDocumentView.setOnClickListener(this);

        groupLayout = (RelativeLayout) rootView.findViewById(R.id.re_group);
        groupLayout.setOnClickListener(this);
        markLayout = (RelativeLayout) rootView.findViewById(R.id.re_mark);
        markLayout.setOnClickListener(this);
        markTitleView = (TextView) rootView.findViewById(R.id.tv_mark_text);
        markValueView = (TextView) rootView.findViewById(R.id.tv_mark_value);

        //tab布局初始化
        int tabWidth = DensityUtil.dp2px(getContext(), 24);
        // Takes the screen width, subtracts two tab widths and 80dp, and splits the rest four
        // ways. For example, if dp2px gives 72px for 24dp and 240px for 80dp on a 1080px screen,
        // the padding is (1080 - (144 + 240)) / 4 = 174px.
        int rightPadding =(DeviceUtils.getScreenWidth(getContext()) - (tabWidth * 2 + DensityUtil.dp2px(getContext(), 80)))/4;
        tabStrip.setTabWidth(tabWidth);
        tabStrip.setRightPadding(rightPadding);

        List<Category> categories = new ArrayList<>();
        // Every tab gets the same userId, so each page loads data for this patient; only the first
        // int argument and the page class differ between tabs.
        Category category = Category.createCategory(1, "基本信息", null, userId, null, PatientRecordReportFragment.class.getName());
        categories.add(category);

        category = Category.createCategory(-1, "诊疗记录", null, userId, null, HealthReportFragment2.class.getName());
        categories.add(category);

        category = Category.createCategory(1, "健康档案", null, userId, null, HealthReportFragment.class.getName());
        categories.add(category);

        category = Category.createCategory(2, "健康分析", null, userId, null, HealthReportListFragment.class.getName());
        categories.add(category);

        // The child fragment manager ties the tab pages to this fragment's lifecycle rather than
        // the activity's.
        CategoryPagerAdapter2 adapter = new CategoryPagerAdapter2(getChildFragmentManager(), categories);
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);



        super.initData();
    }

    @Override
    public UserInfoPresenter createPresenter() {
        return new UserInfoPresenter();
    }

    @Subscribe
    public void onEvent(Group1Event event) {
        if (event.presenter != presenter) {
            return;
        } else {
            switch (event.eventType) {
                case 1000:
                    Intent intent=new Intent(getActivity(), Chat1Activity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("username",userInfo.getIMName());
                    bundle.putString("userId",String.valueOf(event.groupId));
                    bundle.putInt("sixin", 1);
                    bundle.putInt("chatType",2);
                    bundle.putString("chat_group",2+"");
                    bundle.putString("identify",EMClient.getInstance().getCurrentUser());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                case 1001:
                    showEvent(event, true);
                    break;
            }
        }
    }

    @Subscribe
    public void onEvent(ImTagAddEvent event) {
        // Any successful tag addition reloads the profile without checking the presenter, so the
        // tag chips refresh even when the add was posted elsewhere.
        if (event.eventType == 1000) {
            presenter.loadSimpleUserInfo(userId);
        }
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()){
            case R.id.re_group:
                // Sends the group set id stored by the last bind, which is 0 until a profile is
                // loaded.
                bundle.putLong("setId", groupSetId);
                bundle.putLong("userId", userId);
                Navigator.openCommonPageWithBundle(getContext(), GroupAddFragment2.class.getName(), bundle);
                break;
            case R.id.re_mark:
                bundle.putLong("userId", userId);
                bundle.putString("remarks", remarks);
                bundle.putString("describe", describe);
                bundle.putInt("type", 1);
                Navigator.openCommonPageWithBundle(getContext(),ImMarkFragment.class.getName(), bundle);
                break;

            //发消息
            case R.id.tv_send_msg:
                // userInfo is null until the first profile load finishes, so a tap before then
                // is ignored.
                if (userInfo == null) {
                    break;
                }
                presenter.openImHelper(userInfo.getUserId(), ISATApplication.getLoginUserId());
                break;
            case R.id.tv_add_record:
                // Writes into this fragment's own arguments and passes that same bundle to the add
                // page, which therefore also receives userId. gender is -1 if no profile is bound
                // yet.
                getArguments().putInt("gender", gender);
                getArguments().putString("name", nameView.getText().toString());
                Navigator.openCommonPageWithBundle(getContext(), MedicalAddFragment.class.getName(),getArguments());
                break;
            // Opens the same remark page as re_mark with the same arguments.
            case R.id.tv_more_document:
                bundle.putLong("userId", userId);
                bundle.putString("remarks", remarks);
                bundle.putInt("type", 1);
                bundle.putString("describe", describe);
                Navigator.openCommonPageWithBundle(getContext(),ImMarkFragment.class.getName(),bundle);
                break;
        }
    }


    /**
     * Called for each successful profile load. It fills the header views and records the values
     * that later clicks rely on.
     */
    private void bindUserInfo(UserInfo userInfo) {
        phoneView.setText(userInfo.getBindPhone(false));
        // The default user drawable serves as both the placeholder and the fallback image.
        ImageLoaderProvider.getInstance().display(getContext(), avatarView, Uri.parse(userInfo.getPhotoUrl()), true, R.drawable.ic_im_default_user, R.drawable.ic_im_default_user);
        nameView.setText(userInfo.getDocName());
        gender = userInfo.gender;
        if (gender == 1) {
            sexView.setText("男");
            sexView.setVisibility(View.VISIBLE);
        } else if (gender == 0) {
            sexView.setText("女");
            sexView.setVisibility(View.VISIBLE);
        } else {
            sexView.setVisibility(View.GONE);
        }

        // The age view is shown only when birth is non-empty, and the age is computed from it by
        // HealthUtils.
        boolean isBirthEmpty = TextUtils.isEmpty(userInfo.birth);
        ageView.setVisibility(isBirthEmpty ? View.GONE : View.VISIBLE);
        if (!isBirthEmpty) {
            int age = HealthUtils.ageFromBirthday(userInfo.birth);
            ageView.setText(age + "岁");
        }

        groupSetId = userInfo.setid;
        tagList = userInfo.tagList;
        if (tagList == null) {
            tagList = new ArrayList<>();
        }
        // Adds the "add tag" chip after the real tags and marks it with tagId -1, so getView and
        // tagClickListener can tell it apart.
        TagInfo info = new TagInfo();
        info.tagName = "添加标签";
        info.tagId = -1;
        tagList.add(info);
        tagLayout.setAdapter(new TagAdapter<TagInfo>(tagList) {

            @Override
            public View getView(FlowLayout parent, int position, TagInfo tagInfo) {
                TextView tipView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.layout_tag_text, parent, false);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tipView.getLayoutParams();
                params.rightMargin = DensityUtil.dp2px(getContext(), 3);
                params.bottomMargin = DensityUtil.dp2px(getContext(), 3);
                tipView.setPadding(tagPaddingH, tagPaddingV, tagPaddingH, tagPaddingV);
                tipView.setBackgroundResource(R.drawable.btn_general_blue_border_big_default);
                tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tipView.setTextColor(getResources().getColor(R.color.colorPrimary));
                tipView.setText(tagInfo.tagName);

                // Only the -1 chip gets a click listener; real tag chips do nothing when tapped.
                if (tagInfo.tagId == -1) {
                    tipView.setOnClickListener(tagClickListener);
                }

                return tipView;
            }
        });

        groupNameView.setText(userInfo.setName);
        remarks = userInfo.remarks;
        describe = userInfo.describe;
        // The title offers to add a note when describe is empty and reads "description" otherwise;
        // the value view always shows describe.
        if (TextUtils.isEmpty(describe)) {
            markTitleView.setText("添加备注和描述");
        } else {
            markTitleView.setText("描述");
        }

        markValueView.setText(userInfo.describe);

    }

    /**
     * Copies tagList, removes its last entry (the "add tag" chip appended by bindUserInfo) and
     * opens TagSetFragment with the rest. For example, [A, B, add] is sent as [A, B].
     */
    View.OnClickListener tagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle args = new Bundle();
            args.putLong("userId", userId);
            ArrayList<TagInfo> arrayList = new ArrayList<>();
            if (tagList != null) {
                arrayList.addAll(tagList);
            }
            // The size check keeps removal safe when tagList is still null, which leaves the copy
            // empty.
            if (arrayList.size() > 0) {
                arrayList.remove(arrayList.size() - 1);
            }

            args.putParcelableArrayList("tagList", arrayList);

            Navigator.openCommonPageWithBundle(getContext(), TagSetFragment.class.getName(), args);
        }
    };


    @Override
    public int getLayoutId2() {
        return R.layout.fragment_patient_info1;
    }

    @Override
    public String getTitle() {
        return "患者资料";
    }
}
