/*
 * Serializable holder for the ad network part of a response: a network id, a space id and a
 * parameter string, all plain strings with no checks.
 */
package com.zt.publicmodule.core.model.adhub;

import java.io.Serializable;

public class AdnetworkInfo implements Serializable{
	private String adnID;
	private String spaceID;
	private String adnParam;
	
	public String getAdnID() {
		return adnID;
	}
	public void setAdnID(String adnID) {
		this.adnID = adnID;
	}
	public String getSpaceID() {
		return spaceID;
	}
	public void setSpaceID(String spaceID) {
		this.spaceID = spaceID;
	}
	public String getAdnParam() {
		return adnParam;
	}
	public void setAdnParam(String adnParam) {
		this.adnParam = adnParam;
	}
}
