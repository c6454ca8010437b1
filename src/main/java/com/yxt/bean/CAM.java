/*
 * Holds one camera's fields, all as strings. areaId ties it to an Area, and vsId with videoId
 * locate its stream. deviceId, type, disabled, x and y have setters but no getters in this class.
 */
package com.yxt.bean;

/**
 * A camera. vsId is its video server and videoId its channel on that server.
 */
public class CAM {
	private String id;
	private String name;
	private String deviceId;
	private String areaId;
	private String type;
	private String disabled;
	/**
	 * online is kept as the raw string and not turned into a boolean.
	 */
	private String online;
	private String x;
	private String y;
	private String vsId;
	private String videoId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setDisabled(String disabled) {
		this.disabled = disabled;
	}

	public String getOnline() {
		return online;
	}

	public void setOnline(String online) {
		this.online = online;
	}

	public void setX(String x) {
		this.x = x;
	}

	public void setY(String y) {
		this.y = y;
	}

	public String getVsId() {
		return vsId;
	}

	public void setVsId(String vsId) {
		this.vsId = vsId;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}
}
