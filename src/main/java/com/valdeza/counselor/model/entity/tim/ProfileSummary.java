/*
 * The common face of listed users and groups: an id, a name, an avatar by address or by resource,
 * a description and a tap action.
 */
package com.valdeza.counselor.model.entity.tim;

import android.content.Context;

/**
 * 资料摘要：列表中一个可点击的用户或群
 */
public interface ProfileSummary {

    String getIdentify();

    String getName();

    String getAvatarUrl();

    int getAvatarRes();

    String getDescription();

    void onClick(Context context);
}
