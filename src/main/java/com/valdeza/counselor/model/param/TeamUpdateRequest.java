/*
 * Carries a team id, name, desp and imgData string; the only constructor takes all four, so every
 * field is set at creation.
 */
package com.valdeza.counselor.model.param;

public class TeamUpdateRequest {
    public long teamId;
    public String teamName;
    public String desp;
    public String imgData;

    public TeamUpdateRequest(long teamId, String teamName, String desp, String imgData) {
        this.teamId = teamId;
        this.teamName = teamName;
        this.desp = desp;
        this.imgData = imgData;
    }
}
