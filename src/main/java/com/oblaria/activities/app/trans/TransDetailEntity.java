/*
 * Entity holding a type code meant to match TYPE_ROUTE, TYPE_BUS or TYPE_SUBWAY, plus two text
 * fields, discrible and distanceLike. All three are exposed through plain getters and setters, and
 * setType accepts any int without checking it against the constants.
 */
package com.oblaria.activities.app.trans;

import com.oblaria.activities.app.common.BaseEntity;

public class TransDetailEntity extends BaseEntity {
	public static final int TYPE_ROUTE=0x00;
	public static final int TYPE_BUS=0x01;
	public static final int TYPE_SUBWAY=0x02;
	
	private int type;
	private String discrible;
	private String distanceLike;
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getDiscrible() {
		return discrible;
	}
	public void setDiscrible(String discrible) {
		this.discrible = discrible;
	}
	public String getDistanceLike() {
		return distanceLike;
	}
	public void setDistanceLike(String distanceLike) {
		this.distanceLike = distanceLike;
	}
}
