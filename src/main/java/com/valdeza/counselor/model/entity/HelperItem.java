/*
 * Plain holder pairing a helper id with a name through getters and setters.
 */
package com.valdeza.counselor.model.entity;

public class HelperItem {

    private long helperId;
    private String name;

    public long getHelperId() {
        return helperId;
    }

    public String getName() {
        return name;
    }

    public void setHelperId(long helperId) {
        this.helperId = helperId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
