/*
 * Drives the profile screen of a logged-in doctor. initData binds every view and routes its clicks
 * to onClick, and loadData fills the name, avatar, title and certification text from the
 * application's cached user and doctor detail, placing a blurred copy of the avatar behind the
 * header. A background task posts the user id to the server and shows the returned audit status on
 * the user info item. Changing the avatar runs from PictureSelector through a crop to a fixed
 * file, then to an upload through the presenter, and ends in a FileUploadEvent that stores the new
 * URL. The photoUploaded flag is set when a picture is picked and cleared when the upload event
 * arrives, and it stops onResume from reloading details in between.
 */
package com.valdeza.counselor.ui.fragment.user;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.JsonReader;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.hyphenate.util.PathUtil;
import com.valdeza.counselor.AppComponent;
import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.UserSession;
import com.valdeza.counselor.config.AppPaths;
import com.valdeza.counselor.event.FileUploadEvent;
import com.valdeza.counselor.event.GuideAuthorGetEvent;
import com.valdeza.counselor.event.MyInfoEvent;
import com.valdeza.counselor.image.ImageLoader;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.doctor.DoctorDetail;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.reward.RecommendFragment;
import com.valdeza.counselor.ui.settings.SettingFragment;
import com.valdeza.counselor.ui.settings.SysMessageFragment;
import com.valdeza.counselor.ui.presenter.UserInfoPresenter;
import com.valdeza.counselor.ui.widget.UserInfoItem;
import com.valdeza.counselor.ui.widget.dialog.PhotoMenuDialog;
import com.valdeza.counselor.util.AvatarResources;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.FileUtil;
import com.valdeza.counselor.util.ImageUtil;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.counselor.util.StatusBarUtils;
import com.valdeza.lib.util.ToastUtil;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.blurry.Blurry;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class DoctorMineFragment extends BaseFragment<UserInfoPresenter> implements View.OnClickListener {

    ImageView avatarView;
    RelativeLayout topLayout;

    ImageView messageView, photoBgView;


    UserInfoItem moneyItem, userInfoItem, qrCodeItem, setItem, prizeItem, newsGuideItem;

    TextView nameView, leftNameView, orgTitleView, authView, practiceBackgroundView;

    /**
     * Read only by the request code 2 branch of onActivityResult, which uploads only when this is
     * set and the file exists on disk.
     */
    protected File photoFile;
    /**
     * True from a successful pick until a matching FileUploadEvent arrives; while it is true,
     * onResume skips the detail reload.
     */
    boolean photoUploaded = false;
    /**
     * Fixed destination of the crop; the 909 result branch reads the bitmap back from this same
     * file, so each crop replaces the previous one.
     */
    String photoPath = AppPaths.IMAGE_DIR + "promoAva.jpg";

    /**
     * Looks up one user's audit status off the main thread and shows it on userInfoItem; the
     * result is 0 whenever the request fails, the response has no data key, or no entry matches.
     */
    private class LoadDoctorStatusTask extends AsyncTask<Long, Long, Integer> {
        @Override
        protected Integer doInBackground(Long... userIds) {
            Log.i("Cipher", "do in background......");
            // Only the first id is read; loadDoctorStatus always passes exactly one.
            long target = userIds[0];
            InputStream in;

            try {
                URL url = new URL(UserSession.getInstance().getServerUrl() + "sk/jvPsycDocQuery.mo");
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");

                // The body is one JSON object carrying the user id, e.g. {"psyerId":42}.
                JSONObject data = new JSONObject();
                data.put("psyerId", target);

                urlConnection.setRequestProperty("Content-Type", "application/json");
                // doOutput has to be enabled before getOutputStream, or HttpURLConnection refuses
                // to hand out a body stream.
                urlConnection.setDoOutput(true);
                OutputStream os = urlConnection.getOutputStream();
                os.write(data.toString().getBytes());

                // Response code
                int responseCode = urlConnection.getResponseCode();
                // Any code other than 200 falls through to return 0, which onPostExecute shows the
                // same way as "nothing submitted".
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    Log.i("Cipher", "API responsed");
                    in = urlConnection.getInputStream();
                    InputStreamReader inputStreamReader = new InputStreamReader(in, "UTF-8");
                    JsonReader jsonReader = new JsonReader(inputStreamReader);
                    // Top-level keys are read in order and every key other than data is skipped
                    // with its whole value; reaching data returns at once without reading the rest
                    // of the object.
                    jsonReader.beginObject();

                    while (jsonReader.hasNext()) {
                        String s = jsonReader.nextName();

                        Log.i("Cipher", "KEY: " + s);

                        if (s.equals("data")) {
                            Log.i("Cipher", "Data found");
                            return findPersonStatus(jsonReader, target);
                        } else {
                            jsonReader.skipValue();
                        }
                    }
                    // Reached only when the object has no data key.
                    jsonReader.endObject();
                } else {
                    Log.i("Cipher", "Error:  No response");
                }
            } catch (Exception e) {
                // Network, JSON and parsing failures are all logged and collapse to status 0.
                Log.i("Cipher", "Error " + e.toString());
            }

            return 0;
        }

        @Override
        protected void onPostExecute(Integer status) {
            super.onPostExecute(status);

            // Maps the status to text: 0 not submitted, 1 draft, 2 under review, 3 rejected, 4
            // approved; any other value shows an empty string.
            String statusString = status == 0 ? "未提交资料" : status == 1 ? "草稿" : status == 2 ? "审核中" :
                    status == 3 ? "审核不通过" : status == 4 ? "审核通过" : "";
            userInfoItem.setValue(statusString);
            dismissProgress();
        }

        /**
         * Expects the reader to sit at an array of objects and returns the statusAudit of the
         * first object whose psyerId equals target, or 0 if none does; e.g.
         * [{psyerId:7,statusAudit:2},{psyerId:9,statusAudit:4}] with target 9 returns 4.
         */
        public int findPersonStatus(JsonReader jsonReader, long target) throws IOException {
            Log.i("Cipher", "Finding person");
            jsonReader.beginArray();

            boolean found = false;
            int status = 0;

            // The !found check ends the walk after the first match, so later entries with the same
            // id are ignored.
            while (jsonReader.hasNext() && !found) {
                jsonReader.beginObject();
                // Reset for each entry so a status from a non-matching object never leaks out; key
                // order inside an object doesn't matter because the whole object is read before
                // found is checked.
                int entryStatus = 0;

                while (jsonReader.hasNext()) {
                    String s = jsonReader.nextName();

                    if (s.equals("psyerId")) {
                        long v = jsonReader.nextLong();

                        if (v == target) {
                            Log.i("Cipher", "Person found");
                            found = true;
                        }
                    } else if (s.equals("statusAudit")) {
                        entryStatus = jsonReader.nextInt();
                    } else {
                        jsonReader.skipValue();
                    }
                }
                jsonReader.endObject();
                if (found) {
                    status = entryStatus;
                }
            }

            // Consume data that we do not need
            Log.i("Cipher", "Ending array");
            // Leftover entries must be skipped before endArray, because JsonReader will not close
            // an array that still has elements.
            while (jsonReader.hasNext()) {
                jsonReader.skipValue();
            }
            jsonReader.endArray();

            return status;
        }
    }

    @Override
    public UserInfoPresenter createPresenter() {
        return new UserInfoPresenter();
    }

    @Subscribe
    public void onEvent(MyInfoEvent event) {
        // Only eventType 1000 is acted on; every other type is ignored.
        if (event.eventType == 1000) {
            handleUserInfo(event.userObj);
        }
    }

    private void handleUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            loadData();
        }

        // Runs even when userInfo is null, since the query uses the logged-in id rather than the
        // event's object.
        loadDoctorStatus();
    }

    @Subscribe
    public void onEvent(GuideAuthorGetEvent event) {
        // The event bus delivers to every subscriber, so events raised for another presenter
        // instance are dropped here.
        if (event.presenter != presenter) {
            return;
        }
        if (event.eventType == 1000) {
            if (event.authorId > 0) {

            } else if (event.authorId == 0) {

            } else {

            }
        }
    }

    /**
     * Opens the camera or the gallery for a single image; the pick comes back to onActivityResult
     * under PictureConfig.CHOOSE_REQUEST.
     */
    public void openPictureSelector(boolean takePhoto) {
        PictureSelector pictureSelector = PictureSelector.create(this);
        // Method calls bind tighter than the conditional, so isCamera(false) applies only to the
        // gallery branch.
        PictureSelectionModel selectionModel = takePhoto ? pictureSelector.openCamera(PictureMimeType.ofImage()) : pictureSelector.openGallery(PictureMimeType.ofImage())
                .isCamera(false);// Whether to display the camera item function

        selectionModel.selectionMode(PictureConfig.SINGLE);
        // Camera shots are written into the app image directory.
        selectionModel.setOutputCameraPath(AppPaths.IMAGE_DIR);
        selectionModel.forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored entirely.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        // Marks an upload as pending as soon as a picture is picked, so the
                        // onResume that follows doesn't reload details.
                        photoUploaded = true;
                        String cropPath = selectList.get(0).getPath();
                        File file = new File(cropPath);
                        Uri uri = FileUtil.getFileUri(getContext(), file);
                        // The crop writes to photoPath, the file the 909 branch below reads back.
                        ImageUtil.startCrop(this, uri, photoPath);
                    }
                    break;
                case 909:
                    // Any non-null result intent counts as a finished crop; the bitmap is read
                    // from photoPath, not from the intent.
                    if (data != null) {
                        Uri uri = Uri.fromFile(new File(photoPath));
                        Bitmap bitmap = ImageUtil.decodeBitmap(uri);
                        if (bitmap == null) {
                            return;
                        } else {
                            avatarView.setImageBitmap(bitmap);
                            // The tag 1004100100 lets onEvent(FileUploadEvent) recognise when this
                            // upload completes.
                            presenter.uploadImage(bitmap, 1004100100L);
                        }
                    }
                    // the crop result goes on to the camera photo check below
                case 2:
                    if (photoFile != null && photoFile.exists()) {
                        String selectedImagePath = photoFile.getAbsolutePath();
                        Bitmap bitmap = ImageUtil.decodeBitmap(Uri.fromFile(PathUtil.getInstance().getImagePath()));
                        if (bitmap == null) {
                            return;
                        }
                        avatarView.setImageBitmap(bitmap);
                        presenter.uploadImage(bitmap, 1004100100L);
                    }
                    break;
                case 3:
                    // A gallery Uri is resolved to a file path by sendPicByUri.
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri != null) {
                            sendPicByUri(uri);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Built on every click but shown only for the avatar; it gets this fragment as its
        // listener, and the tv_menu ids below are handled here.
        PhotoMenuDialog dialog = new PhotoMenuDialog(getContext(), this);
        switch (v.getId()) {
            case R.id.iv_ava:
                dialog.showAtBottom();
                break;
            case R.id.sil_user_info:
                Navigator.openCommonPage(getContext(), DoctorInfoFragment.class.getName());
                break;
            case R.id.ercode_item:
                Navigator.openCommonPage(getContext(), InvitePatientFragment.class.getName());
                break;
            case R.id.set_item:
                Navigator.openCommonPage(getContext(), SettingFragment.class.getName());
                break;
            case R.id.iv_message:
                Navigator.openCommonPage(getContext(), SysMessageFragment.class.getName());
                break;
            case R.id.prize_item:
                Navigator.openCommonPage(getContext(), RecommendFragment.class.getName());
                break;
            case R.id.tv_practice_background:
                Navigator.openCommonPage(getContext(), IntroductionFragment.class.getName());
                break;
            // Menu 1 takes a new photo and menu 2 picks one from the gallery.
            case R.id.tv_menu1: {
                openPictureSelector(true);
            }
            break;
            case R.id.tv_menu2: {
                openPictureSelector(false);
            }
            break;
            case R.id.tv_auth:

                // These three entries only show a not-open notice.
                ToastUtil.show(getContext(), R.string.tv_no_open);
                break;
            case R.id.sil_user_money:

                ToastUtil.show(getContext(), R.string.tv_no_open);
                break;
            case R.id.news_guide_item:

                ToastUtil.show(getContext(), R.string.tv_no_open);
                break;
            case R.id.tv_menu3:
                // Menu 3 previews the current avatar by wrapping its URL in a one-item media list;
                // nothing happens when there is no user or the URL is empty.
                UserInfo userInfo = ISATApplication.getUserInfo();
                String path = null;
                if (userInfo != null) {
                    path = userInfo.getPhotoUrl();
                }

                if (!TextUtils.isEmpty(path)) {
                    List<LocalMedia> selectList = new ArrayList<>();
                    LocalMedia media = new LocalMedia();
                    media.setPath(path);
                    selectList.add(media);
                    PictureSelector.create(this).externalPicturePreview(0, selectList);
                }
                break;
        }
    }

    @Subscribe
    public void onEvent(FileUploadEvent event) {
        // Only the two avatar upload tags are handled; events with any other tab id are left
        // alone.
        if (event.tabId != 1004100100L && event.tabId != 1004100101L) {
            return;
        }
        // Cleared before the result is checked, so both success and failure let onResume reload
        // again.
        photoUploaded = false;
        dismissProgress();
        switch (event.eventType) {
            case 1000:
                UserInfo userInfo = ISATApplication.getUserInfo();
                if (userInfo != null) {
                    // The new URL is stored in three places: the cached user info, the session and
                    // AppComponent.
                    userInfo.setPhotoUrl(event.fileUrl);
                }
                UserSession.getInstance().setPhotoUrl(event.fileUrl);
                AppComponent.getInstance().updatePhotoUrl(event.fileUrl);
                ToastUtil.show(getContext(), R.string.upload_user_photo_success);
                // With no cached user info there is no gender for the placeholder, so the avatar
                // is not redrawn.
                if (userInfo == null) {
                    break;
                }

                int placeId = AvatarResources.getDefaultAvatar(userInfo.gender, true);
                // Loads the uploaded image as a bitmap, sets it as the avatar and blurs a copy
                // into the header background.
                BitmapTypeRequest<String> builder = Glide.with(getContext()).load(userInfo.getPhotoUrl()).asBitmap();
                builder.placeholder(placeId);
                builder.into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        avatarView.setImageBitmap(resource);
                        Blurry.with(getActivity()).from(resource).into(photoBgView);
                    }
                });
                break;
            case 1001:
                showEventError(event);
                break;
            default:
                break;
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Only showing the fragment reloads the user info; hiding it does nothing extra.
        if (!hidden) {
            presenter.loadUserInfo(ISATApplication.getLoginUserId());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped while a picked picture is still waiting for its upload result.
        if (!photoUploaded) {
            presenter.loadUserInfoDetail(ISATApplication.getLoginUserId());
        }
    }

    /**
     * Resolves a content Uri to a file path through MediaStore's DATA column, or checks a plain
     * file Uri directly when the query returns no cursor, and shows a centred toast when no
     * picture is found.
     */
    protected void sendPicByUri(Uri selectedImage) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};

        Cursor cursor = getActivity().getContentResolver().query(
                selectedImage, filePathColumn, null, null, null);
        String file_path = null;
        if (cursor != null) {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            file_path = cursor.getString(columnIndex);
            cursor.close();

            // The literal string "null" is treated the same as a missing path.
            if (file_path == null || file_path.equals("null")) {
                Toast toast = Toast.makeText(getActivity(), R.string.cant_find_pictures, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
        } else {
            File file = new File(selectedImage.getPath());
            if (!file.exists()) {
                Toast toast = Toast.makeText(getActivity(), R.string.cant_find_pictures, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
        }
    }

    @Override
    public void initData() {
        avatarView = (ImageView) rootView.findViewById(R.id.iv_ava);
        avatarView.setOnClickListener(this);
        nameView = (TextView) rootView.findViewById(R.id.tv_name);
        orgTitleView = (TextView) rootView.findViewById(R.id.tv_org_title);
        authView = (TextView) rootView.findViewById(R.id.tv_auth);


        practiceBackgroundView = (TextView) rootView.findViewById(R.id.tv_practice_background);
        setItem = (UserInfoItem) rootView.findViewById(R.id.set_item);

        authView.setOnClickListener(this);
        practiceBackgroundView.setOnClickListener(this);
        setItem.setOnClickListener(this);

        qrCodeItem = (UserInfoItem) rootView.findViewById(R.id.ercode_item);
        qrCodeItem.setOnClickListener(this);

        userInfoItem = (UserInfoItem) rootView.findViewById(R.id.sil_user_info);
        userInfoItem.setOnClickListener(this);

        moneyItem = (UserInfoItem) rootView.findViewById(R.id.sil_user_money);
        moneyItem.setOnClickListener(this);

        prizeItem = (UserInfoItem) rootView.findViewById(R.id.prize_item);
        prizeItem.setOnClickListener(this);

        newsGuideItem = (UserInfoItem) rootView.findViewById(R.id.news_guide_item);
        newsGuideItem.setOnClickListener(this);

        photoBgView = (ImageView) rootView.findViewById(R.id.fl_photo);
        topLayout = (RelativeLayout) rootView.findViewById(R.id.re_top);
        // From Lollipop on, the top bar is pushed below the status bar plus 10dp, e.g. a 72px bar
        // plus 30px on a 3x screen gives a 102px margin; the cast needs topLayout's parent to be a
        // LinearLayout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LinearLayout.LayoutParams params = ((LinearLayout.LayoutParams) topLayout.getLayoutParams());
            params.topMargin = StatusBarUtils.getStatusBarHeight(getContext()) + DensityUtil.dp2px(getContext(), 10.0F);
        }
        messageView = (ImageView) rootView.findViewById(R.id.iv_message);
        messageView.setOnClickListener(this);

        leftNameView = (TextView) rootView.findViewById(R.id.tv_left_name);


        leftNameView.setText("咨询师认证");

        // The base initData runs only after every view field has been assigned.
        super.initData();
    }

    /**
     * Fills the header from the cached user info and doctor detail, then asks the presenter for
     * the guide author.
     */
    @Override
    public void loadData() {
        UserInfo userInfo = ISATApplication.getUserInfo();
        if (userInfo != null) {
            nameView.setText(userInfo.getDocName());
            int placeId = AvatarResources.getDefaultAvatar(userInfo.gender, true);
            ImageLoader provider = ImageLoaderProvider.getInstance();
            // The ImageLoader first shows the avatar with the gender default as placeholder and
            // error image; Glide below replaces it when the URL is long enough.
            provider.display(getContext(), avatarView, Uri.parse(userInfo.getPhotoUrl()), true, true, placeId, placeId);

            // URLs of two characters or fewer count as absent and get the default background
            // colour instead of a blur.
            if (userInfo != null && userInfo.getPhotoUrl() != null && userInfo.getPhotoUrl().length() > 2) {
                BitmapTypeRequest<String> builder = Glide.with(getContext()).load(userInfo.getPhotoUrl()).asBitmap();
                builder.placeholder(placeId);
                builder.into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        avatarView.setImageBitmap(resource);
                        Blurry.with(getActivity()).from(resource).into(photoBgView);
                    }
                });
            } else {
                photoBgView.setBackgroundColor(getResources().getColor(R.color.clr_defult));
            }
        }

        DoctorDetail doctorDetail = ISATApplication.getDoctorDetail();
        if (doctorDetail != null) {

            // An empty doctor title falls back to the title on the cached user info.
            if (doctorDetail.titlesName.equals("")) {
                orgTitleView.setText(userInfo.titlesName);
            } else {
                orgTitleView.setText(doctorDetail.titlesName);
            }
            // A statusCheck of 1 shows the certified text; any other value shows the uncertified
            // text.
            if (doctorDetail.statusCheck == 1) {
                authView.setText(R.string.physician_certification);
            } else {
                authView.setText(getString(R.string.physician_certification_none));
            }
        }
        presenter.loadGuideAuthor();
    }

    /**
     * Each call creates a new task, because an AsyncTask instance can be executed only once.
     */
    public void loadDoctorStatus() {
        long id = ISATApplication.getLoginUserId();

        LoadDoctorStatusTask task = new LoadDoctorStatusTask();
        task.execute(id);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_doctor_mine;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public boolean shouldShowBackIcon() {
        return false;
    }
}
