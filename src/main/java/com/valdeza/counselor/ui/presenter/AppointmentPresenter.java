/*
 * Builds requests for the doctor's appointment list, order steps, medical records and patient
 * records, sends each through getApi().request and keeps its Subscription in subscriptions.
 * Replies come back through postEvent, where an AppointListEvent is merged into the orders list
 * before the base class passes it on. pageNum and refresh are shared between the load methods and
 * that handler: a load sends the current page, or page 1 on refresh, and the handler advances the
 * page and decides whether more pages remain. submitMedicalRecord first turns any attached images
 * into encoded strings off the main thread, then hands everything to addMedicalRecord.
 */
package com.valdeza.counselor.ui.presenter;

import android.net.Uri;
import android.text.TextUtils;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.AppointListEvent;
import com.valdeza.counselor.event.AppointOpEvent;
import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.event.MedicalAddEvent;
import com.valdeza.counselor.event.PatientRecordsEvent;
import com.valdeza.counselor.event.RecordsDeleteEvent;
import com.valdeza.counselor.model.entity.appointment.AppointOrderItem;
import com.valdeza.counselor.model.entity.appointment.DetectionIndex;
import com.valdeza.counselor.model.entity.appointment.PatientRecord;
import com.valdeza.counselor.model.param.AppointListRequest;
import com.valdeza.counselor.model.param.AppointOpRequest;
import com.valdeza.counselor.model.param.MedicalAddRequest;
import com.valdeza.counselor.model.param.PatientRecordRequest;
import com.valdeza.counselor.util.ImageUtil;
import com.valdeza.lib.util.ToastUtil;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AppointmentPresenter extends BasePresenter {

    /**
     * Next page to request; handleAppointList resets it to 1 on refresh and then advances it each
     * time a list reply arrives.
     */
    private int pageNum = 1;
    /**
     * Accumulates every page of orders received since the last refresh; listeners get it in place
     * of each reply's own page.
     */
    private ArrayList<AppointOrderItem> orders = new ArrayList<>();
    /**
     * Set by the most recent load call and read when the reply arrives, so it decides whether that
     * reply replaces or extends orders.
     */
    boolean refresh;

    /**
     * Joins each index as title, content and unit run together, one index per line. For example,
     * entries ("Hb","130","g/L") and ("Glu","5","mmol/L") give "Hb130g/L\nGlu5mmol/L". Returns ""
     * for a null or empty list.
     */
    public String formatDetectionIndexes(List<DetectionIndex> indexList) {
        if (indexList == null || indexList.size() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (DetectionIndex info : indexList) {
            sb.append(info.title + "" + info.content + info.unit + "\n");
        }
        // Drops the newline added after the last entry; the empty-list guard above keeps sb
        // non-empty, so the end index is never negative.
        return sb.toString().substring(0, sb.length() - 1);
    }

    /**
     * opType and orderId are sent as given to docorderstepop.mo, and the reply arrives as an
     * AppointOpEvent.
     */
    public void operateAppoint(int opType, long orderId) {
        AppointOpRequest request = new AppointOpRequest();
        request.opType = opType;
        request.orderId = orderId;
        Subscription subscription = getApi().request("docorderstepop.mo", request, AppointOpEvent.class, this);
        subscriptions.add(subscription);
    }

    //添加或更新预约就诊病历信息
    private void addMedicalRecord(final long orderid, final String userName, final String age, final String gender, final String time,
                                  final String userDescribe, final String result, final String docDescribe, final ArrayList<DetectionIndex> recordsData, final List<String> imgList, long userid, long recordsid, final String time_create) {
        MedicalAddRequest request = new MedicalAddRequest();
        request.userid = userid;
        request.orderid = orderid;
        request.userName = userName;
        request.age = age;
        // Gender is sent as 1 only when the text equals the localized male string; any other text
        // becomes 0, and a null gender throws NullPointerException here.
        request.gender = (gender.equals(ISATApplication.getInstance().getString(R.string.male))) ? 1 : 0;
        request.time = time;
        request.userDescribe = userDescribe;
        request.result = result;
        request.docDescribe = docDescribe;
        request.recordsData = recordsData;
        request.recordsid = recordsid;
        request.imgList = imgList;
        request.time_create = time_create;
        // A non-zero recordsid updates an existing record. Otherwise a non-zero userid adds one
        // through imRecordsAdd.mo, and with both zero the record goes to subscribeRecordsAdd.mo.
        // Example: recordsid 0 and userid 42 pick imRecordsAdd.mo.
        String url = "subscribeRecordsAdd.mo";
        if (recordsid != 0) {
            url = "imrecordsupdate.mo";
        } else if (userid != 0) {
            url = "imRecordsAdd.mo";
        }
        Subscription subscription = getApi().request(url, request, MedicalAddEvent.class, this);
        subscriptions.add(subscription);
    }

    /**
     * Requests the page held in pageNum, or page 1 when refresh is true; handleAppointList stores
     * the result and advances pageNum once the AppointListEvent comes back.
     */
    public void loadAppointList(boolean refresh, String status, String subscribe_day) {
        this.refresh = refresh;
        AppointListRequest request = new AppointListRequest();
        request.status = status;
        request.subscribe_day = subscribe_day;
        request.pageNum = pageNum;
        if (refresh) {
            request.pageNum = 1;
        }
        Subscription subscription = getApi().request("docOderList.mo", request, AppointListEvent.class, this);
        subscriptions.add(subscription);
    }

    /**
     * Shares pageNum and refresh with the appointment list. A pageSize of Integer.MAX_VALUE asks
     * for all records at once. The PatientRecordsEvent reply is not merged in postEvent, so it
     * does not advance pageNum.
     */
    public void loadPatientRecords(boolean refresh, int isopen, long userid) {
        this.refresh = refresh;
        PatientRecordRequest request = new PatientRecordRequest();
        request.isopen = isopen;
        request.userid = userid;
        request.pageNum = pageNum;
        request.pageSize = Integer.MAX_VALUE;
        if (refresh) {
            request.pageNum = 1;
        }
        Subscription subscription = getApi().request("imRecordsQuery.mo", request, PatientRecordsEvent.class, this);
        subscriptions.add(subscription);
    }

    /**
     * Forces refresh so the handler clears orders and restarts paging, and asks for
     * Integer.MAX_VALUE items so one reply holds the whole list; request.pageNum is not set here.
     */
    public void loadAllAppointments(String status, String subscribe_day) {
        refresh = true;
        AppointListRequest request = new AppointListRequest();
        request.status = status;
        request.pageSize = Integer.MAX_VALUE;
        request.subscribe_day = subscribe_day;
        Subscription subscription = getApi().request("docOderList.mo", request, AppointListEvent.class, this);
        subscriptions.add(subscription);
    }

    /**
     * Requires a non-empty list in which every entry has a title, content and unit. The first
     * failure shows a toast and returns false without checking later entries.
     */
    public boolean validateDetectionIndexes(List<DetectionIndex> indexList) {
        if (indexList == null || indexList.size() == 0) {
            ToastUtil.show(ISATApplication.getInstance(), "");
            return false;
        }
        for (DetectionIndex info : indexList) {
            if (TextUtils.isEmpty(info.title)) {
                ToastUtil.show(ISATApplication.getInstance(), "");
                return false;
            }
            if (TextUtils.isEmpty(info.content)) {
                ToastUtil.show(ISATApplication.getInstance(), "");
                return false;
            }
            if (TextUtils.isEmpty(info.unit)) {
                ToastUtil.show(ISATApplication.getInstance(), "");
                return false;
            }
        }
        return true;
    }

    @Override
    public void postEvent(BaseEvent event) {
        // The list event is rewritten before super.postEvent, so listeners receive the accumulated
        // orders and the end flag rather than only the latest page.
        if (event instanceof AppointListEvent) {
            AppointListEvent appointListEvent = (AppointListEvent) event;
            handleAppointList(appointListEvent);
        }
        super.postEvent(event);
    }

    /**
     * Merges one page into orders; a full page of 10 means more may follow, while fewer or none
     * sets end. Example: a refresh with 10 items leaves 10 orders, pageNum 2 and end false; a next
     * call with 4 items leaves 14 orders, pageNum 3 and end true.
     */
    private void handleAppointList(AppointListEvent event) {
        List<AppointOrderItem> orderList = event.docOderList;
        boolean end = false;
        if (refresh) {
            orders.clear();
            pageNum = 1;
        }
        // Advances even on an empty page, so a later non-refresh load asks for the page after it.
        pageNum++;
        if (orderList != null && orderList.size() > 0) {
            orders.addAll(orderList);
            if (orderList.size() == 10) {
                end = false;
            } else {
                end = true;
            }
        } else {
            end = true;
        }
        event.end = end;
        // Listeners get the shared orders list itself, which keeps changing as later pages arrive.
        event.docOderList = orders;
    }

    public void submitMedicalRecord(final long orderid, final String userName, final String age, final String gender, final String time,
                                    final String userDescribe, final String result, final String docDescribe, final ArrayList<DetectionIndex> recordsData, final List<LocalMedia> medias, final long userid, final long recordsid, final String time_create) {

        // With images, encoding runs asynchronously and addMedicalRecord runs later on the main
        // thread. Without images it is called at once with a null image list.
        if (medias.size() > 0) {
            //带图片
            //在io线程中编码图片
            Observable.create(new Observable.OnSubscribe<List<String>>() {
                @Override
                public void call(Subscriber<? super List<String>> subscriber) {
                    List<String> images = new ArrayList<String>();
                    String path;
                    for (LocalMedia media : medias) {
                        path = media.getPath();
                        if (PictureMimeType.isHttp(path)) {
                            //网络图片先下载到本地再编码，失败则报错，不提交
                            try {
                                // get() blocks until Glide has downloaded the file, which works
                                // here only because this runs on the io scheduler.
                                File f = (File) com.bumptech.glide.Glide.with(ISATApplication.getInstance())
                                        .load(Uri.parse(path))
                                        .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                        .get();
                                path = ImageUtil.encodeImage(f.getAbsolutePath());
                            } catch (Exception e) {
                                // One failed download ends the whole submission, and images
                                // encoded so far are discarded.
                                subscriber.onError(e);
                                return;
                            }
                        } else {
                            String base64 = ImageUtil.encodeImage(path);
                            path = base64;
                        }
                        images.add(path);
                    }
                    subscriber.onNext(images);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<String>>() {
                        @Override
                        public void call(List<String> images) {
                            // Runs on the main thread once every media item has been encoded, with
                            // images in the same order as medias.
                            addMedicalRecord(orderid, userName, age, gender, time, userDescribe, result, docDescribe, recordsData, images, userid, recordsid, time_create);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // A download or encoding failure is reported to the view as a
                            // MedicalAddEvent with eventType 1001, and no request is sent.
                            MedicalAddEvent event = new MedicalAddEvent();
                            event.eventType = 1001;
                            notifyEvent(event);
                        }
                    });
        } else {
            //无图片
            addMedicalRecord(orderid, userName, age, gender, time, userDescribe, result, docDescribe, recordsData, null, userid, recordsid, time_create);
        }
    }

    public void deleteRecord(long recordsid) {
        PatientRecord param = new PatientRecord();
        param.recordsid = recordsid;
        // The request body is a PatientRecord carrying only recordsid.
        Subscription subscription = getApi().request("imrecordsdelete.mo", param, RecordsDeleteEvent.class, this);
        subscriptions.add(subscription);
    }

    /**
     * Returns null for a null or empty input but an empty list when nothing matches, so callers
     * must handle both.
     */
    public List<AppointOrderItem> filterByStatus(int status, List<AppointOrderItem> orders) {
        if (orders == null || orders.size() == 0)
            return null;
        List<AppointOrderItem> statusOrders = new ArrayList<>();
        for (AppointOrderItem item : orders) {
            if (item.status == status) {
                statusOrders.add(item);
            }
        }
        return statusOrders;
    }
}
