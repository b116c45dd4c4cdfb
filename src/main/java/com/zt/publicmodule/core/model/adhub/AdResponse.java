/*
 * Top-level serializable ad response that groups an ext info string, ad network info, an array of
 * content entries, interaction info and a logo. It only stores what is set and does no validation.
 */
package com.zt.publicmodule.core.model.adhub;

import java.io.Serializable;

public class AdResponse implements Serializable{
	private String extInfo;
	private AdnetworkInfo adnetworkInfo;
	private AdContentInfo[] contentInfo;
	private AdInteractInfo interactInfo;
	private AdLogo adLogo;
	
	public String getExtInfo() {
		return extInfo;
	}
	public void setExtInfo(String extInfo) {
		this.extInfo = extInfo;
	}
	public AdnetworkInfo getAdnetworkInfo() {
		return adnetworkInfo;
	}
	public void setAdnetworkInfo(AdnetworkInfo adnetworkInfo) {
		this.adnetworkInfo = adnetworkInfo;
	}
	/**
	 * The property name is adContentInfos while the field is contentInfo, and the property
	 * adInteractInfo likewise differs from the field interactInfo.
	 */
	public AdContentInfo[] getAdContentInfos() {
		return contentInfo;
	}
	public void setAdContentInfos(AdContentInfo[] contentInfo) {
		this.contentInfo = contentInfo;
	}
	public AdInteractInfo getAdInteractInfo() {
		return interactInfo;
	}
	public void setAdInteractInfo(AdInteractInfo interactInfo) {
		this.interactInfo = interactInfo;
	}
	public AdLogo getAdLogo() {
		return adLogo;
	}
	public void setAdLogo(AdLogo adLogo) {
		this.adLogo = adLogo;
	}
}
