/*
 * Shows the signed-in doctor's card with a QR code and offers ways to invite patients. initData
 * binds the views and registers this fragment as the click listener for the group-list row and the
 * five share buttons. loadData fills the card from the app-wide DoctorDetail, builds a ShareHelper
 * from the doctor's name and ID, and asks the presenter for the QR code. The code arrives as a
 * QREvent carrying a Base64 image string, which is decoded into a bitmap. The share buttons rely
 * on the ShareHelper, which loadData creates only when a DoctorDetail exists.
 */
package com.valdeza.counselor.ui.fragment.user;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bilibili.socialize.share.core.SocializeMedia;
import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.QREvent;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.ShareCallback;
import com.valdeza.counselor.model.entity.doctor.DoctorDetail;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.family.GroupListFragment;
import com.valdeza.counselor.ui.presenter.AccountBasePresenter;
import com.valdeza.counselor.util.AppIconProvider;
import com.valdeza.counselor.util.AvatarResources;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.counselor.util.ShareHelper;

import org.greenrobot.eventbus.Subscribe;

public class InvitePatientFragment extends BaseFragment<AccountBasePresenter> implements View.OnClickListener {


    ImageView qrCodeView;
    ImageView avatarView;
    TextView docNameView;
    TextView deptNameView;
    TextView titlesView;
    TextView orgEnvView;

    RelativeLayout phoneLayout;
    TextView wechatView;
    TextView wechatCircleView;
    TextView sinaView;
    TextView qqView;
    TextView qzoneView;

    private ShareHelper shareHelper;

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_invite_patient;
    }

    @Override
    public String getTitle() {
        return "我的二维码";
    }

    @Override
    public void onClick(View v) {
        // The row opens the group list with a groupType of 3. Each other handled ID shares the
        // same prepared content to one social platform through shareHelper.
        switch (v.getId()) {
            case R.id.rl_phone:
                Bundle bundle = new Bundle();
                bundle.putLong("groupType", 3);
                Navigator.openCommonPageWithBundle(getContext(), GroupListFragment.class.getName(), bundle);
                break;

            case R.id.tv_wechat:
                shareHelper.share(SocializeMedia.WEIXIN);
                break;

            case R.id.tv_wechat_circle:
                shareHelper.share(SocializeMedia.WEIXIN_MONMENT);
                break;

            case R.id.tv_sina:
                shareHelper.share(SocializeMedia.SINA);
                break;

            case R.id.tv_qq:
                shareHelper.share(SocializeMedia.QQ);
                break;

            case R.id.tv_qzone:
                shareHelper.share(SocializeMedia.QZONE);
                break;

            default:
                break;
        }
    }

    @Subscribe
    public void onEvent(QREvent event) {
        // Events raised for other presenters on the shared event bus are ignored, so only this
        // screen's own request updates the image.
        if (event.presenter != presenter) return;
        switch (event.eventType) {
            case 1000:
                String qrBase64String = event.data.value;
                // the first 22 characters are a prefix ahead of the Base64 payload
                String qrBase64 = qrBase64String.substring(22, qrBase64String.length());
                byte[] data1 = Base64.decode("" + qrBase64, Base64.DEFAULT);
                // BitmapFactory returns null if the bytes are not a valid image, and
                // setImageBitmap(null) leaves the view empty.
                Bitmap bitmap = BitmapFactory.decodeByteArray(data1, 0, data1.length);
                qrCodeView.setImageBitmap(bitmap);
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
        DoctorDetail doctorDetail = ISATApplication.getDoctorDetail();
        if (doctorDetail != null) {
            docNameView.setText(doctorDetail.getDocName());
            deptNameView.setText(doctorDetail.getDeptName());
            titlesView.setText(doctorDetail.titlesName);
            orgEnvView.setText(doctorDetail.getShowTitle(false, false));
            // The same default avatar, picked by gender, is used as both the placeholder and the
            // error image while the photo URL loads.
            int avatarResource = AvatarResources.getDefaultAvatar(doctorDetail.gender, true);
            ImageLoaderProvider.getInstance().display(getContext(), avatarView, Uri.parse(doctorDetail.getPhotoUrl()),
                    true, avatarResource, avatarResource);
            // The share title is the doctor's name plus a fixed suffix, and the link ends with the
            // doctor's userId, so each doctor shares their own page.
            shareHelper = ShareHelper.create(getActivity(), new ShareCallback(doctorDetail.getDocName() + "咨询师的云诊室",
                    "来咨询师平台，找我做朋友，有什么健康方面的问题可以随时咨询我~",
                    "http://share.example/m/doc_code.aspx?docid=" + doctorDetail.userId, AppIconProvider.getIcon()));
        }

        // The QR code is requested even when no DoctorDetail exists. It uses the login user ID,
        // not the userId from doctorDetail.
        presenter.loadQrCode(ISATApplication.getLoginUserId());

    }

    @Override
    public void initData() {
        qrCodeView = (ImageView)this.rootView.findViewById(R.id.iv_qr_code);
        avatarView = (ImageView)this.rootView.findViewById(R.id.iv_user_ava);
        docNameView = (TextView)this.rootView.findViewById(R.id.tv_doc_name);
        deptNameView = (TextView)this.rootView.findViewById(R.id.tv_dept_name);
        titlesView = (TextView)this.rootView.findViewById(R.id.tv_titles_name);
        orgEnvView = (TextView)this.rootView.findViewById(R.id.tv_org_env);

        phoneLayout = (RelativeLayout)this.rootView.findViewById(R.id.rl_phone);
        // Every clickable view uses this fragment as its listener, and onClick tells them apart by
        // view ID.
        phoneLayout.setOnClickListener(this);
        wechatView = (TextView)this.rootView.findViewById(R.id.tv_wechat);
        wechatCircleView = (TextView)this.rootView.findViewById(R.id.tv_wechat_circle);
        sinaView = (TextView)this.rootView.findViewById(R.id.tv_sina);
        qqView = (TextView)this.rootView.findViewById(R.id.tv_qq);
        qzoneView = (TextView)this.rootView.findViewById(R.id.tv_qzone);


        wechatView.setOnClickListener(this);
        wechatCircleView.setOnClickListener(this);
        sinaView.setOnClickListener(this);
        qqView.setOnClickListener(this);
        qzoneView.setOnClickListener(this);

        super.initData();
    }

    @Override
    public AccountBasePresenter createPresenter() {
        return new AccountBasePresenter();
    }


}
