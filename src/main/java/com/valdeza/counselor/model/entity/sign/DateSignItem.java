/*
 * Groups a list of sign items under a single time string.
 */
package com.valdeza.counselor.model.entity.sign;

import java.util.List;

public class DateSignItem {
    public String time;
    public List<SignItemInfo> signItemList;
}
