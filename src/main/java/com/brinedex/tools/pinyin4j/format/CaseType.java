/*
 * Fixed set of two letter-case options. The private constructor prevents other instances, so
 * values can be compared by identity.
 */
package com.brinedex.tools.pinyin4j.format;

public final class CaseType {

	public static final CaseType UPPER = new CaseType("UPPERCASE"); // 大写字母
	public static final CaseType LOWER = new CaseType("LOWERCASE"); // 小写字母

	protected String name;

	private CaseType(String name) {
		this.name = name;
	}
}
