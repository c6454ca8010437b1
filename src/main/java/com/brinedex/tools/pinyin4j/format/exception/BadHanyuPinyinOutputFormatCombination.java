/*
 * Checked exception that carries only a message, so callers must either declare it or catch it.
 */
package com.brinedex.tools.pinyin4j.format.exception;

@SuppressWarnings("serial")
public class BadHanyuPinyinOutputFormatCombination extends Exception {

	public BadHanyuPinyinOutputFormatCombination(String message) {
		super(message);
	}
}
