/*
 * Serializable record for one adhub entry, holding an integer id, mapped app id, name and version
 * strings, and source and request type codes, all set and read through plain accessors.
 */
package com.zt.publicmodule.core.model.adhub;

import java.io.Serializable;

public class Adhub implements Serializable{
	/**
	 * Fixed at 1, so serialized instances stay readable while it is unchanged. Changing it makes
	 * Java serialization reject older serialized forms.
	 */
	private static final long serialVersionUID = 1L;
	private Integer adhubId;
	private String mapAppId;
	private String mapAppName;
	private String mapVersion;
	/**
	 * These fields have the same names and Integer type as the matching SdkRequest fields.
	 */
	private Integer srcType;
	private Integer reqType;
	public Integer getAdhubId() {
		return adhubId;
	}

	public void setAdhubId(Integer adhubId) {
		this.adhubId = adhubId;
	}

	public String getMapAppId() {
		return mapAppId;
	}

	public void setMapAppId(String mapAppId) {
		this.mapAppId = mapAppId;
	}

	public String getMapAppName() {
		return mapAppName;
	}

	public void setMapAppName(String mapAppName) {
		this.mapAppName = mapAppName;
	}

	public String getMapVersion() {
		return mapVersion;
	}

	public void setMapVersion(String mapVersion) {
		this.mapVersion = mapVersion;
	}

	public Integer getSrcType() {
		return srcType;
	}

	public void setSrcType(Integer srcType) {
		this.srcType = srcType;
	}

	public Integer getReqType() {
		return reqType;
	}

	public void setReqType(Integer reqType) {
		this.reqType = reqType;
	}
}
