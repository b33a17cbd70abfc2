/*
 * Contract for a selectable entry that exposes a name, a list of accounts and a user count.
 */
package com.valdeza.counselor.model.entity.im;

import java.util.List;

public interface Choseable {
    public String getName();

    public List<String> getAccounts();

    public int getUserNum();
}
