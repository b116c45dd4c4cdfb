/*
 * Carries one material address in content, read back through its getter.
 */
package com.zt.publicmodule.core.model.adhub;

import java.io.Serializable;

public class AdContentSlot implements Serializable {
	private String content;// 素材地址

	public String getContent() {
		return content;
	}
}
