/*
 * Handles follow-up visit plans: it loads and deletes visits, pages through a visit list, caches
 * the users currently under follow-up, and turns flat visit logs into per-day groups for editing.
 * Requests go through getApi().request and each subscription is kept in the inherited
 * subscriptions collection. postEvent merges VisitListEvent pages into visits using the refresh
 * flag that loadVisitList stored, stamps VisitDelEvent with the position recorded by deleteVisit,
 * and caches VisitUserListEvent data for searchVisitUsers. groupVisitLogs, addDictVisitLog,
 * completeVisits and updateCompletion edit CustomVisitDetail objects in place. updateVisit
 * flattens those details back into one request.
 */
package com.valdeza.counselor.ui.presenter;

import android.text.TextUtils;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.event.CensusEvent;
import com.valdeza.counselor.event.DictListEvent;
import com.valdeza.counselor.event.MyInfoEvent;
import com.valdeza.counselor.event.VisitAddUpdateEvent;
import com.valdeza.counselor.event.VisitDelEvent;
import com.valdeza.counselor.event.VisitListEvent;
import com.valdeza.counselor.event.VisitLogListEvent;
import com.valdeza.counselor.event.VisitUserListEvent;
import com.valdeza.counselor.model.entity.Dict;
import com.valdeza.counselor.model.entity.followup.BaseVisit;
import com.valdeza.counselor.model.entity.followup.CustomVisitDetail;
import com.valdeza.counselor.model.entity.followup.VisitLogInfo;
import com.valdeza.counselor.model.entity.followup.VisitUser;
import com.valdeza.counselor.model.param.CensusRequest;
import com.valdeza.counselor.model.param.DictListRequest;
import com.valdeza.counselor.model.param.UserInfoRequest;
import com.valdeza.counselor.model.param.UserVisitListRequest;
import com.valdeza.counselor.model.param.VisitAddRequest;
import com.valdeza.counselor.model.param.VisitIdRequest;
import com.valdeza.counselor.model.param.VisitUserRequest;
import com.valdeza.counselor.util.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

public class VisitPresenter extends BasePresenter {

    /**
     * Filled only from a VisitUserListEvent; it stays null until one arrives and is what
     * searchVisitUsers scans.
     */
    private List<VisitUser> visitUsers;

    /**
     * Next page to request; it starts at 1, and handleVisitList moves it to 2 after the first
     * page.
     */
    private int pageNum = 1;
    /**
     * Set by loadVisitList and read when the matching VisitListEvent is handled, so it must be set
     * before the reply arrives.
     */
    public boolean refresh;

    private List<BaseVisit> visits = new ArrayList<>();
    /**
     * Holds only the most recent deleteVisit position; if two deletes overlap, both replies are
     * stamped with the later one.
     */
    private int delPosition;

    public void loadDictList(long dictId) {
        DictListRequest req = new DictListRequest();
        req.dictType = dictId;
        Subscription sub = getApi().request("dictList.mo", req, DictListEvent.class, this);
        subscriptions.add(sub);
    }

    /**
     * 获取用户信息
     *
     * @param userId
     */
    public void loadUserInfo(long userId) {
        UserInfoRequest req = new UserInfoRequest();
        req.userId = userId;
        Subscription sub = getApi().request("userInfoGet.mo", req, MyInfoEvent.class, this);
        subscriptions.add(sub);
    }

    public List<VisitUser> getVisitUsers() {
        return visitUsers;
    }

    public void loadCensus() {
        CensusRequest censusReq = new CensusRequest();
        censusReq.drId = ISATApplication.getLoginUserId();
        Subscription sub = getApi().request("visitLogCensusByDate.mo", censusReq, CensusEvent.class, this);
        subscriptions.add(sub);
    }

    /**
     * 根据随访id查询对应的随访计划列表
     *
     * @param visitId
     */
    public void loadVisitLogs(long visitId) {
        VisitIdRequest getReq = new VisitIdRequest(visitId);
        Subscription sub = getApi().request("visitLogList.mo", getReq, VisitLogListEvent.class, this);
        subscriptions.add(sub);
    }

    /**
     * 加载随访列表
     *
     * @param refresh
     * @param userId
     */
    public void loadVisitList(boolean refresh, long userId) {
        this.refresh = refresh;
        UserVisitListRequest req = new UserVisitListRequest();
        req.userId = userId;
        // A non-refresh load asks for pageNum as advanced by earlier replies; refresh always asks
        // for page 1.
        req.pageNum = pageNum;
        if (refresh) {
            req.pageNum = 1; //重新加载
        }
        Subscription sub = getApi().request("userVisitingList.mo", req, VisitListEvent.class, this);
        subscriptions.add(sub);
    }

    /**
     * 筛选掉没有完成的随访日志信息
     *
     * @param visitLogInfos
     * @return
     */
    public List<VisitLogInfo> filterFinished(List<VisitLogInfo> visitLogInfos) {
        // Unfinished entries are removed from the caller's list in place through the iterator, and
        // that same list is returned; null comes back as null.
        if (visitLogInfos != null && visitLogInfos.size() > 0) {
            Iterator<VisitLogInfo> iterator = visitLogInfos.iterator();
            while (iterator.hasNext()) {
                VisitLogInfo next = iterator.next();
                if (!next.isFinished()) {
                    iterator.remove();
                }
            }
        }
        return visitLogInfos;
    }

    public List<VisitUser> searchVisitUsers(String searchText) {
        // Returns null both for empty text and when no user list is cached yet; otherwise it
        // returns a list that may be empty.
        if (TextUtils.isEmpty(searchText)) {
            return null;
        } else {
            if (visitUsers != null && visitUsers.size() > 0) {
                List<VisitUser> result = new ArrayList<>();
                for (VisitUser v : visitUsers) {
                    // The match is a case-sensitive substring test on getDocName(), and inserting
                    // at index 0 puts matches in reverse of the cached order.
                    if (v.userObj.getDocName().contains(searchText)) {
                        result.add(0, v);
                    }
                }
                return result;
            }
            return null;
        }
    }

    /**
     * 在随访中的用户列表
     *
     * @param userId
     * @param search
     */
    public void loadVisitingUsers(long userId, String search) {
        VisitUserRequest req = new VisitUserRequest(userId);
        // The search argument is sent in the request's date field.
        req.date = search;
        Subscription sub = getApi().request("visitingUserList.mo", req, VisitUserListEvent.class, this);
        subscriptions.add(sub);
    }

    /***
     * 删除随访
     *
     * @param visitId
     */
    public void deleteVisit(int delPosition, long visitId) {
        this.delPosition = delPosition;
        VisitIdRequest req = new VisitIdRequest(visitId);
        Subscription sub = getApi().request("visitDel.mo", req, VisitDelEvent.class, this);
        subscriptions.add(sub);
    }

    @Override
    public void postEvent(BaseEvent event) {
        //需要对数据进行处理
        if (event instanceof VisitListEvent) {
            handleVisitList((VisitListEvent) event);
        } else if (event instanceof VisitDelEvent) {
            ((VisitDelEvent) event).delPosition = delPosition;
        } else if (event instanceof VisitUserListEvent) {
            VisitUserListEvent visitUserListEvent = (VisitUserListEvent) event;
            visitUsers = visitUserListEvent.dataList;
        }
        super.postEvent(event);
    }

    //处理随访列表
    private void handleVisitList(VisitListEvent event) {
        List<BaseVisit> temps = event.dataList;
        // Works like the paging in ServicePresenter: reset on refresh, then increment, so pageNum
        // points at the next page to load.
        if (refresh) {
            visits.clear();
            pageNum = 1;
        }
        pageNum++;
        if (temps != null && temps.size() > 0) {
            visits.addAll(temps);
            // Exactly 10 items leave end false; fewer items, null or none set it to true.
            event.end = temps.size() == 10 ? false : true;
        } else {
            event.end = true;
        }
        // Receivers get the whole accumulated list, and it is the same instance as visits.
        event.dataList = visits;
    }

    public List<com.haibin.calendarview.Calendar> toCalendarDays(List<String> strings) {
        List<com.haibin.calendarview.Calendar> calendarDays = new ArrayList<>();
        if (strings != null && strings.size() > 0) {
            for (String s : strings) {
                Calendar calendar = DateUtils.parseCalendar(s);
                com.haibin.calendarview.Calendar day = new com.haibin.calendarview.Calendar();
                day.setYear(calendar.get(Calendar.YEAR));
                // java.util.Calendar months run 0 to 11, so the month is shifted to 1 to 12 for
                // the calendar-view day.
                day.setMonth(calendar.get(Calendar.MONTH) + 1);
                day.setDay(calendar.get(Calendar.DAY_OF_MONTH));
                calendarDays.add(day);
            }
        }
        return calendarDays;
    }

    public List<VisitUser> filterUsersByStatus(long status, List<VisitUser> users) {
        List<VisitUser> result = new ArrayList<>();
        if (users != null && users.size() > 0) {
            for (VisitUser u : users) {
                // Status is compared by exact value; the result is a new list that is never null,
                // even for null input.
                if (u.status == status) {
                    result.add(u);
                }
            }
        }
        return result;
    }

    /**
     * Fills result, which is cleared first, with one CustomVisitDetail for each distinct day
     * offset from visitStartDate; logList is sorted in place.
     */
    public void groupVisitLogs(List<CustomVisitDetail> result, List<VisitLogInfo> logList, String visitEndDate, String visitStartDate) {
        result.clear();
        if (logList != null && logList.size() > 0) {
            Collections.sort(logList);
            Map<Integer, List<VisitLogInfo>> logMap = new LinkedHashMap<>();
            for (VisitLogInfo info : logList) {
                //计算天数 T+xx
                long interval = intervalMillis(visitStartDate, info.planTime);
                // Whole days by truncating division by 86,400,000 ms, so 36 hours gives 1 and 15
                // hours gives 0.
                int day = (int) (interval / (60 * 60 * 24 * 1000));

                Date startDate = DateUtils.parseDate(visitStartDate);
                //随访日期
                Date planDate = DateUtils.parseDateTimeCalendar(info.planTime).getTime();

                Calendar startCalendar = Calendar.getInstance();
                startCalendar.setTime(startDate);

                Calendar planCalendar = Calendar.getInstance();
                planCalendar.setTime(planDate);
                planCalendar.add(Calendar.DAY_OF_MONTH, -day);

                // Steps the plan back by day + 1 days; if it lands on the start's day of month,
                // the plan falls one calendar day later than the truncated count shows. For
                // example, a start at 18:00 and a plan the next day at 09:00 give 15 hours, so day
                // is 0; stepping back one day lands on the start's day, so day becomes 1.
                planCalendar.add(Calendar.DAY_OF_MONTH, -1);
                if (startCalendar.get(Calendar.DAY_OF_MONTH) == planCalendar.get(Calendar.DAY_OF_MONTH)) {
                    day = day + 1;
                }
                info.numDay = day;
                // Time from today's formatted date to the plan time, which is negative once the
                // plan is past.
                info.mills = intervalMillis(DateUtils.formatDate(new Date().getTime()), info.planTime);
                List<VisitLogInfo> visitLogInfos = logMap.get(info.numDay);
                if (visitLogInfos == null) {
                    visitLogInfos = new ArrayList<>();
                }
                visitLogInfos.add(info);
                // The LinkedHashMap keeps keys in first-seen order, so groups follow the sorted
                // log order.
                logMap.put(info.numDay, visitLogInfos);
            }

            for (int dayNum : logMap.keySet()) {
                List<VisitLogInfo> list = logMap.get(dayNum);
                CustomVisitDetail customVisitDetail = new CustomVisitDetail();
                // Each group takes its name, mills and plan time from its first log in sorted
                // order.
                VisitLogInfo first = list.get(0);
                customVisitDetail.itemName = first.itemName;
                customVisitDetail.numDay = dayNum;
                customVisitDetail.visitLogList = list;
                //第T+1天
                customVisitDetail.numDayText = DateUtils.getRelativeDayLabel(dayNum);
                //设置完成状态
                updateCompletion(list, customVisitDetail);
                customVisitDetail.mills = first.mills;
                customVisitDetail.planTime = first.getPlanTime();
                result.add(customVisitDetail);
            }
        }
    }

    private void updateCompletion(List<VisitLogInfo> list, CustomVisitDetail customVisitDetail) {
        // With an empty or null list, completed stays false while telCompleted stays true.
        boolean completed = false;
        boolean telCompleted = true;
        if (list != null && list.size() > 0) {
            completed = true;
            for (VisitLogInfo v : list) {
                // Once one log is unfinished, completed stays false for the rest of the loop, so
                // it is true only if every log is finished.
                if (completed && v.isFinished()) {
                    completed = true;
                } else {
                    completed = false;
                }
                // Only logs with planVisitType 1028102L affect telCompleted; any unfinished one of
                // them makes it false.
                if (v.planVisitType == 1028102L) {
                    //有电话随访但是还没有完成,则电话随访未完成
                    if (!v.isFinished()) {
                        telCompleted = false;
                    }
                }
            }
        }
        customVisitDetail.completed = completed;
        customVisitDetail.isTelCompleted = telCompleted;
    }

    // 详情的起始时间-和当前计划时间的距离
    public long intervalMillis(String visitStartDate, String planTime) {
        //随访日期
        Date startDate = DateUtils.parseDate(visitStartDate);
        Calendar planCalendar = DateUtils.parseDateTimeCalendar(planTime);
        // Plan time minus start time in milliseconds, negative when the plan comes before the
        // start.
        return planCalendar.getTime().getTime() - startDate.getTime();
    }

    //创建新的定制随访计划custom visit
    public CustomVisitDetail createDetail(String visitName) {
        if (TextUtils.isEmpty(visitName)) {
            // An empty or null name falls back to the leave_hospital string resource.
            visitName = ISATApplication.getInstance().getString(R.string.leave_hospital);
        }
        CustomVisitDetail detail = new CustomVisitDetail();
        detail.itemName = visitName;
        return detail;
    }

    //添加字典对象到随访计划列表中
    public void addDictVisitLog(Dict m, CustomVisitDetail d) {
        List<VisitLogInfo> list = d.visitLogList;
        VisitLogInfo info = new VisitLogInfo();
        info.itemName = d.itemName;
        info.desp = m.remark;
        // The new log copies the detail's plan time, day number and mills, so the detail should be
        // filled before this is called.
        info.planTime = d.planTime;
        info.planVisitType = m.dictId;
        info.planVisitTypeName = m.dictName;
        info.planUser = ISATApplication.getLoginUserId();
        info.numDay = d.numDay;
        info.mills = d.mills;
        if (list == null) {
            list = new ArrayList<>();
            // A detail without logs gets a new list attached, so the caller sees the added entry
            // through d.
            d.visitLogList = list;
            list.add(info);
        } else {
            //如果当前已经添加过，则替换
            boolean contains = false;
            for (int i = 0; i < list.size(); i++) {
                VisitLogInfo replace = list.get(i);
                if (replace.planVisitType == m.dictId) {
                    list.remove(i);
                    // A replaced entry keeps its logId, so an already stored log is updated rather
                    // than duplicated. If several entries share this type, each slot gets this
                    // same info object and the logId of the last match.
                    info.logId = replace.logId;
                    list.add(i, info);
                    contains = true;
                }
            }
            if (!contains) {
                list.add(info);
            }
        }
    }

    //完成随访
    public void completeVisits(CustomVisitDetail d) {
        List<VisitLogInfo> infos = d.visitLogList;
        if (infos != null && infos.size() > 0) {
            for (VisitLogInfo v : infos) {
                //是电话类型
                if (v.planVisitType == 1028102L) {
                    //设置已随访
                    v.exeTime = DateUtils.getNowDateTime();
                    v.exeVisitType = v.planVisitType;
                    v.exeVisitTypeName = v.planVisitTypeName;
                    v.exeUser = v.planUser;
                }
            }
            // Completion is worked out again after the changes, so d.completed and
            // d.isTelCompleted follow whatever isFinished now reports.
            updateCompletion(infos, d);
        }
    }

    public void updateVisit(long visitId, String visitName, String visitTime, List<CustomVisitDetail> details) {
        VisitAddRequest req = new VisitAddRequest();
        req.visitName = visitName;
        req.visitTime = visitTime;
        req.visitId = visitId;
        List<VisitLogInfo> logs = new ArrayList<>();
        if (details != null && details.size() > 0) {
            for (CustomVisitDetail detail : details) {
                List<VisitLogInfo> visitLogList = detail.visitLogList;
                if (visitLogList != null) {
                    // Logs from all details go into one list in detail order; details with a null
                    // list add nothing.
                    logs.addAll(visitLogList); //将自定义添加的visit部分添加到请求参数中
                }
            }
        }
        req.itemList = logs;
        Subscription sub = getApi().request("visitUpdate.mo", req, VisitAddUpdateEvent.class, this);
        subscriptions.add(sub);
    }

}
