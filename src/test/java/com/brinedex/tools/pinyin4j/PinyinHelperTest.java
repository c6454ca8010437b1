/*
 * Checks that character readings follow the output format and that characters without a reading
 * give null.
 */
package com.brinedex.tools.pinyin4j;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import com.brinedex.tools.pinyin4j.format.HanyuPinyinOutputFormat;
import com.brinedex.tools.pinyin4j.format.ToneType;

import org.junit.Test;

public class PinyinHelperTest {

    @Test
    public void readingsFollowTheFormatAndCharsWithoutReadingGiveNull() throws Exception {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        // The default format writes ü as "u:" and appends the tone digit, and every reading of the
        // character is listed.
        assertArrayEquals(new String[] {"lu:4", "lu4"}, PinyinHelper.toHanyuPinyinStringArray('绿', format));
        format.setToneType(ToneType.WITHOUT_TONE);
        // WITHOUT_TONE drops only the digit.
        assertArrayEquals(new String[] {"lu:", "lu"}, PinyinHelper.toHanyuPinyinStringArray('绿', format));
        assertArrayEquals(new String[] {"nan", "na"}, PinyinHelper.toHanyuPinyinStringArray('南', format));
        // Punctuation and a code point with no reading both give null rather than an empty array.
        assertNull(PinyinHelper.toHanyuPinyinStringArray('(', format));
        assertNull(PinyinHelper.toHanyuPinyinStringArray('\u4e06', format));
    }
}
