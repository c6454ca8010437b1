package com.brinedex.tools.pinyin4j.format;

public final class VCharType {

	public static final VCharType WITH_U_AND_COLON = new VCharType(
			"WITH_U_AND_COLON"); // 可直接用字母u表示

	public static final VCharType WITH_V = new VCharType("WITH_V"); // 特殊字母ü用V表示
	public static final VCharType WITH_U_UNICODE = new VCharType(
			"WITH_U_UNICODE"); // 使用Unicode 0xFC

	/**
	 * The name is only a label. equals is not overridden, so two VCharType values match only when
	 * they are the same constant object.
	 */
	protected String name;

	private VCharType(String name) {
		this.name = name;
	}
}
