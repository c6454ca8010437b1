/*
 * Three tone-output options defined as constants. The private constructor keeps the set closed, so
 * values can be compared with ==.
 */
package com.brinedex.tools.pinyin4j.format;

public final class ToneType {

	public static final ToneType WITH_TONE_NUMBER = new ToneType(
			"WITH_TONE_NUMBER"); // 用数字表示汉语拼音的声调
	public static final ToneType WITHOUT_TONE = new ToneType("WITHOUT_TONE"); // 不带声调
	public static final ToneType WITH_TONE_MARK = new ToneType("WITH_TONE_MARK"); // 带声调标志

	protected String name;

	private ToneType(String name) {
		this.name = name;
	}

}
