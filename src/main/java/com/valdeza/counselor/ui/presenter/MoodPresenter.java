/*
 * Requests mood lists and mood history and adds the selected moods for a family member; both list
 * calls reply with a MoodListEvent. pageMotions cuts a loaded MotionInfo list into windows of 10
 * starting at recordUserId, wrapping to the front when fewer than 10 remain. countNextPage gives
 * the start of the window that follows, so the two are called with the same list and start.
 */
package com.valdeza.counselor.ui.presenter;

import com.valdeza.counselor.event.MoodListEvent;
import com.valdeza.counselor.event.MotionAddEvent;
import com.valdeza.counselor.model.entity.document.MotionInfo;
import com.valdeza.counselor.model.param.MoodListRequest;
import com.valdeza.counselor.model.param.MotionAddRequest;
import com.valdeza.counselor.model.param.UserInfoRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import rx.Subscription;

public class MoodPresenter extends BasePresenter {

    public void loadMoodList(long familyId) {
        UserInfoRequest request = new UserInfoRequest();
        request.familyId = familyId;
        Subscription subscription = getApi().request("moodList.mo",
                request, MoodListEvent.class, this);
        subscriptions.add(subscription);
    }

    //recordUserId: 上一页的起始下标
    public int countNextPage(List<MotionInfo> motions, int recordUserId) {
        // Example with 25 items: start 10 gives 20, and start 20 gives 10 - (25 - 20) = 5, which
        // continues after the wrapped window. A start of 25 or more gives 0, and lists under 10
        // items always give 0.
        if (motions == null)
            return 0;
        if (motions.size() < 10) {
            //有且只有一页数据
            return 0;
        } else {
            if (motions.size() > recordUserId) {
                if (motions.size() > recordUserId + 10)
                    return recordUserId + 10;
                else {
                    //不足一页时从头部接续
                    int newNextId = 10 - (motions.size() - recordUserId);
                    return newNextId;
                }
            } else {
                return 0;
            }
        }
    }

    /**
     * All selected mood ids go out in one request.
     */
    public void addMood(long familyId, Set<Long> moodIds) {
        MotionAddRequest request = new MotionAddRequest(familyId);
        request.moodIds = moodIds;
        Subscription subscription = getApi().request("userMoodAdd.mo",
                request, MotionAddEvent.class, this);
        subscriptions.add(subscription);
    }

    public void loadMoodHistory(String dateStart, String dateEnd, long familyId) {
        MoodListRequest request = new MoodListRequest();
        request.familyId = familyId;
        request.dateStart = dateStart;
        request.dateEnd = dateEnd;
        Subscription subscription = getApi().request("userMoodList.mo",
                request, MoodListEvent.class, this);
        subscriptions.add(subscription);
    }

    /**
     * Lists under 10 items are returned as the input list itself. A start at or past the end
     * returns an empty list.
     */
    public List<MotionInfo> pageMotions(List<MotionInfo> motions, int recordUserId) {
        List<MotionInfo> retList = new ArrayList<>();
        if (motions != null) {
            if (motions.size() < 10) {
                //不足一页
                return motions;
            } else {
                if (motions.size() > recordUserId) {
                    int endIndex = recordUserId + 10;
                    if (motions.size() > endIndex) {
                        List<MotionInfo> sublist = motions.subList(recordUserId, endIndex);
                        retList.addAll(sublist);
                    } else {
                        //可能剩不满一页数据了，需要拼接
                        List<MotionInfo> last = motions.subList(recordUserId, motions.size());
                        retList.addAll(last);
                        // Tops the window up from index 0; with 25 items and start 20 this adds
                        // items 0 to 4 after items 20 to 24.
                        last = motions.subList(0, 10 - retList.size());
                        retList.addAll(last);
                    }
                }
            }
        }
        return retList;
    }
}
