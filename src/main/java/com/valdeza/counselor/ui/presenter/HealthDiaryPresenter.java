/*
 * Handles health diary entries: loading them page by page, publishing plain entries and treatment
 * records, deleting and editing entries, and grouping the loaded entries by day. The response to
 * loadDiaryList returns through postEvent, where onDiaryListLoaded appends the page to diaryList,
 * advances pageNum and sets the event's end flag before the event is passed on. groupDiariesByDay
 * works only on the entries in diaryList so far and also rebuilds yearByIndex, so it should run
 * after the pages it must cover have arrived. Image paths are converted with ImageUtil.encodeImage
 * before upload.
 */
package com.valdeza.counselor.ui.presenter;

import android.text.TextUtils;

import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.event.DelDiaryEvent;
import com.valdeza.counselor.event.DiaryEditEvent;
import com.valdeza.counselor.event.HealthDiaryAddEvent;
import com.valdeza.counselor.event.HealthDiaryListEvent;
import com.valdeza.counselor.model.entity.DayDiary;
import com.valdeza.counselor.model.entity.HealthDiary;
import com.valdeza.counselor.model.param.DelDiaryRequest;
import com.valdeza.counselor.model.param.DiaryEditRequest;
import com.valdeza.counselor.model.param.HealthDialyListRequest;
import com.valdeza.counselor.model.param.HealthDiaryAddRequest;
import com.valdeza.counselor.util.DateUtils;
import com.valdeza.counselor.util.ImageUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.LogUtil;

import rx.Subscription;

public class HealthDiaryPresenter extends BasePresenter {

    List<HealthDiary> diaryList = new ArrayList<>();

    /**
     * Holds the refresh flag of the latest load and is read when a response arrives, so
     * overlapping loads share this one flag.
     */
    boolean refreshing;

    /**
     * 查询病情日志
     *
     * @param refresh
     * @param busiType
     */
    public void loadDiaryList(boolean refresh, long busiType, long userId, long addUser) {
        refreshing = refresh;
        HealthDialyListRequest request = new HealthDialyListRequest(userId);
        request.addUser = addUser;
        // Without refresh, the page comes from pageNum, which starts at 1 and is advanced in
        // onDiaryListLoaded.
        request.pageNum = pageNum;
        if (refresh) {
            request.pageNum = 1;
        }
        request.busiType = busiType;
        Subscription subscription = getApi().request("healthDiaryList.mo", request, HealthDiaryListEvent.class, this);
        subscriptions.add(subscription);
    }

    /**
     * 处理病情日志数据
     *
     * @param event
     */
    private void onDiaryListLoaded(HealthDiaryListEvent event) {
        List<HealthDiary> dataList = event.dataList;
        // A refresh drops the old entries and resets the counter, so after the increment below the
        // next page asked for is 2.
        if (refreshing) {
            diaryList.clear();
            pageNum = 1;
        }
        pageNum++;
        if (dataList != null && dataList.size() > 0) {
            diaryList.addAll(dataList);
            // Exactly 10 items is taken as a full page with more to come; any other count, for
            // example 4, ends the list.
            event.end = (dataList.size() == 10) ? false : true;
        } else {
            event.end = true;
        }
        // Subscribers receive the whole accumulated list, not just this page.
        event.dataList = diaryList;
    }

    @Override
    public void postEvent(BaseEvent event) {
        if(event instanceof HealthDiaryListEvent){
            // The event is merged here before super.postEvent dispatches it, so listeners see the
            // updated list.
            onDiaryListLoaded((HealthDiaryListEvent) event);
        }
        super.postEvent(event);
    }

    /**
     * 病情日志：保存添加的病情日志,busiType=1000105101
     *
     * @param publishContent
     * @param mAdapter
     */
    public void publishDiaryWithImages(String publishContent, List<String> mAdapter, long userId) {
        HealthDiaryAddRequest request = new HealthDiaryAddRequest(userId);
        request.busiType = 1000105101L;
        request.content = publishContent;
        request.imgList = new ArrayList<>();
        // numImg is set only when at least one image is given; otherwise it keeps the request's
        // default.
        if (mAdapter != null && mAdapter.size() > 0) {
            for (String s : mAdapter) {
                request.imgList.add(ImageUtil.encodeImage(s));
            }
            request.numImg = mAdapter.size();
        }
        Subscription subscription = getApi().request("healthDiaryPub.mo", request, HealthDiaryAddEvent.class, this);
        subscriptions.add(subscription);

    }

    /**
     * 保存添加的诊疗记录
     *
     * @param medicaRecord
     * @param timePublish
     * @param imgBytes
     * @param consultType
     * @param consultTypeName
     * @param addUser
     * @param medication
     * @param content
     * @param drName
     * @param isPublic
     */
    public void publishDiaryRecord(String medicaRecord, String timePublish, List<String> imgBytes, long consultType,
                                   String consultTypeName, long addUser, String medication, String content, String drName, long isPublic, long userId) {
        HealthDiaryAddRequest request = new HealthDiaryAddRequest(userId);
        request.busiType = 1000105102L;
        request.timePublish = timePublish;
        request.imgList = new ArrayList<>();
        // Unlike publishDiaryWithImages, an empty but non-null list still sets numImg, to 0.
        if (imgBytes != null) {
            for (String bytes : imgBytes) {
                request.imgList.add(ImageUtil.encodeImage(bytes));
            }
            request.numImg = request.imgList.size();
        }
        request.medicaRecord = medicaRecord;
        request.medication = medication;
        request.addUser = addUser;
        request.consultType = consultType;
        request.consultTypeName = consultTypeName;
        request.content = content;
        request.drName = drName;
        request.isPublic = isPublic;
        Subscription subscription = getApi().request("healthDiaryPub.mo", request, HealthDiaryAddEvent.class, this);
        subscriptions.add(subscription);
    }

    private int pageNum = 1;

    /**
     * 根据详细日志列表, 分组
     *
     * @return
     */
    public List<DayDiary> groupDiariesByDay() {
        Map<String, DayDiary> dayDiaries = new LinkedHashMap<>();
        // Each entry is keyed by the first ten characters of timePublish. The LinkedHashMap keeps
        // days in the order their first entry appears in diaryList, so day order follows load
        // order.
        for (HealthDiary diary : diaryList) {
            String dateTime = diary.timePublish;
            // Entries whose timePublish is empty or shorter than ten characters are left out of
            // every group.
            if (!TextUtils.isEmpty(dateTime) && dateTime.length() > 9) {
                String date = dateTime.substring(0, 10);
                DayDiary dayDiary = dayDiaries.get(date);
                if (dayDiary == null) {
                    dayDiary = new DayDiary();
                }
                // day and week are rewritten for every entry of a day, with the same values each
                // time.
                dayDiary.day = date;
                dayDiary.week = DateUtils.getWeekDayName(date);
                List<HealthDiary> healthDiaryArrayList = dayDiary.list;
                if (healthDiaryArrayList == null) {
                    healthDiaryArrayList = new ArrayList<>();
                }
                healthDiaryArrayList.add(diary);
                dayDiary.list = healthDiaryArrayList;
                dayDiaries.put(date, dayDiary);
            }
        }
        List<DayDiary> dayDiaryList = new ArrayList<>();
        for (String key : dayDiaries.keySet()) {
            LogUtil.e(key);
            dayDiaryList.add(dayDiaries.get(key));
        }
        // yearByIndex maps a position in the returned list to the year that starts there. The
        // first day always gets an entry, and a later day gets one only when its getYear differs
        // from the previous day's; for years A, A, B the map becomes {0: A, 2: B}.
        if (yearByIndex != null) {
            yearByIndex.clear();
            if (dayDiaryList.size() > 0) {
                putYearByIndex(0, dayDiaryList.get(0).getYear());
                for (int i = 1; i < dayDiaryList.size(); i++) {
                    if (!dayDiaryList.get(i - 1).getYear().equals(dayDiaryList.get(i).getYear())) {
                        putYearByIndex(i, dayDiaryList.get(i).getYear());
                    }
                }
            }
        }
        return dayDiaryList;
    }

    /**
     * Rebuilt by each call to groupDiariesByDay; positions iterate in ascending order because they
     * are inserted in list order.
     */
    public LinkedHashMap<Integer, String> yearByIndex = new LinkedHashMap<>();

    private void putYearByIndex(int position, String year) {
        yearByIndex.put(position, year);
    }

    /**
     * 删除指定日志
     *
     * @param diaryId
     */
    public void deleteDiary(long diaryId) {
        DelDiaryRequest request = new DelDiaryRequest(diaryId);
        Subscription subscription = getApi().request("healthDiaryDel.mo", request, DelDiaryEvent.class, this);
        subscriptions.add(subscription);
    }


    /**
     * 修改指定日志
     *
     * @param diaryId
     * @param content
     * @param mAdapter
     * @param urlList
     */
    public void editDiary(long diaryId, String content, List<String> mAdapter, List<String> urlList) {
        DiaryEditRequest request = new DiaryEditRequest();
        request.diaryId = diaryId;
        request.content = content;
        // urlList is sent as given, while new images in mAdapter are encoded; no numImg is set for
        // edits.
        request.urlList = urlList;
        request.imgList = new ArrayList<>();
        if (mAdapter != null && mAdapter.size() > 0) {
            for (String s : mAdapter) {
                request.imgList.add(ImageUtil.encodeImage(s));
            }
        }
        Subscription subscription = getApi().request("healthDiaryUpdate.mo", request, DiaryEditEvent.class, this);
        subscriptions.add(subscription);

    }

}
