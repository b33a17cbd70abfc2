/*
 * Colours the text by a plan's finished flag: exactly 1 turns it grey, and any other value gives
 * the highlight colour also used by RulerView's mark and SideBar's chosen letter.
 */
package com.valdeza.counselor.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Shows the organisations that serve a plan; once the plan is finished (isOk 1) the names are
 * greyed out.
 */
public class OrgTextView extends AppCompatTextView {

    public OrgTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsOk(long isOk) {
        setTextColor(isOk == 1 ? Color.GRAY : Color.parseColor("#FF2E8BEF"));
    }
}
