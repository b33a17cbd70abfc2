/*
 * Shows a patient's basic profile from the parcelable "userInfo" argument, with no network call.
 * initData finds the views and loadData fills them once from the argument. The page uses no
 * presenter, so createPresenter returns null.
 */
package com.valdeza.counselor.ui.contact;

import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.BasePresenter;

/**
 * The "档案" tab of a patient: the basic profile of the "userInfo" argument.
 */
public class UserDocumentFragment extends BaseFragment<BasePresenter> {
    ImageView avatarView;
    TextView nameView;
    TextView genderView;
    TextView birthView;
    TextView phoneView;

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_user_document;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void initData() {
        avatarView = (ImageView) rootView.findViewById(R.id.iv_avatar);
        nameView = (TextView) rootView.findViewById(R.id.tv_name);
        genderView = (TextView) rootView.findViewById(R.id.tv_gender);
        birthView = (TextView) rootView.findViewById(R.id.tv_birth);
        phoneView = (TextView) rootView.findViewById(R.id.tv_phone);
        super.initData();
    }

    @Override
    public void loadData() {
        // Requires arguments that contain "userInfo". The values are read once and are not
        // refreshed while the page is open.
        UserInfo userInfo = getArguments().getParcelable("userInfo");
        ImageLoaderProvider.getInstance().display(getContext(), avatarView, Uri.parse(userInfo.getPhotoUrl()), true);
        nameView.setText(userInfo.getDocName());
        // A gender of 1 shows male; any other value shows female.
        genderView.setText(userInfo.gender == 1 ? R.string.male : R.string.female);
        birthView.setText(userInfo.birth);
        phoneView.setText(userInfo.getBindPhone(true));
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
