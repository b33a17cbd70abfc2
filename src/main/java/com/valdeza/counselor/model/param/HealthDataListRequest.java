/*
 * Health data list request in which the constructor sets the member and staff ids and date stays
 * optional.
 */
package com.valdeza.counselor.model.param;

public class HealthDataListRequest {
    public long familyId;//会员id
    public String date;//查询日期  空为所有
    public long userId;//医护id

    public HealthDataListRequest(long familyId, long userId) {
        this.familyId = familyId;
        this.userId = userId;
    }
}
