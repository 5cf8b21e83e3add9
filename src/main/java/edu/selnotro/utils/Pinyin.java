package edu.selnotro.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Upper-case, toneless pinyin of single characters, over pinyin4j.
 */
public class Pinyin {
    /**
     * Configured once in the static block and shared by every call.
     */
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as V, e.g. 女 gives NV, so readings hold only ASCII letters.
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * The first reading of c, e.g. "BEI" for 北, or null when c has none.
     */
    public static String pinyin(char c) {
        String[] readings;
        try {
            readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // The format never changes, so this is rethrown unchecked instead of being declared.
            throw new IllegalStateException(e);
        }
        // pinyin4j gives null for characters with no reading, such as Latin letters; of several
        // readings only the first is kept.
        return readings == null || readings.length == 0 ? null : readings[0];
    }

    /**
     * The first letter of the first reading of c, or (char) 0 when c has none.
     */
    public static char firstLetterOfPinyin(char c) {
        String pinyin = pinyin(c);
        // (char) 0 marks no reading; callers must test for it before using the letter.
        return pinyin == null || pinyin.isEmpty() ? (char) 0 : pinyin.charAt(0);
    }
}
