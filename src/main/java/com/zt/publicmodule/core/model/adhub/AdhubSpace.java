/*
 * Serializable record for one ad space: its string id, the adhubId it belongs to, a name, a
 * parameter string, screen status, user tags, online and offline times, and a type string.
 */
package com.zt.publicmodule.core.model.adhub;

import java.io.Serializable;
import java.util.Date;

public class AdhubSpace implements Serializable{
	private static final long serialVersionUID = 1L;
	private String spaceId;
	/**
	 * This field has the same name and type as Adhub.adhubId.
	 */
	private Integer adhubId;
	private String spaceName;
	/**
	 * Kept as a raw string, and nothing here parses it.
	 */
	private String spaceParam;
	private Integer screenStatus;
	private String userTags;
	/**
	 * The Date objects are stored and returned as the same mutable instances, so changing one
	 * after a set or get also changes this record.
	 */
	private Date onlineTime;
	private Date offlineTime;
	private String spaceType;
	
	public String getSpaceId() {
		return spaceId;
	}

	public void setSpaceId(String spaceId) {
		this.spaceId = spaceId;
	}

	public Integer getAdhubId() {
		return adhubId;
	}

	public void setAdhubId(Integer adhubId) {
		this.adhubId = adhubId;
	}

	public String getSpaceName() {
		return spaceName;
	}

	public void setSpaceName(String spaceName) {
		this.spaceName = spaceName;
	}

	public String getSpaceParam() {
		return spaceParam;
	}

	public void setSpaceParam(String spaceParam) {
		this.spaceParam = spaceParam;
	}

	public Integer getScreenStatus() {
		return screenStatus;
	}

	public void setScreenStatus(Integer screenStatus) {
		this.screenStatus = screenStatus;
	}

	public String getUserTags() {
		return userTags;
	}

	public void setUserTags(String userTags) {
		this.userTags = userTags;
	}

	public Date getOnlineTime() {
		return onlineTime;
	}

	public void setOnlineTime(Date onlineTime) {
		this.onlineTime = onlineTime;
	}

	public Date getOfflineTime() {
		return offlineTime;
	}

	public void setOfflineTime(Date offlineTime) {
		this.offlineTime = offlineTime;
	}

	public String getSpaceType() {
		return spaceType;
	}

	public void setSpaceType(String spaceType) {
		this.spaceType = spaceType;
	}
}
