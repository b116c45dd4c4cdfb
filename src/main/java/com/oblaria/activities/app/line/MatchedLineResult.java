/*
 * Holds the response to a line lookup: the list of matched lines and a real-time result. Both are
 * set and read through plain accessors, and the real-time result is null until it is set.
 */
package com.oblaria.activities.app.line;

import com.oblaria.activities.app.newline.LineRTResult;

import java.util.List;

public class MatchedLineResult {
	private List<BaseLineEntity> matchedList;
	private LineRTResult lineRTResult = null;

	public List<BaseLineEntity> getMatchedList() {
		return matchedList;
	}

	public void setMatchedList(List<BaseLineEntity> matchedList) {
		this.matchedList = matchedList;
	}

	public LineRTResult getLineRTResult() {
		return lineRTResult;
	}

	public void setLineRTResult(LineRTResult lineRTResult) {
		this.lineRTResult = lineRTResult;
	}
	
}
