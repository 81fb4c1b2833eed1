package com.base.libs.util;

import net.sourceforge.pinyin4j.PinyinHelper;

public class ChaneseLatter {
    /** The pinyin initial of each Chinese character of the text; other characters are kept. */
    public static String getSpells(String text) {
        StringBuilder spells = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
            spells.append(pinyin == null || pinyin.length == 0 ? c : pinyin[0].charAt(0));
        }
        return spells.toString();
    }
}
