/*
 * Presenter for making and managing service-package signings. It sends requests for signing
 * records, teams, dictionaries, people, user info, signature images and package submission. It
 * also gives helpers that turn team, pack and dict lists into forms ready for the UI. The only
 * reply it changes is `SignOpEvent`, which gets the audit request that caused it. Several lookups
 * compare entries with `ISATApplication.getLoginUserId()`, so they depend on who is logged in.
 */
package com.valdeza.counselor.ui.presenter;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.event.DictListEvent;
import com.valdeza.counselor.event.MyInfoEvent;
import com.valdeza.counselor.event.PersonListEvent;
import com.valdeza.counselor.event.SignAddEvent;
import com.valdeza.counselor.event.SignDetailEvent;
import com.valdeza.counselor.event.SignListEvent;
import com.valdeza.counselor.event.SignOpEvent;
import com.valdeza.counselor.event.SignatureEvent;
import com.valdeza.counselor.event.TeamListEvent;
import com.valdeza.counselor.model.entity.Dict;
import com.valdeza.counselor.model.entity.sign.PackInfo;
import com.valdeza.counselor.model.entity.sign.SignInfo;
import com.valdeza.counselor.model.entity.sign.TeamInfo;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.model.param.DictListRequest;
import com.valdeza.counselor.model.param.OrgRequest;
import com.valdeza.counselor.model.param.PackSubmitRequest;
import com.valdeza.counselor.model.param.SignAddRequest;
import com.valdeza.counselor.model.param.SignDetailRequest;
import com.valdeza.counselor.model.param.SignListRequest;
import com.valdeza.counselor.model.param.SignOpRequest;
import com.valdeza.counselor.model.param.SignatureRequest;
import com.valdeza.counselor.model.param.TeamListRequest;
import com.valdeza.counselor.model.param.UserInfoRequest;
import com.valdeza.counselor.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class SignPresenter2 extends BasePresenter {

    public void addSign(SignAddRequest request, boolean submit) {
        // Both endpoints reply as `SignAddEvent`, so listeners get the same event type whether the
        // signing was saved or added.
        String url = submit ? "signSave.mo" : "signAdd.mo";
        Subscription subscription = getApi().request(url, request, SignAddEvent.class, this);
        subscriptions.add(subscription);
    }

    public void loadSignDetail(long signId) {
        SignDetailRequest request = new SignDetailRequest(signId);
        String url = "signInfoGet.mo";
        Subscription subscription = getApi().request(url, request, SignDetailEvent.class, this);
        subscriptions.add(subscription);
    }

    public void loadUserInfo(long userId) {
        UserInfoRequest request = new UserInfoRequest();
        request.userId = userId;
        String url = "userInfoGet.mo";
        Subscription subscribe = getApi().request(url, request, MyInfoEvent.class, this);
        subscriptions.add(subscribe);
    }

    /**
     * Puts team fields into the general `Dict` slots used by pickers. The team id becomes the id,
     * the team name the name, the tel the code, the org names the names, the org tel the remark,
     * and the org id `upId`. The for-each loop needs a non-null list.
     */
    public List<Dict> teamsToDicts(List<TeamInfo> teamInfos) {
        List<Dict> ls = new ArrayList<>();
        for (TeamInfo teamInfo : teamInfos) {
            Dict dict = new Dict();
            dict.dictId = teamInfo.getTeamId();
            dict.dictName = teamInfo.getTeamName();
            dict.dictCode = teamInfo.getTel();
            dict.dictNames = teamInfo.getOrgNames();
            dict.remark = teamInfo.orgTel;
            dict.upId = teamInfo.getOrgId();
            ls.add(dict);
        }
        return ls;
    }

    public void loadTeamList(long orgId) {
        TeamListRequest request = new TeamListRequest();
        // `Integer.MAX_VALUE` as page size asks for all teams in one reply.
        request.pageSize = Integer.MAX_VALUE;
        request.orgId = orgId;
        String url = "teamList.mo";
        Subscription subscription = getApi().request(url, request, TeamListEvent.class, this);
        subscriptions.add(subscription);
    }

    public void loadSignsByIdCard(String clientIdCard) {
        SignatureRequest request = new SignatureRequest();
        request.clientIdCard = clientIdCard;
        // The reply comes back as `SignListEvent`, the same type as `loadSignedList`.
        String url = "IdCardQuery.mo";
        Subscription subscription = getApi().request(url, request, SignListEvent.class, this);
        subscriptions.add(subscription);
    }

    /**
     * Gets the logged-in user's signings with status 4 for the given ID card, all on page 1 with
     * no size limit.
     */
    public void loadSignedList(String clientIdCard) {
        long currentUserId = ISATApplication.getLoginUserId();
        SignListRequest request = new SignListRequest(currentUserId);
        request.pageNum = 1;
        request.pageSize = Integer.MAX_VALUE;
        request.status = 4;
        request.clientIdCard = clientIdCard;
        String url = "signList.mo";
        Subscription subscription = getApi().request(url, request, SignListEvent.class, this);
        subscriptions.add(subscription);
    }

    /**
     * Builds an HTML string that wraps each `ptName` and `packName` in a blue font tag, then
     * removes the last comma. With an empty list, the last character of the prefix is removed
     * instead: its trailing space.
     */
    public String buildPackLabel(List<PackInfo> packInfStr) {
        StringBuilder builder = new StringBuilder();
        builder.append("已选择: ");
        for (PackInfo info : packInfStr) {
            builder.append("<font color='#0093ff'>" + info.ptName + info.packName + "</font>,");
        }
        return builder.substring(0, builder.length() - 1);
    }

    public void commitSignImage(Bitmap bitmap, long signId) {
        SignatureRequest request = new SignatureRequest();
        request.signId = signId;
        // The bitmap is encoded into a string by `ImageUtil.encodeBitmap` before it is sent.
        request.signImg = ImageUtil.encodeBitmap(bitmap);
        Subscription subscription = getApi().request("signImgCommit.mo", request, SignatureEvent.class, this);
        subscriptions.add(subscription);
    }

    /**
     * The ids keep the same order as the selected packs.
     */
    public long[] collectPackIds(List<PackInfo> tempSelectedPacks) {
        long[] packIds = new long[tempSelectedPacks.size()];
        for (int i = 0; i < tempSelectedPacks.size(); i++) {
            packIds[i] = tempSelectedPacks.get(i).packId;
        }
        return packIds;
    }

    public void loadPersonList(long orgId) {
        OrgRequest request = new OrgRequest(orgId);
        Subscription subscribe = getApi().request("personList.mo", request, PersonListEvent.class, this);
        subscriptions.add(subscribe);
    }

    /**
     * Replaced by each `auditSign` call and attached to the next `SignOpEvent` in `postEvent`.
     */
    SignOpRequest opRequest;

    /**
     * Audits one signing at a time by wrapping its id in a one-element list.
     */
    public void auditSign(long signId, long opType, long status, String desp) {
        opRequest = new SignOpRequest();
        List<Long> ids = new ArrayList<>();
        ids.add(signId);
        opRequest.signIds = ids;
        opRequest.opType = opType;
        opRequest.status = status;
        opRequest.desp = desp;
        String url = "signAudit.mo";
        Subscription s = getApi().request(url, opRequest, SignOpEvent.class, this);
        subscriptions.add(s);
    }

    @Override
    public void postEvent(BaseEvent baseEvent) {
        if (baseEvent instanceof SignOpEvent) {
            SignOpEvent realEvent = (SignOpEvent) baseEvent;
            // Attaches the latest audit request, so listeners know which signing, status and
            // description the reply is about.
            realEvent.request = opRequest;
        }
        super.postEvent(baseEvent);
    }

    /**
     * Lists `ptName` and `packName` for every pack of every signing, in plain text with commas
     * between them. Signings with no packs add nothing. With no packs at all, only the prefix is
     * returned, without its trailing space.
     */
    public String buildSignedMessage(@NonNull ArrayList<SignInfo> signInfos) {
        StringBuilder builder = new StringBuilder();
        builder.append("该身份证号已签约: ");
        for (SignInfo info : signInfos) {
            List<PackInfo> packList = info.signPackList;
            if (packList != null && packList.size() > 0) {
                for (PackInfo pack : packList) {
                    builder.append(pack.ptName + pack.packName + ",");
                }
            }
        }
        return builder.substring(0, builder.length() - 1);
    }

    //当前用户是队长的团队优先，否则取最后一个签约数非负的团队
    public TeamInfo findCurrentTeam(List<TeamInfo> teamInfos) {
        // A team led by the current user is returned straight away, even if its sign count is
        // negative. For example, for [A(3), B(-1, led by the user)] the result is B. For [A(3),
        // C(0)] with no team led by the user, the result is C. The result is null for an empty
        // list or when every count is negative.
        TeamInfo result = null;
        if (teamInfos != null && teamInfos.size() > 0) {
            for (TeamInfo teamInfo : teamInfos) {
                long leaderId = teamInfo.leaderId;
                long userId = ISATApplication.getLoginUserId();
                boolean valid = teamInfo.getNumSign() >= 0;
                if (valid) {
                    result = teamInfo;
                }
                if (leaderId == userId) {
                    return teamInfo;
                }
            }
        }
        return result;
    }

    public void loadDictList(long dictType) {
        DictListRequest request = new DictListRequest();
        request.dictType = dictType;
        String url = "dictList.mo";
        Subscription s = getApi().request(url, request, DictListEvent.class, this);
        subscriptions.add(s);
    }

    /**
     * Returns the id of the first dict whose name equals `name` exactly. It returns 0 when nothing
     * matches or the list is null or empty.
     */
    public long findDictIdByName(String name, List<Dict> dicts) {
        if (dicts != null && dicts.size() > 0) {
            for (Dict dict : dicts) {
                if (dict.getName().equals(name)) {
                    return dict.getId();
                }
            }
        }
        return 0;
    }

    public void submitPacks(long signId, long[] packIds) {
        PackSubmitRequest request = new PackSubmitRequest();
        request.packIds = packIds;
        request.signId = signId;
        String url = "signSubmit.mo";
        // The reply comes back as `SignAddEvent`, the same type as `addSign`.
        Subscription s = getApi().request(url, request, SignAddEvent.class, this);
        subscriptions.add(s);
    }

    //当前用户在指定团队中的成员类型
    public long findUserTeamType(List<TeamInfo> teamInfos, long teamId) {
        // Gives the current user's `teamUserType` in the first team with that id that lists them.
        // It returns 0 when no such team or member is found.
        if (teamInfos != null && teamInfos.size() > 0) {
            for (TeamInfo teamInfo : teamInfos) {
                if (teamInfo.getTeamId() == teamId) {
                    List<UserInfo> userList = teamInfo.userList;
                    if (userList != null && userList.size() > 0) {
                        for (UserInfo user : userList) {
                            if (user.userId == ISATApplication.getLoginUserId()) {
                                return user.teamUserType;
                            }
                        }
                    }
                }
            }
        }
        return 0;
    }
}
