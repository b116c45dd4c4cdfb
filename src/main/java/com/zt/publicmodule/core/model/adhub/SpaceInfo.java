/*
 * Holds the ad responses for one space; the getter name differs from the field name adResponse.
 */
package com.zt.publicmodule.core.model.adhub;

import java.io.Serializable;

public class SpaceInfo implements Serializable {
	private AdResponse[] adResponse;

	public AdResponse[] getAdResponses() {
		return adResponse;
	}
}
