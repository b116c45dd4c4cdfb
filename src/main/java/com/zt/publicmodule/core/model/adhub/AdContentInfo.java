/*
 * Serializable holder for one content block of an ad response, with a render type, a size, a
 * template string and an array of content slots, read and written through plain accessors with no
 * checks.
 */
package com.zt.publicmodule.core.model.adhub;

import java.io.Serializable;

public class AdContentInfo implements Serializable{
	private Integer renderType;
	private Integer size;
	private String template;
	private AdContentSlot[] adcontentSlot;
	public Integer getRenderType() {
		return renderType;
	}
	public void setRenderType(Integer renderType) {
		this.renderType = renderType;
	}
	public Integer getSize() {
		return size;
	}
	public void setSize(Integer size) {
		this.size = size;
	}
	/**
	 * The property is named adcontentSlots while the field is adcontentSlot. The stored array
	 * itself is returned, so a caller's edits change this object.
	 */
	public AdContentSlot[] getAdcontentSlots() {
		return adcontentSlot;
	}
	public void setAdcontentSlots(AdContentSlot[] adcontentSlot) {
		this.adcontentSlot = adcontentSlot;
	}
	public String getTemplate() {
		return template;
	}
	public void setTemplate(String template) {
		this.template = template;
	}
}
