/*
 * A plain mutable pair of strings; both start null until their setters are called.
 */
package com.ixvilin.cleanmobile.virusscan.booster.model;

/**
 * One row of the system info list: a title and the device's value for it.
 */
public class SystemInfo {
	private String title;
	private String feature;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFeature() {
		return feature;
	}

	public void setFeature(String feature) {
		this.feature = feature;
	}
}
