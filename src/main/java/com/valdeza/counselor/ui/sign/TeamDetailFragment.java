/*
 * Shows one team's details from a TeamInfo passed in the arguments under "teamInfo": its name,
 * signing count, description, banner image and a four-column member grid. onCreate reads the team,
 * initData binds views and listeners, and loadData fills them in, showing the photo and edit
 * buttons only when the logged-in user is the team leader. A new photo goes from the picker to the
 * crop step into photoPath, and then to a presenter update that carries the bitmap. A
 * TeamInfoUpdateEvent for this team refreshes the shown name and description, and the edit and
 * sign buttons open other pages with the same team bundle.
 */
package com.valdeza.counselor.ui.sign;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.config.AppPaths;
import com.valdeza.counselor.event.TeamInfoUpdateEvent;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.sign.TeamInfo;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.model.param.TeamUpdateRequest;
import com.valdeza.counselor.ui.activity.BaseActivity;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.MemberAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.fragment2.EvaluateDetailFragment;
import com.valdeza.counselor.ui.presenter.TeamPresenter;
import com.valdeza.counselor.ui.widget.UserInfoItem;
import com.valdeza.counselor.util.FileUtil;
import com.valdeza.counselor.util.ImageUtil;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.counselor.util.ScreenSizes;
import com.valdeza.counselor.util.StatusBarUtils;
import com.valdeza.lib.util.ToastUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class TeamDetailFragment extends BaseFragment<TeamPresenter> implements View.OnClickListener {
    UserInfoItem nameItem;

    TextView descText;

    ImageView teamImage;

    ImageView backButton;

    ImageView photoButton;

    TextView updateButton;

    TextView signButton;

    UserInfoItem signNumItem;

    RelativeLayout membersLayout;

    RecyclerView membersList;

    TextView memberCountText;

    MemberAdapter membersAdapter;

    TeamInfo team;

    /**
     * Fixed path shared by two steps: startCrop is given it, and the 909 result branch decodes the
     * bitmap from it, so both must read this one field.
     */
    String photoPath = AppPaths.IMAGE_DIR + "promoTeam.jpg";

    /**
     * Opens the picture picker for exactly one image, with a camera button whose shots go into the
     * app image directory. The result returns to onActivityResult under request code 188, so that
     * number must match the case there.
     */
    private void openGallery2() {
        PictureSelector.create(getActivity())
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)// 最大图片选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .setOutputCameraPath(AppPaths.IMAGE_DIR)
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .forResult(188);
    }

    @Override
    public String getTitle() {
        return getString(R.string.team_des);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so neither the crop nor the upload starts.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Only the first selection is used, and a null or empty list does nothing. The
                    // picked file is passed to the cropper as a Uri built by FileUtil, with
                    // photoPath as the other argument.
                    if (selectList != null && selectList.size() > 0) {
                        String path = selectList.get(0).getPath();
                        ImageUtil.startCrop(this, FileUtil.getFileUri(getContext(), new File(path)), photoPath);
                    }


                    break;
                case 909:
                    // The picture is read from photoPath, not from data; data only has to be
                    // non-null. If decoding returns null, the method stops without touching the
                    // view or calling the presenter.
                    if (data != null) {
                        File file = new File(photoPath);
                        Uri imageUri = Uri.fromFile(file);
                        Bitmap bitmap = ImageUtil.decodeBitmap(imageUri);
                        if (bitmap == null) return;
                        teamImage.setImageBitmap(bitmap);
                        // The image is shown before the update call is made. The currently shown
                        // name and description are sent with the bitmap, so the text goes out as
                        // it appears on screen.
                        presenter.updateTeam(team.getTeamId(), nameItem.getValue(), descText.getText().toString(), bitmap);

                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The bundle is built on every click, but only the edit and sign pages use it;
        // TeamEditFragment reads the team back under this same "teamInfo" key.
        Bundle bundle = new Bundle();
        bundle.putParcelable("teamInfo", team);
        switch (view.getId()) {
            case R.id.iv_back:
                finishActivity();
                break;
            case R.id.iv_photo:
                openGallery2();
                break;
            case R.id.tv_update:
                //修改团队信息
                Navigator.openCommonPageWithBundle(getContext(), TeamEditFragment.class.getName(), bundle);
                break;
            case R.id.tv_sign:
                Navigator.openCommonPageWithBundle(getContext(), SignTeamChoseFragment.class.getName(), bundle);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BaseActivity) getActivity()).setTranslucentStatus();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // team stays null when no arguments are given, and loadData then returns without
            // filling any view.
            team = bundle.getParcelable("teamInfo");
        }
    }

    @Subscribe
    public void onEvent(TeamInfoUpdateEvent event) {
        TeamUpdateRequest updateRequest = event.request;
        // Events are matched by team id rather than by presenter, so an update sent from another
        // screen, such as TeamEditFragment, for this same team still refreshes this page.
        if (updateRequest == null || updateRequest.teamId != team.getTeamId())
            return;
        switch (event.eventType) {
            // Type 1000 is handled as success: only the fields the request carried (non-null)
            // replace the shown name and description, so a photo-only request leaves them as they
            // are.
            case 1000:
                ToastUtil.show(getContext(), R.string.update_success);
                String name = updateRequest.teamName;
                if (name != null)
                    nameItem.setValue(name);
                String desc = updateRequest.desp;
                if (desc != null)
                    descText.setText(desc);
                break;
            case 1001:
                showEventError(event);
                break;
            default:
                break;
        }
    }

    @Override
    public void loadData() {
        if (team == null)
            return;
        // Only the leader gets the photo and edit buttons made visible; for anyone else they keep
        // the visibility set in the layout.
        if (team.leaderId == ISATApplication.getLoginUserId()) {
            //团队长才可以修改信息
            photoButton.setVisibility(View.VISIBLE);
            updateButton.setVisibility(View.VISIBLE);
        }

        List<UserInfo> userList = team.userList;
        // Sorts the team's own list in place by UserInfo's natural order, so the grid and any
        // later reader of team.userList see the sorted order.
        if (userList != null)
            Collections.sort(userList);
        nameItem.setValue(team.getTeamName());
        // The sign count gets a "人" suffix, so a count of 12 shows as "12人".
        signNumItem.setValue(team.getNumSign() + "人");
        descText.setText(team.getDesp());

        // The adapter is built here rather than in initData because it needs the team's user list.
        membersAdapter = new MemberAdapter(team.userList, false);
        membersAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                Bundle args = new Bundle();
                // Tapping a member opens their evaluation page, keyed by that member's userId.
                args.putLong("userId", membersAdapter.getItem(position).userId);
                Navigator.openCommonPageWithBundle(getContext(), EvaluateDetailFragment.class.getName(), args);
            }
        });
        membersList.setAdapter(membersAdapter);
        ImageLoaderProvider.getInstance().display(getContext(), teamImage, Uri.parse(team.getTeamImg()), true, R.color.line, R.color.line);
        // Appends to the label's existing text: a label "Members" with 5 items becomes "Members
        // (5)".
        memberCountText.append(" (" + membersAdapter.getItemCount() + ")");
    }

    @Override
    public void initData() {
        nameItem = (UserInfoItem) rootView.findViewById(R.id.uil_name);
        backButton = (ImageView) rootView.findViewById(R.id.iv_back);
        photoButton = (ImageView) rootView.findViewById(R.id.iv_photo);
        updateButton = (TextView) rootView.findViewById(R.id.tv_update);
        signNumItem = (UserInfoItem) rootView.findViewById(R.id.uil_sign_num);
        membersLayout = (RelativeLayout) rootView.findViewById(R.id.re_members);
        membersList = (RecyclerView) rootView.findViewById(R.id.recycle_members);
        // Members are laid out four per row and scroll vertically.
        GridLayoutManager manager = new GridLayoutManager(getContext(),
                4, LinearLayoutManager.VERTICAL, false);
        membersList.setLayoutManager(manager);
        descText = (TextView) rootView.findViewById(R.id.tv_des);
        teamImage = (ImageView) rootView.findViewById(R.id.iv_img);
        ViewGroup.LayoutParams lp = teamImage.getLayoutParams();
        // The banner image height is taken from ScreenSizes.
        lp.height = ScreenSizes.getBannerHeight();

        signButton = (TextView) rootView.findViewById(R.id.tv_sign);
        signButton.setOnClickListener(this);

        // On Lollipop and later, the back button gets a top margin equal to the status bar height
        // so it sits below the translucent bar. This replaces its layout params with wrap-content
        // FrameLayout ones.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(getContext());
            backButton.setLayoutParams(layoutParams);
        }
        updateButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        membersLayout.setOnClickListener(this);
        photoButton.setOnClickListener(this);
        memberCountText = (TextView) rootView.findViewById(R.id.tv_team_member);
        super.initData();
    }

    @Override
    public TeamPresenter createPresenter() {
        return new TeamPresenter();
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_team_detail;
    }

}
