/*
 * Finds a rider's current stop in a list of bus details, then the nearest stop at or before it
 * that has a bus. The current index is either set directly or found from the current and next stop
 * names. When isOpposite is true, the search matches the current name alone and then recomputes
 * the next name. The nearest search runs only after the current index is fixed, because it walks
 * backward from that index.
 */
package com.oblaria.activities.app.line;

import com.oblaria.activities.app.newline.BusDetail;

import java.util.List;

public class RTStopCache {
	private String currentStopName;
	private String nextStopName;
	
	private int currentStopIndex;
	private int nearestStopIndex;
	private boolean BusArrivaled = false;
	
	public RTStopCache(List<BusDetail> detailList, int currentStopIndex) {
		setIndex(detailList,currentStopIndex);
	}
	public RTStopCache(List<BusDetail> detailList, String currentStopName,String nextStopName, boolean isOpposite) {
		this.currentStopName = currentStopName;
		this.nextStopName = nextStopName;
		locateIndex(detailList,isOpposite);
	}

	public String getCurrentStopName() {
		return currentStopName;
	}

	public int getCurrentStopIndex() {
		return currentStopIndex;
	}

	public String getNextStopName() {
		return nextStopName;
	}

	public int getNearestStopIndex() {
		return nearestStopIndex;
	}
	
	public boolean isNearestBusArrivaled() {
		return BusArrivaled;
	}
	
	/**
	 * currentStopIndex - nearestStopIndex
	 * 
	 * @return 还剩余的站点数
	 */
	public int getLeftStops() {
		return currentStopIndex - nearestStopIndex;
	}
	
	/**
	 * 直接设置当前站点索引
	 * 
	 * @param detailList
	 * @param _currentStopIndex
	 */
	public void setIndex(List<BusDetail> detailList, int _currentStopIndex) {
		currentStopIndex = _currentStopIndex;
		currentStopName = locateCurrentStopName(detailList,_currentStopIndex);
		nextStopName = locateNextStopName(detailList,_currentStopIndex);
		locateNearestIndex(detailList);
	}
	
	public void locateIndex(List<BusDetail> detailList, boolean isOpposite) {
		locateCurrentIndex(detailList, isOpposite);
		locateNearestIndex(detailList);
	}
	
	public void locateCurrentIndex(List<BusDetail> detailList, boolean isOpposite) {
		if(isOpposite) {
			locateSingleIndex(detailList);
		}else {
			locateCycleIndex(detailList);
		}
	}
	
	public void locateNearestIndex(List<BusDetail> detailList) {
		nearestStopIndex = -1;
		BusArrivaled = false;
		// Walks from the current stop back to index 0, and the first stop with a bus arrived or on
		// the way wins; arrived buses are checked first. If none is found, the index stays -1 and
		// getLeftStops returns currentStopIndex + 1. For example, with current stop 5 and a bus on
		// the way at 3, the nearest index is 3, the arrived flag is false, and 2 stops are left.
		for(int i = currentStopIndex;i>=0;--i) {
			if(detailList.get(i).getArrivaledNum() != 0) {
				nearestStopIndex = i;
				BusArrivaled = true;
				break;
			}else if(detailList.get(i).getOnTheWayNum() != 0) {
				nearestStopIndex = i;
				break;
			}
		}
	}
	
	private void locateCycleIndex(List<BusDetail> detailList) {
		// Looks for the adjacent name pair starting from the end, so on a loop where a name
		// repeats, the occurrence followed by nextStopName is chosen. Equal names mean the last
		// stop. If no pair matches, currentStopIndex keeps its earlier value.
		if(!currentStopName.equals(nextStopName)) {
			for(int i = detailList.size() -2;i>=0;--i) {
				if(detailList.get(i).getStopName().equals(currentStopName) && detailList.get(i+1).getStopName().equals(nextStopName)) {
					currentStopIndex = i;
					break;
				}
			}
		}else {
			currentStopIndex = detailList.size()-1;
		}
	}
	
	private void locateSingleIndex(List<BusDetail> detailList) {
		currentStopIndex = detailList.size() -1;
		for(int i=detailList.size()-1; i>=0;--i) {
			if(detailList.get(i).getStopName().equals(currentStopName)) {
				currentStopIndex = i;
				break;
			}
		}
		nextStopName = locateNextStopName(detailList, currentStopIndex);
	}
	
	private String locateCurrentStopName(List<BusDetail> detailList, int _currentStopIndex) {
		return detailList.get(_currentStopIndex).getStopName();
	}
	
	private String locateNextStopName(List<BusDetail> detailList, int _currentStopIndex) {
		// At the last index the current stop counts as its own next stop, which keeps the index
		// inside the list.
		return detailList.get((detailList.size() == _currentStopIndex+1)?_currentStopIndex:_currentStopIndex+1).getStopName();
	}
}
