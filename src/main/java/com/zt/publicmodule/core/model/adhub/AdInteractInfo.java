/*
 * Serializable holder for how a user can act on an ad: one hub detection record, an array of
 * third-party detection records, and landing page, phone and deeplink targets kept as plain
 * strings.
 */
package com.zt.publicmodule.core.model.adhub;

import java.io.Serializable;

public class AdInteractInfo implements Serializable{
	private DetectInfo hubDetectInfo;
	private DetectInfo[] thirdpartInfo;
	private String landingPageUrl;
	private String phoneNumber;
	private String deeplinkUrl;
	public DetectInfo getHubDetectInfo() {
		return hubDetectInfo;
	}
	public void setHubDetectInfo(DetectInfo hubDetectInfo) {
		this.hubDetectInfo = hubDetectInfo;
	}
	/**
	 * Returns the stored array itself, not a copy, and gives null if it was never set.
	 */
	public DetectInfo[] getThirdpartInfo() {
		return thirdpartInfo;
	}
	public void setThirdpartInfo(DetectInfo[] thirdpartInfo) {
		this.thirdpartInfo = thirdpartInfo;
	}
	
	public String getLandingPageUrl() {
		return landingPageUrl;
	}
	public void setLandingPageUrl(String landingPageUrl) {
		this.landingPageUrl = landingPageUrl;
	}
	public String getPhoneNumber() {
		return phoneNumber;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	public String getDeeplinkUrl() {
		return deeplinkUrl;
	}
	public void setDeeplinkUrl(String deeplinkUrl) {
		this.deeplinkUrl = deeplinkUrl;
	}
}
