/*
 * Turns one Chinese character into all its readings in the requested output format. The readings
 * come from ResourceHolder's table, which stores them with tone digits, such as lan2. Each reading
 * is then rewritten in turn: digits are stripped, u: is replaced and the letters are upper-cased,
 * each only as the format asks.
 */
package com.brinedex.tools.pinyin4j;

import com.brinedex.tools.pinyin4j.format.CaseType;
import com.brinedex.tools.pinyin4j.format.HanyuPinyinOutputFormat;
import com.brinedex.tools.pinyin4j.format.ToneType;
import com.brinedex.tools.pinyin4j.format.VCharType;
import com.brinedex.tools.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public final class PinyinHelper {

	// 按输出格式返回汉字的全部读音，没有读音的字符返回 null
	public static String[] toHanyuPinyinStringArray(char ch, HanyuPinyinOutputFormat format)
			throws BadHanyuPinyinOutputFormatCombination {
		// Marks can't be produced from the table's digit form, so this tone setting is rejected
		// before any lookup.
		if (format.getToneType() == ToneType.WITH_TONE_MARK) {
			throw new BadHanyuPinyinOutputFormatCombination("tone marks are not supported");
		}
		String[] pinyins = ResourceHolder.instance.getHanyuPinyinStringArray(ch);
		// A character with no table entry gives null, not an empty array.
		if (pinyins == null) {
			return null;
		}
		for (int i = 0; i < pinyins.length; i++) {
			String pinyin = pinyins[i];
			if (format.getToneType() == ToneType.WITHOUT_TONE) {
				// Removes every tone digit from 1 to 5, so lan2 becomes lan.
				pinyin = pinyin.replaceAll("[1-5]", "");
			}
			if (format.getVCharType() == VCharType.WITH_V) {
				// The table writes ü as u:. WITH_V gives v, WITH_U_UNICODE gives ü, and any other
				// setting leaves u: unchanged.
				pinyin = pinyin.replace("u:", "v");
			} else if (format.getVCharType() == VCharType.WITH_U_UNICODE) {
				pinyin = pinyin.replace("u:", "\u00fc");
			}
			if (format.getCaseType() == CaseType.UPPER) {
				pinyin = pinyin.toUpperCase();
			}
			pinyins[i] = pinyin;
		}
		return pinyins;
	}
}
