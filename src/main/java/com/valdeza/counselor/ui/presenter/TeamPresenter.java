/*
 * Pages through a team list and sends team updates. A list request remembers whether it was a
 * refresh, and the TeamListEvent reply is merged into one accumulated list using that flag and a
 * page counter. An update request is kept so that its TeamInfoUpdateEvent reply carries what was
 * sent.
 */
package com.valdeza.counselor.ui.presenter;

import android.graphics.Bitmap;

import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.event.TeamInfoUpdateEvent;
import com.valdeza.counselor.event.TeamListEvent;
import com.valdeza.counselor.model.entity.sign.TeamInfo;
import com.valdeza.counselor.model.param.TeamListRequest;
import com.valdeza.counselor.model.param.TeamUpdateRequest;
import com.valdeza.counselor.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class TeamPresenter extends BasePresenter {
    private TeamUpdateRequest updateRequest;
    private int page = 1;
    private List<TeamInfo> teams = new ArrayList<>();
    boolean refreshing;

    public void loadTeams(boolean isRefresh, String key, long enterprise, long TeamType){
        requestTeams(isRefresh, key, enterprise, TeamType, 10);
    }
    /**
     * loadTeams fixes ten rows per page, the size appendTeams treats as full; a refresh always
     * asks for page 1.
     */
    private void requestTeams(boolean isRefresh, String key, long enterprise, long TeamType, int rows){
        refreshing = isRefresh;
        TeamListRequest request = new TeamListRequest();
        request.key = key;
        request.orgId = enterprise;
        request.type = TeamType;
        request.pageNum = page;
        request.pageSize = rows;
        if(isRefresh) request.pageNum = 1;
        Subscription subscription = getApi().request("teamList.mo", request, TeamListEvent.class, this);
        subscriptions.add(subscription);
    }

    public void updateTeam(long id, String name, String key, Bitmap photo){
        String imgfile = null;
        // A given photo is encoded through ImageUtil; without one, the image field is sent as
        // null.
        if(photo != null) imgfile = ImageUtil.encodeBitmap(photo);
        updateRequest = new TeamUpdateRequest(id, name, key, imgfile);
        Subscription subscription = getApi().request("teamUpdate.mo", updateRequest, TeamInfoUpdateEvent.class, this);
        subscriptions.add(subscription);
    }

    @Override
    public void postEvent(BaseEvent event) {
        if(event instanceof TeamListEvent){
            appendTeams((TeamListEvent)event);
        }else if(event instanceof TeamInfoUpdateEvent){
            ((TeamInfoUpdateEvent)event).request = updateRequest;
        }
        super.postEvent(event);
    }

    private void appendTeams(TeamListEvent event){
        List<TeamInfo> teams = event.dataList;
        if(refreshing){
            this.teams.clear();
            // On a refresh the list and counter restart, and the increment below makes the next
            // request ask for page 2.
            page = 1;
        }
        page ++;

        if(teams != null && teams.size()>0) {
            this.teams.addAll(teams);
            // Example: a page of 10 leaves end false; fewer or none sets end true. The event then
            // carries the whole accumulated list.
            event.end = teams.size() == 10 ? false : true;
        }else {
            event.end = true;
        }
        event.dataList = this.teams;
    }
}
