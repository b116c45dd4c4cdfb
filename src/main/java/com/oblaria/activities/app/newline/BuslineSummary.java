/*
 * Serializable holder for a bus line's name, start, end and direction, with a display string built
 * from the name and both ends.
 */
package com.oblaria.activities.app.newline;

import java.io.Serializable;

public class BuslineSummary implements Serializable {
	private static final long serialVersionUID = -6432588813522901002L;
	private String buslineName = null;
	private String from = null;
	private String direction = null;
	private String to = null;

	public String getBuslineName() {
		return buslineName;
	}

	/**
	 * Joins the fields with no null checks and ignores direction, so name "12", from "A", to "B"
	 * gives "12( A -> B)", and an unset field shows as the text null.
	 */
	public String getDisplayName() {
		return buslineName + "( " + from + " -> " + to + ")";
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public void setBuslineName(String name) {
		this.buslineName = name;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}
}
