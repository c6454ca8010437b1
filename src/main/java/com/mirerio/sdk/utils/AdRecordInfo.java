/*
 * Serializable holder for one ad's settings: native flag, close-button style, width and height,
 * appear and refresh types, refresh time and a raw map of extra parameters. Each field has a plain
 * getter and setter with no checks.
 */
package com.mirerio.sdk.utils;

import java.io.Serializable;
import java.util.HashMap;

public class AdRecordInfo implements Serializable {

	/**
	 * A fixed ID keeps serialized instances readable as long as the fields still match.
	 */
	private static final long serialVersionUID = 1L;
	private boolean isNativeAd;
	private int styleCloseBtn;
	private int styleWidth;
	private int styleHeight;
	private int appearType;
	private int refreshType;
	private long refreshTime;
	/**
	 * Stored and returned by reference, so callers share one map. Its contents must be
	 * serializable for the whole object to serialize.
	 */
	private HashMap paramsHash;

	public int getAppearType() {
		return appearType;
	}

	public HashMap getParamsHash() {
		return paramsHash;
	}

	public long getRefreshTime() {
		return refreshTime;
	}

	public int getRefreshType() {
		return refreshType;
	}

	public int getStyleCloseBtn() {
		return styleCloseBtn;
	}

	public int getStyleHeight() {
		return styleHeight;
	}

	public int getStyleWidth() {
		return styleWidth;
	}

	public boolean isNativeAd() {
		return isNativeAd;
	}

	public void setAppearType(int x) {
		appearType = x;
	}

	public void setNativeAd(boolean x) {
		isNativeAd = x;
	}

	public void setParamsHash(HashMap x) {
		paramsHash = x;
	}

	public void setRefreshTime(long x) {
		refreshTime = x;
	}

	public void setRefreshType(int x) {
		refreshType = x;
	}

	public void setStyleCloseBtn(int x) {
		styleCloseBtn = x;
	}

	public void setStyleHeight(int x) {
		styleHeight = x;
	}

	public void setStyleWidth(int x) {
		styleWidth = x;
	}
}
