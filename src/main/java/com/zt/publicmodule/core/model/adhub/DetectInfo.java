/*
 * Holds an ad's view and click monitoring URLs, both read-only.
 */
package com.zt.publicmodule.core.model.adhub;

import java.io.Serializable;

public class DetectInfo implements Serializable {
	private String viewUrl;// 展现监播
	private String clickUrl;// 点击监播

	public String getViewUrl() {
		return viewUrl;
	}

	public String getClickUrl() {
		return clickUrl;
	}
}
