/*
 * Request linking a list of account strings to one tag id.
 */
package com.valdeza.counselor.model.param;

import java.util.List;

public class ContactTagUserRequest {
    public long tagId;// 标签id
    public List<String> accounts;
}
