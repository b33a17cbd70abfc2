/*
 * Contact lookup request by a list of phone numbers and a system type.
 */
package com.valdeza.counselor.model.param;

import java.util.List;

public class ContactUserRequest {
    public long sysType;//	系统类型-医护助手
    public List<String> phones;
}
