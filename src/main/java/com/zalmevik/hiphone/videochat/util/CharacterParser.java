package com.zalmevik.hiphone.videochat.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Reads contact names as pinyin: Han characters by their first reading, every other character as it is.
 */
public class CharacterParser {

    private static CharacterParser instance;

    private final HanyuPinyinOutputFormat mFormat = new HanyuPinyinOutputFormat();

    private CharacterParser() {
        mFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        mFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        mFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /** The whole reading of a name; "" for null. */
    public String getPinYin(String name) {
        StringBuilder sb = new StringBuilder();
        if (name != null) {
            for (int i = 0; i < name.length(); i++) {
                String reading = readHan(name.charAt(i));
                sb.append(reading != null ? reading : String.valueOf(name.charAt(i)));
            }
        }
        return sb.toString();
    }

    /** The first letter of the reading: upper case for a Han character, else the character itself; "" for none. */
    public String getPinYinFirstLetter(String name) {
        if (name == null || name.length() == 0) {
            return "";
        }
        String reading = readHan(name.charAt(0));
        return reading != null ? reading.substring(0, 1) : name.substring(0, 1);
    }

    private String readHan(char c) {
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, mFormat);
            return readings != null && readings.length > 0 ? readings[0] : null;
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return null;
        }
    }
}
