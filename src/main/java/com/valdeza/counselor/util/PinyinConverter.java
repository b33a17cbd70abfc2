/*
 * One shared converter turns text into letters one character at a time. Its pinyin4j format is set
 * once in the private constructor and not changed after that.
 */
package com.valdeza.counselor.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Spells Chinese characters in pinyin, for sorting and grouping names by letter.
 */
public class PinyinConverter {
    private static final PinyinConverter instance = new PinyinConverter();
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private PinyinConverter() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        // Without this setting pinyin4j appends a tone digit, e.g. zhang1, which would disturb
        // letter order.
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static PinyinConverter getInstance() {
        return instance;
    }

    /**
     * Each Chinese character becomes its first reading in lower-case pinyin without tone, e.g.
     * "张三" gives "zhangsan"; any other character is kept as it is.
     */
    public String toPinyin(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] readings = null;
            try {
                // pinyin4j returns null for characters it has no reading for, such as Latin
                // letters, digits and punctuation.
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            if (readings != null && readings.length > 0) {
                sb.append(readings[0]);
            } else {
                // Such characters pass through unchanged, so "A张" gives "Azhang".
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
