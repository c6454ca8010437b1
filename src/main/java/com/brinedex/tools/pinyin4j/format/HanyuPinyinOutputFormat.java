/*
 * Mutable holder of three pinyin output options: ü handling, letter case and tone style. It
 * defaults to u-with-colon, lowercase and tone numbers, and stores whatever the setters are given.
 */
package com.brinedex.tools.pinyin4j.format;

public final class HanyuPinyinOutputFormat {

	private VCharType vCharType = VCharType.WITH_U_AND_COLON;
	private CaseType caseType = CaseType.LOWER;
	private ToneType toneType = ToneType.WITH_TONE_NUMBER;

	//CaseType  分别有 大写字母和小写字母两种类型
	public final CaseType getCaseType() {
		return caseType;
	}

	//setCaseType 设置类型
	public final void setCaseType(CaseType caseType) {
		this.caseType = caseType;
	}

	/**
	 * Any value, including null, is stored as given and is not checked against the case or ü
	 * options.
	 */
	public final void setToneType(ToneType toneType) {
		this.toneType = toneType;
	}

	//UV处理只针对汉语拼音的特殊字母ü一种类型
	public final void setVCharType(VCharType vCharType) {
		this.vCharType = vCharType;

	}

	public final ToneType getToneType() {
		return toneType;
	}
	
	public final VCharType getVCharType() {
		return vCharType;
	}

}
