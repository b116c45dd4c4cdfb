/*
 * Collects device details through setters and writes them into one JSON object whose keys match
 * the field names. Renaming a key changes what the receiver gets, and a null field is left out
 * entirely.
 */
package com.zt.publicmodule.core.model.adhub;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo implements Serializable {
	private String sdkUID;
	private String imei;
	private String androidID;
	private String mac;
	/**
	 * platform and devType are boxed Integers, so unset values are omitted rather than sent as 0;
	 * the remaining fields are strings and are omitted when null.
	 */
	private Integer platform;// 平台
	private String os;// 系统版本
	private String brand;
	private String model;
	private Integer devType;// 设备类型
	private String language;
	private String resolution;// 分辨率
	private String screenSize;// 屏幕尺寸
	private String density;

	/**
	 * Same pattern as SdkRequest.toJSONObject: null fields are omitted.
	 */
	public JSONObject toJSONObject() {
		// A new object is built on every call, so setter calls made later do not change JSON that
		// was already returned.
		JSONObject rootJs = new JSONObject();
		try {
			rootJs.put("sdkUID", sdkUID);
			rootJs.put("imei", imei);
			rootJs.put("androidID", androidID);
			rootJs.put("mac", mac);
			rootJs.put("platform", platform);
			rootJs.put("os", os);
			rootJs.put("brand", brand);
			rootJs.put("model", model);
			rootJs.put("devType", devType);
			rootJs.put("language", language);
			rootJs.put("resolution", resolution);
			rootJs.put("screenSize", screenSize);
			rootJs.put("density", density);
		} catch (JSONException e) {
			// On a JSONException, the keys put before the failing line stay in the returned
			// object.
			e.printStackTrace();
		}
		return rootJs;
	}

	public void setSdkUID(String sdkUID) {
		this.sdkUID = sdkUID;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setAndroidID(String androidID) {
		this.androidID = androidID;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setPlatform(Integer platform) {
		this.platform = platform;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setDevType(Integer devType) {
		this.devType = devType;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public void setScreenSize(String screenSize) {
		this.screenSize = screenSize;
	}

	public void setDensity(String density) {
		this.density = density;
	}
}
