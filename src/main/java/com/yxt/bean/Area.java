/*
 * Holds one node of the area tree as plain fields with getters and setters. Links are kept as ids:
 * parentId points up, while childIds and camIds list child areas and cameras. AppState's areaMap
 * and cameraMap map those ids to objects.
 */
package com.yxt.bean;

import java.util.ArrayList;

/**
 * An area of the device tree. x and y are its longitude and latitude.
 */
public class Area {
	private String id;
	private String name;
	private String parentId;
	/**
	 * Only a setter exists for type.
	 */
	private String type;
	/**
	 * Coordinates are kept as strings and are never parsed here.
	 */
	private String x;
	private String y;
	/**
	 * Starts at 0 until setDeviceCount is called.
	 */
	private int deviceCount = 0;
	/**
	 * Both lists start empty, so ids can be added without null checks. The setters store the given
	 * list itself and don't copy it.
	 */
	private ArrayList childIds = new ArrayList();
	private ArrayList camIds = new ArrayList();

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

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getX() {
		return x;
	}

	public void setX(String x) {
		this.x = x;
	}

	public String getY() {
		return y;
	}

	public void setY(String y) {
		this.y = y;
	}

	public int getDeviceCount() {
		return deviceCount;
	}

	public void setDeviceCount(int deviceCount) {
		this.deviceCount = deviceCount;
	}

	public ArrayList getChildIds() {
		return childIds;
	}

	public void setChildIds(ArrayList childIds) {
		this.childIds = childIds;
	}

	public ArrayList getCamIds() {
		return camIds;
	}

	public void setCamIds(ArrayList camIds) {
		this.camIds = camIds;
	}
}
