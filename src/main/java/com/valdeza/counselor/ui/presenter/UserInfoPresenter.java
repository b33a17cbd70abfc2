/*
 * Presenter for account and profile work. It covers user info, profile and doctor updates, avatar
 * upload, favourites, feedback, dictionaries, doctor assignment, IM friends and logout. Most
 * methods send one request and let the base class send the typed reply. Dict loading is handed to
 * `dataStore` instead of being subscribed here. File upload subscribes by itself, so results can
 * be tagged with the user id. `postEvent` stores the logged-in user's own `MyInfoEvent` profile,
 * with the application's `tid`, through `dataStore`.
 */
package com.valdeza.counselor.ui.presenter;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.event.DictListEvent;
import com.valdeza.counselor.event.DistributionEvent;
import com.valdeza.counselor.event.DoctorBindEvent;
import com.valdeza.counselor.event.FavListsEvent;
import com.valdeza.counselor.event.FeedbackEvent;
import com.valdeza.counselor.event.FileUploadEvent;
import com.valdeza.counselor.event.Group1Event;
import com.valdeza.counselor.event.GuideAuthorGetEvent;
import com.valdeza.counselor.event.MyInfo1Event;
import com.valdeza.counselor.event.MyInfoEvent;
import com.valdeza.counselor.event.PatientReportEvent;
import com.valdeza.counselor.event.RelationAddEvent;
import com.valdeza.counselor.event.SignDataEvent;
import com.valdeza.counselor.event.TodoTaskEvent;
import com.valdeza.counselor.event.UpdateDoctorEvent;
import com.valdeza.counselor.event.UpdateUserInfoEvent;
import com.valdeza.counselor.model.entity.doctor.DoctorDetail;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.model.param.AddListRequest;
import com.valdeza.counselor.model.param.DictListRequest;
import com.valdeza.counselor.model.param.DictorSendRequest;
import com.valdeza.counselor.model.param.DoctorBindRequest;
import com.valdeza.counselor.model.param.FavListRequest;
import com.valdeza.counselor.model.param.FeedbackRequest;
import com.valdeza.counselor.model.param.FileUploadRequest;
import com.valdeza.counselor.model.param.HistoryRequest;
import com.valdeza.counselor.model.param.OrderImOpenRequest;
import com.valdeza.counselor.model.param.RelationAddRequest;
import com.valdeza.counselor.model.param.SignDataRequest;
import com.valdeza.counselor.model.param.TodoTaskRequest;
import com.valdeza.counselor.model.param.UpdateDoctorRequest;
import com.valdeza.counselor.model.param.UpdateUserInfoRequest;
import com.valdeza.counselor.model.param.UserInfoRequest;
import com.valdeza.counselor.util.ImageUtil;
import com.valdeza.counselor.util.RxActions;
import com.tencent.ilivesdk.core.ILiveLoginManager;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserInfoPresenter extends AccountBasePresenter {

    /**
     * The bitmap is encoded to a string first, then sent by `uploadFile`.
     */
    public void uploadImage(Bitmap resizedImage, long userId) {
        String encodedImage = ImageUtil.encodeBitmap(resizedImage);
        uploadFile(encodedImage, userId);
    }

    public void loadFavoritesByQuery(int historyQuery) {
        HistoryRequest request = new HistoryRequest();
        request.historyQuery = historyQuery;
        String url = "docFavList.mo";
        Subscription s = getApi().request(url, request, FavListsEvent.class, this);
        subscriptions.add(s);
    }


    /**
     * Sends the same `docFavList.mo` request as `loadFavoritesByQuery`, but does not set
     * `historyQuery`, so the field keeps its default.
     */
    public void readManufacturer() {
        HistoryRequest request = new HistoryRequest();
        String url = "docFavList.mo";
        Subscription subscription = getApi().request(url, request, FavListsEvent.class, this);
        subscriptions.add(subscription);
    }

    public void initIm() {
        TodoTaskRequest request = new TodoTaskRequest();
        request.userId = ISATApplication.getLoginUserId();
        String url = "gettododot.mo";
        Subscription s = getApi().request(url, request, TodoTaskEvent.class, this);
        subscriptions.add(s);
    }

    public void loadGuideAuthor() {
        String url = "guideAuthorGet.mo";
        // The request body is null.
        Subscription s = getApi().request(url, null, GuideAuthorGetEvent.class, this);
        subscriptions.add(s);
    }

    /**
     * Works only on the device, with no server request. It clears the stored user data, then the
     * application's user object, then logs out of the iLive SDK with no callback.
     */
    public void logout() {
        dataStore.clearUserData();

        ISATApplication.getInstance().setUserInfo((UserInfo) null);
        ILiveLoginManager.getInstance().iLiveLogout(null);
    }

    public void loadSignStatus() {
        SignDataRequest request = new SignDataRequest();
        String url = "signStatusStat.mo";
        Subscription subscription = getApi().request(url, request, SignDataEvent.class, this);
        subscriptions.add(subscription);
    }

    public void submitFeedback(FeedbackRequest request) {
        String url = "feedback.mo";
        Subscription s = getApi().request(url, request, FeedbackEvent.class, this);
        subscriptions.add(s);
    }

    public void loadPatientReport(long userId) {
        UserInfoRequest request = new UserInfoRequest();
        request.userId = userId;
        String url = "imnewpatientquery.mo";
        Subscription subscription = getApi().request(url, request, PatientReportEvent.class, this);
        subscriptions.add(subscription);
    }

    /**
     * Same endpoint as `loadUserInfo`, but the reply comes as `MyInfo1Event` instead of
     * `MyInfoEvent`.
     */
    public void loadUserInfoDetail(long userId) {
        UserInfoRequest request = new UserInfoRequest();
        request.userId = userId;
        String url = "userInfoGet.mo";
        Subscription s = getApi().request(url, request, MyInfo1Event.class, this);
        subscriptions.add(s);
    }

    /**
     * Builds the request observable without subscribing and hands it to `dataStore.fetchDictList`.
     * The third argument is `dictType`, or `upId` when `dictType` is 0. For example, type 0 with
     * `upId` 12 passes 12, and type 3 passes 3.
     */
    public void loadDictWithCache(long dictType, long upId) {
        DictListRequest request = new DictListRequest();
        request.dictType = dictType;
        request.upId = upId;
        String url = "dictList.mo";
        Observable observable = getApi().createObservable(url, request, DictListEvent.class, false);
        dataStore.fetchDictList(observable, this, dictType == 0 ? upId : dictType);
    }

    /**
     * The reply comes as `MyInfoEvent`, so `postEvent` may save the profile it returns.
     */
    public void loadSimpleUserInfo(long userId) {
        UserInfoRequest request = new UserInfoRequest();
        request.userId = userId;
        String url = "simpleuserinfoget.mo";
        Subscription s = getApi().request(url, request, MyInfoEvent.class, this);
        subscriptions.add(s);
    }

    public void loadUserInfo(long userId) {
        UserInfoRequest request = new UserInfoRequest();
        request.userId = userId;
        String url = "userInfoGet.mo";
        Subscription s = getApi().request(url, request, MyInfoEvent.class, this);
        subscriptions.add(s);
    }


    public void openImHelper(long userId, long docId) {
        OrderImOpenRequest request = new OrderImOpenRequest();
        request.userId = userId;
        request.docId = docId;
        String url = "imHelperOpen.mo";
        Subscription s = getApi().request(url, request, Group1Event.class, this);
        subscriptions.add(s);
    }

    /**
     * The request runs on the IO scheduler and its results arrive on the Android main thread. The
     * success and error actions both carry `currentUserId`, so listeners can tell whose upload
     * finished. The error action is given a new `FileUploadEvent` to send on failure.
     */
    private void uploadFile(String encodedImage, long currentUserId) {
        FileUploadRequest request = new FileUploadRequest(currentUserId, encodedImage);
        String url = "fileUpload.mo";
        Observable observable = getApi().createObservable(url, request, FileUploadEvent.class, false)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        Subscription subscribe = observable.subscribe(RxActions
                .createEventActionWithTab(currentUserId, this), RxActions.createErrorActionWithTab(new FileUploadEvent(), currentUserId, this));
        subscriptions.add(subscribe);
    }

    public void imLogin(String account, String password) {
        DoctorBindRequest request = new DoctorBindRequest();
        // Binds with account and password, using type 1.
        request.type = 1;
        request.account = account;
        request.password = password;
        String url = "doctorBindAuthor.mo";
        Subscription s = getApi().request(url, request, DoctorBindEvent.class, this);
        subscriptions.add(s);
    }

    public void loadMyFavList(long currentUserId, long docId) {
        FavListRequest request = new FavListRequest(currentUserId, docId);
        String url = "myFavList.mo";
        Subscription s = getApi().request(url, request, FavListsEvent.class, this);
        subscriptions.add(s);
    }

    @Override
    public void postEvent(BaseEvent baseEvent) {
        // The profile is stored only when the reply is for the logged-in user and the application
        // has a `tid`. The `tid` is copied onto the user object before `dataStore.saveUser`.
        // Replies for other users pass through without being stored.
        if (baseEvent instanceof MyInfoEvent) {
            MyInfoEvent event = (MyInfoEvent) baseEvent;
            UserInfo userObj = event.userObj;
            if (userObj != null && ISATApplication.getTid() != null) {
                if (userObj.userId == ISATApplication.getLoginUserId()) {
                    userObj.tid = ISATApplication.getTid();
                    dataStore.saveUser(userObj);
                }
            }
        }
        super.postEvent(baseEvent);
    }

    public void assignDoctor(int operType) {
        AddListRequest request = new AddListRequest();
        String url = "doctorAssign.mo";
        Subscription s = getApi().request(url, request, DistributionEvent.class, this);
        subscriptions.add(s);
    }

    /**
     * A non-empty `idCardNew` is used before `idCard`. If both are empty, the request's `idCard`
     * is left unset. For example, `idCard` "A" with `idCardNew` "" sends "A".
     */
    public void updateUserInfo(String nickName, int gender, String birth, String userName, long height, long weight, String blood, String idCard, String idCardNew) {
        UpdateUserInfoRequest request = new UpdateUserInfoRequest();
        if (!TextUtils.isEmpty(idCardNew)) {
            request.idCard = idCardNew;
        } else if (!TextUtils.isEmpty(idCard)) {
            request.idCard = idCard;
        }
        request.nickName = nickName;
        request.birth = birth;
        request.gender = gender;
        request.userName = userName;
        request.height = height;
        request.weight = weight;
        request.blood = blood;
        String url = "userUpdate.mo";
        Subscription s = getApi().request(url, request, UpdateUserInfoEvent.class, this);
        subscriptions.add(s);
    }

    public void updateDoctor(DoctorDetail doctorDetail) {
        // The request is built from the doctor object by `UpdateDoctorRequest.doctor2Request`.
        UpdateDoctorRequest request = UpdateDoctorRequest.doctor2Request(doctorDetail);
        String url = "doctorUpdate.mo";
        Subscription s = getApi().request(url, request, UpdateDoctorEvent.class, this);
        subscriptions.add(s);
    }

    public void addFriends(List<String> accounts) {
        RelationAddRequest relationAddRequest = new RelationAddRequest();
        relationAddRequest.accounts = accounts;
        String url = "imaddfriend.mo";
        Subscription s = getApi().request(url, relationAddRequest, RelationAddEvent.class, this);
        subscriptions.add(s);
    }

    /**
     * Shares the endpoint and `RelationAddEvent` reply type with `sendDoctorAssignList`. This
     * method sets one `userid`, while the other sets `sendList`.
     */
    public void sendDoctorAssign(int opType, long userid) {
        DictorSendRequest request = new DictorSendRequest();
        request.opType = opType;
        request.userid = userid;
        String url = "doctorAssignSend.mo";
        Subscription s = getApi().request(url, request, RelationAddEvent.class, this);
        subscriptions.add(s);
    }

    /**
     * Sends a list of user ids in one request instead of a single `userid`. The reply still comes
     * as `RelationAddEvent`.
     */
    public void sendDoctorAssignList(List<Long> sendList, int opType) {
        DictorSendRequest request = new DictorSendRequest();
        request.sendList = sendList;
        request.opType = opType;
        String url = "doctorAssignSend.mo";
        Subscription s = getApi().request(url, request, RelationAddEvent.class, this);
        subscriptions.add(s);
    }
}
