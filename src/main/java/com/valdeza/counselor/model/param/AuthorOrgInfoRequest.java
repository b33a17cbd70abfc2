/*
 * Request pairing an organisation id, its encrypted form, and an author id.
 */
package com.valdeza.counselor.model.param;

public class AuthorOrgInfoRequest {
    public long orgId;
    public long authorId;
    public String orgIdEncrypt;
}
