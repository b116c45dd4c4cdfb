/*
 * Top-level ad reply that holds an array of SpaceInfo entries.
 */
package com.zt.publicmodule.core.model.adhub;

import java.io.Serializable;

public class ServerResponse implements Serializable {
	private SpaceInfo[] spaceInfo;

	public SpaceInfo[] getSpaceInfo() {
		return spaceInfo;
	}
}
