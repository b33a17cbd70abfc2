/*
 * Shows the partner of a one-to-one chat and links to the remark editor and to the partner's full
 * record. The partner's id arrives as the string "identify" and is parsed to a long wherever it is
 * used. onResume requests the user relation each time the page shows. The ImRelationEvent handler
 * stores the result in userInfo and fills the face and name. onClick reads userInfo to pass the
 * current remark and description on.
 */
package com.valdeza.counselor.ui.contact;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.ImRelationEvent;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.DetailPresenter;
import com.valdeza.counselor.util.Navigator;

import org.greenrobot.eventbus.Subscribe;

/**
 * Settings of a one-to-one chat with "identify": the partner's face and name, the remark page and
 * the partner's record.
 */
public class ImSetFragment extends BaseFragment<DetailPresenter> implements View.OnClickListener {
    ImageView avatarView;
    TextView nameView;

    String identify;
    /**
     * Null until the first successful ImRelationEvent; the remark entry depends on it.
     */
    UserInfo userInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            identify = b.getString("identify");
        }
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_im_set;
    }

    @Override
    public String getTitle() {
        return getString(R.string.label_re_more_message);
    }

    @Override
    public void initData() {
        avatarView = (ImageView) rootView.findViewById(R.id.iv_avatar);
        nameView = (TextView) rootView.findViewById(R.id.tv_name);
        rootView.findViewById(R.id.re_mark).setOnClickListener(this);
        rootView.findViewById(R.id.tv_more_document).setOnClickListener(this);
        super.initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on return, so a remark edited on the pushed page shows.
        presenter.loadUserRelation(Long.valueOf(identify));
    }

    @Override
    public void onClick(View v) {
        // Both target pages take the user id as the long "userId".
        Bundle bundle = new Bundle();
        bundle.putLong("userId", Long.valueOf(identify));
        switch (v.getId()) {
            case R.id.re_mark:
                // Nothing to edit before the user has loaded.
                if (userInfo == null) return;
                bundle.putString("remarks", userInfo.remarks);
                bundle.putString("describe", userInfo.describe);
                Navigator.openCommonPageWithBundle(getContext(), ImMarkFragment.class.getName(), bundle);
                break;
            case R.id.tv_more_document:
                // The record page gets only the id and loads the user itself.
                Navigator.openCommonPageWithBundle(getContext(), UserDetailFragment.class.getName(), bundle);
                break;
        }
    }

    @Override
    public DetailPresenter createPresenter() {
        return new DetailPresenter();
    }

    @Subscribe
    public void onEvent(ImRelationEvent event) {
        // Events from other DetailPresenter instances are skipped, so another page's load never
        // overwrites the user shown here.
        if (event.presenter != presenter) return;
        switch (event.eventType) {
            case 1000:
                userInfo = event.userInfo;
                ImageLoaderProvider.getInstance().display(getContext(), avatarView, Uri.parse(userInfo.getPhotoUrl()), true);
                nameView.setText(userInfo.getDocName());
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }
}
