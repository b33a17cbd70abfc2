/*
 * Carries patient ids, team ids and start and end time strings through getters and setters. The
 * fields are package-private, so code in the same package can also set them directly.
 */
package com.valdeza.counselor.model.entity.sign;

import java.util.List;

public class SignMessageInfo {

    List<Long> ptIdList;//签约人ID数组
    List<Long> teamIdList;//团队ID数组
    String timeStart;
    String timeEnd;

    public List<Long> getPtIdList() {
        return ptIdList;
    }

    public List<Long> getTeamIdList() {
        return teamIdList;
    }

    public String getTimeEnd() {
        return timeEnd;
    }

    public String getTimeStart() {
        return timeStart;
    }

    public void setPtIdList(List<Long> ptIdList) {
        this.ptIdList = ptIdList;
    }

    public void setTeamIdList(List<Long> teamIdList) {
        this.teamIdList = teamIdList;
    }

    public void setTimeEnd(String timeEnd) {
        this.timeEnd = timeEnd;
    }

    public void setTimeStart(String timeStart) {
        this.timeStart = timeStart;
    }
}
