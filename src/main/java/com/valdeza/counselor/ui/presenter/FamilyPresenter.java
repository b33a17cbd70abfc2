/*
 * Keeps a list of family members that every FamilyPresenter instance shares, and sends the server
 * requests for family, dictionary, user, IM and service-order data. Each request method builds a
 * request object, calls getApi().request with this presenter and keeps the returned Subscription
 * in subscriptions. When a result comes back, postEvent updates the shared list for delete, list,
 * add, data-update and info events before handing the event to the base class. So by the time
 * other code sees the event, getFamilyList() already reflects the change. updateFamily stores
 * currentFamily so the later FamilyDataUpdateEvent can put that same object into the list.
 */
package com.valdeza.counselor.ui.presenter;

import android.text.TextUtils;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.event.DictListEvent;
import com.valdeza.counselor.event.FamilyAddEvent;
import com.valdeza.counselor.event.FamilyDataUpdateEvent;
import com.valdeza.counselor.event.FamilyDelEvent;
import com.valdeza.counselor.event.FamilyInfoGetEvent;
import com.valdeza.counselor.event.FamilyListEvent;
import com.valdeza.counselor.event.IMApplyAddEvent;
import com.valdeza.counselor.event.MyInfoEvent;
import com.valdeza.counselor.event.OrderSubmitEvent;
import com.valdeza.counselor.event.UserSearchEvent;
import com.valdeza.counselor.model.entity.Dict;
import com.valdeza.counselor.model.entity.family.FamilyInfo;
import com.valdeza.counselor.model.param.DictListRequest;
import com.valdeza.counselor.model.param.FamilyAddRequest;
import com.valdeza.counselor.model.param.IMApplyRequest;
import com.valdeza.counselor.model.param.KeySearchRequest;
import com.valdeza.counselor.model.param.PageRequest;
import com.valdeza.counselor.model.param.ServiceOrderSubmitRequest;
import com.valdeza.counselor.model.param.UserInfoRequest;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;

public class FamilyPresenter extends BasePresenter {


    /**
     * The object sent by the most recent updateFamily call. The FamilyDataUpdateEvent branch of
     * postEvent swaps it into familyList, so it must be set before that response arrives.
     */
    FamilyInfo currentFamily;

    /**
     * The index that a FamilyDelEvent removes from familyList, and that is copied into the event's
     * delPosition. It is package-visible and is expected to be set before the delete request is
     * made.
     */
    int position;

    public void loadFamilyList() {
        PageRequest request = new PageRequest();
        // Integer.MAX_VALUE as the page size asks for every family in a single page, so
        // setFamilyList can replace the whole list from one response.
        request.pageSize = Integer.MAX_VALUE;
        Subscription subscription = getApi().request("familyList.mo", request, FamilyListEvent.class, this);
        subscriptions.add(subscription);
    }

    public void loadDictList() {
        DictListRequest request = new DictListRequest();
        // The dictionary request always uses the fixed type 1027.
        request.dictType = 1027L;
        Subscription subscription = getApi().request("dictList.mo", request, DictListEvent.class, this);
        subscriptions.add(subscription);
    }

    /**
     * Removes the first entry whose dictName equals the app's localized R.string.self text. A null
     * or empty list is left alone.
     */
    public void removeSelf(List<Dict> dictList) {
        if (dictList != null && dictList.size() > 0) {
            for (Dict dict : dictList) {
                if (dict.dictName.equals(ISATApplication.getInstance().getString(R.string.self))) {
                    dictList.remove(dict);
                    // Leaving the for-each right after remove is what keeps the iterator from
                    // being advanced over a changed list.
                    break;
                }
            }
        }
    }

    /**
     * Replaces the shared list with the response. A null or empty response leaves the list empty
     * rather than keeping the old entries.
     */
    private static void setFamilyList(List<FamilyInfo> familyList2) {
        familyList.clear();
        if (familyList2 != null && familyList2.size() > 0) {
            familyList.addAll(familyList2);
        }
    }


    /**
     * Static, so all presenter instances see and change the same list. getFamilyList hands out
     * this live list itself, not a copy.
     */
    private static ArrayList<FamilyInfo> familyList = new ArrayList<>();

    public static ArrayList<FamilyInfo> getFamilyList() {

        return familyList;
    }

    private static void addFamilyFirst(FamilyInfo familyInfo) {
        // New members go to index 0, so the most recently added family appears first.
        familyList.add(0, familyInfo);
    }


    private static void removeFamily(int position) {
        // Only removes when position is inside the current size. An index past the end is ignored.
        if (familyList.size() > position) {
            familyList.remove(position);
        }
    }

    /**
     * Finds the first entry with the same familyId and puts familyInfo at that same index, so the
     * order is kept. If no familyId matches, the list is unchanged.
     */
    public static void replaceFamily(FamilyInfo familyInfo) {
        for (int i = 0; i < familyList.size(); i++) {
            FamilyInfo familyInfo1 = familyList.get(i);
            if (familyInfo1.familyId == familyInfo.familyId) {
                familyList.remove(i);
                familyList.add(i, familyInfo);
                break;
            }
        }
    }


    @Override
    public void postEvent(BaseEvent event) {
        if (event instanceof FamilyDelEvent) {
            removeFamily(position);
            ((FamilyDelEvent) event).delPosition = position;
        } else if (event instanceof FamilyListEvent) {
            setFamilyList(((FamilyListEvent) event).dataList);
        } else if (event instanceof FamilyAddEvent) {
            FamilyInfo familyInfo = ((FamilyAddEvent) event).familyObj;
            if (familyInfo != null) {
                addFamilyFirst(familyInfo);
                // After the insert, a FamilyListEvent with code 1002 is posted on the default
                // EventBus so that list subscribers refresh from the updated shared list.
                EventBus.getDefault().post(new FamilyListEvent(1002));
            }
        } else if (event instanceof FamilyDataUpdateEvent) {
            // The update response is matched using currentFamily, which was stored by
            // updateFamily, and not anything read from the event.
            replaceFamily(currentFamily);
        } else if (event instanceof FamilyInfoGetEvent) {
            replaceFamily(((FamilyInfoGetEvent) event).familyObj);
        }
        // The base class only receives the event after the shared list has been updated.
        super.postEvent(event);
    }

    public void loadUserInfo(long familyUserId) {
        UserInfoRequest userInfoRequest = new UserInfoRequest();
        userInfoRequest.userId = familyUserId;
        Subscription subscription = getApi().request("userInfoGet.mo", userInfoRequest, MyInfoEvent.class, this);
        subscriptions.add(subscription);
    }


    public void addFamily(String familyName, long selectedRel, String phoneNo, long isValidate) {
        FamilyAddRequest familyAddRequest = new FamilyAddRequest();
        familyAddRequest.familyRelation = selectedRel;
        // An empty or null phone number is sent as null instead of an empty string.
        familyAddRequest.mobile = TextUtils.isEmpty(phoneNo) ? null : phoneNo;
        familyAddRequest.name = familyName;
        familyAddRequest.isCheck = isValidate;
        Subscription subscription = getApi().request("familyAdd.mo", familyAddRequest, FamilyAddEvent.class, this);
        subscriptions.add(subscription);
    }


    /**
     * Linear search of the shared list. It returns the first entry whose familyId matches, or null
     * when none does.
     */
    public static FamilyInfo findFamily(long familyId) {
        for (FamilyInfo familyInfo : familyList) {
            if (familyInfo.familyId == familyId) {
                return familyInfo;
            }
        }
        return null;
    }


    public void updateFamily(FamilyInfo familyInfo) {
        currentFamily = familyInfo;
        Subscription subscription = getApi().request("dataUpdate.mo", familyInfo, FamilyDataUpdateEvent.class, this);
        subscriptions.add(subscription);
    }

    public void searchUser(String phoneNo) {
        KeySearchRequest request = new KeySearchRequest();
        request.key = phoneNo;
        Subscription subscription = getApi().request("userSearch.mo", request, UserSearchEvent.class, this);
        subscriptions.add(subscription);
    }

    public void loadFamilyInfo(long familyId) {
        UserInfoRequest request = new UserInfoRequest();
        request.familyId = familyId;
        Subscription subscription = getApi().request("familyInfoGet.mo", request, FamilyInfoGetEvent.class, this);
        subscriptions.add(subscription);
    }

    public void applyIm(long familyFriendId, long familyUserId, String applyReason, String nickname, String desp) {
        IMApplyRequest request = new IMApplyRequest();
        // The friend id is sent as a decimal string, for example 42 becomes "42".
        request.account = String.valueOf(familyFriendId);
        request.desp = desp;
        Subscription subscription = getApi().request("imApplyAdd.mo", request, IMApplyAddEvent.class, this);
        subscriptions.add(subscription);
    }

    /**
     * orgId is sent as acceptUser and roleId as referrUserId. sickName and serviceDesp become
     * sickName and despIllness.
     */
    public void submitServiceOrder(long servId, long orgId, long familyId, String sickName, String serviceDesp, long roleId) {
        ServiceOrderSubmitRequest request = new ServiceOrderSubmitRequest();
        request.servId = servId;
        request.acceptUser = orgId;
        request.familyId = familyId;
        request.sickName = sickName;
        request.despIllness = serviceDesp;
        request.referrUserId = roleId;
        Subscription subscription = getApi().request("servOrderSubmit.mo", request, OrderSubmitEvent.class, this);
        subscriptions.add(subscription);
    }
}
