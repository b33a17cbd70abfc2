/*
 * Public-field holder that pairs an organisation id with its name text.
 */
package com.valdeza.counselor.model.entity.im;

public class ShareOrg {

    public long orgId;
    public String orgNames;

}
