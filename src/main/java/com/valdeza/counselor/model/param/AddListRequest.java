/*
 * Request holding an add status string, set through the one-argument constructor.
 */
package com.valdeza.counselor.model.param;

public class AddListRequest {
    private String addStatus;

    public AddListRequest(String addStatus) {
        this.addStatus = addStatus;
    }

    public AddListRequest() {

    }
}
