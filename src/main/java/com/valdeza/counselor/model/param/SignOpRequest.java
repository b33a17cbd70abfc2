/*
 * Groups a list of sign ids with an op type, a status and a desp string.
 */
package com.valdeza.counselor.model.param;

import java.util.List;

public class SignOpRequest {
    public List<Long> signIds;
    public long opType;
    public long status;
    public String desp;
}
