package com.valdeza.counselor.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 高亮文本处理工具类
 */

public class TextHighlighter {

    /**
     * @param color 高亮颜色
     * @param allText 全部文本
     * @param highlightText 高亮部分文本
     * @return SpannableString
     */
    public static SpannableString highlightText(int color,String allText,String highlightText){
        if(TextUtils.isEmpty(allText)){
            return new SpannableString("");
        }
        SpannableString spannableString = new SpannableString(allText);
        if(TextUtils.isEmpty(highlightText)){
            return spannableString;
        }
        // highlightText is quoted before compiling, so characters like '.' or '(' are matched
        // literally.
        Pattern p = Pattern.compile(Pattern.quote(highlightText));
        Matcher m = p.matcher(spannableString);
        int start;
        int end;
        while (m.find()) {
            start = m.start();
            end = m.end();
            // Every match gets its own span, so all occurrences are colored, not just the first.
            spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
}
