/*
 * Loads the table of characters and readings from a properties resource when constructed, and
 * splits one character's record into its tone-numbered readings.
 */
package com.brinedex.tools.pinyin4j;

import java.io.IOException;
import java.util.Properties;

// 汉字(Unicode十六进制) -> 拼音表，如 "5170 (lan2)"
class PinyinResource {
	private final Properties table = new Properties();

	PinyinResource() {
		try {
			table.load(ResourceLoader.openResourceStream("/pinyindb/unicode_to_hanyu_pinyin.txt"));
		} catch (IOException e) {
			// A failed load is only printed. The table then stays empty, so every lookup returns
			// null.
			e.printStackTrace();
		}
	}

	// 带声调数字的全部读音，没有读音时为 null
	String[] getHanyuPinyinStringArray(char ch) {
		// Keys are the upper-case hex of the char code; 兰 is 0x5170, so its key is 5170.
		String record = table.getProperty(Integer.toHexString(ch).toUpperCase());
		if (record == null || record.startsWith("(none")) {
			return null;
		}
		// Drops the opening parenthesis and cuts at the closing one, then splits on commas. For
		// example, (zhong1,zhong4) gives {zhong1, zhong4}.
		return record.substring(1, record.indexOf(')')).split(",");
	}
}
