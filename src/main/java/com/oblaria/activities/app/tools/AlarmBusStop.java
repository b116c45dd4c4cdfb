/*
 * Finds where a chosen stop sits in a line's per-stop bus table and how far away the nearest bus
 * behind it is. One constructor matches stop names, with isOpposite choosing between a last-name
 * match and an adjacent-pair match; the other takes an index directly. Both then run
 * locateNearestIndex, which needs currentStopIndex to be set first. The BusDetail list is not
 * kept, so when the table changes, locateIndex or setIndex must be called again with the new list.
 */
package com.oblaria.activities.app.tools;

import com.oblaria.activities.app.newline.BusDetail;

import java.util.List;

/**
 * 提醒时公交所处位置信息
 * 
 */
public class AlarmBusStop {
	/** 当前已选站点名称 */
	private String currentStopName;
	/** 当前已选站点索引 */
	private int currentStopIndex;
	/** 下一站名称 */
	private String nextStopName;
	/** 最近车所处站点索引 */
	private int nearestStopIndex;
	/** 最近的车是否已到站 */
	private boolean BusArrivaled = false;

	/**
	 * Both names must be stored before locateIndex runs, because the lookup matches on them. With
	 * isOpposite false, a null currentStopName throws when equals is called on it.
	 */
	public AlarmBusStop(List<BusDetail> busDetailList, String currentStopName,
			String nextStopName, boolean isOpposite) {
		this.currentStopName = currentStopName;
		this.nextStopName = nextStopName;
		locateIndex(busDetailList, isOpposite);
	}

	/**
	 * Builds from a known index and reads the names out of the list, so the index must lie within
	 * 0..size-1.
	 */
	public AlarmBusStop(List<BusDetail> busDetailList, int _currentStopIndex) {
		setIndex(busDetailList, _currentStopIndex);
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
	 * Gives the number of stops between the chosen stop and the nearest bus behind it. With
	 * current 7 and a bus at 4 the result is 3, and a bus at the stop itself gives 0. When no bus
	 * is found, nearestStopIndex is -1, so the result is currentStopIndex + 1.
	 */
	public int getLeftStops() {
		return currentStopIndex - nearestStopIndex;
	}

	public void setIndex(List<BusDetail> busDetailList, int _currentStopIndex) {
		currentStopIndex = _currentStopIndex;
		currentStopName = locateCurrentStopName(busDetailList, _currentStopIndex);
		nextStopName = locateNextStopName(busDetailList, _currentStopIndex);
		locateNearestIndex(busDetailList);
	}

	/**
	 * 通用化索引定位接口
	 * 
	 * @param busDetailList
	 *            公交动态路由表
	 * @param isOpposite
	 *            上下是否反向
	 */
	public void locateIndex(List<BusDetail> busDetailList, boolean isOpposite) {
		locateCurrentIndex(busDetailList, isOpposite);
		locateNearestIndex(busDetailList);
	}

	public void locateCurrentIndex(List<BusDetail> busDetailList,
			boolean isOpposite) {
		if (isOpposite)
			locateSingleIndex(busDetailList);
		else
			locateCycleIndex(busDetailList);
	}

	/**
	 * Walks back from the chosen stop toward index 0 and stops at the first stop holding any bus.
	 * At a single stop an arrived count is checked before an on-the-way count, so BusArrivaled
	 * becomes true only when that stop's arrived count is nonzero.
	 */
	public void locateNearestIndex(List<BusDetail> busDetailList) {
		// -1 表示当前站之前没有车辆
		nearestStopIndex = -1;

		BusArrivaled = false;
		for (int index = currentStopIndex; index >= 0; index--) {
			if (busDetailList.get(index).getArrivaledNum() != 0) {
				nearestStopIndex = index;
				BusArrivaled = true;
				break;
			}
			if (busDetailList.get(index).getOnTheWayNum() != 0) {
				nearestStopIndex = index;
				break;
			}
		}
	}

	/**
	 * Scans adjacent pairs from the back, so when the same name pair occurs more than once the
	 * later pair wins. If no pair matches, currentStopIndex keeps its prior value, which is 0 on
	 * first construction.
	 */
	private void locateCycleIndex(List<BusDetail> busDetailList) {
		// 当前站与下一站不同名时查找相邻的两站；否则定位到末站
		if (!currentStopName.equals(nextStopName)) {
			// 从后往前遍历，找到当前站后紧接下一站的位置
			for (int index = busDetailList.size() - 2; index >= 0; index--) {
				if (busDetailList.get(index).getStopName().equals(currentStopName)
						&& busDetailList.get(index + 1).getStopName()
								.equals(nextStopName)) {
					currentStopIndex = index;
					break;
				}
			}
		} else {
			currentStopIndex = busDetailList.size() - 1;
		}
	}

	/**
	 * Falls back to the last index when the name is absent. Searching from the end picks the last
	 * occurrence of a repeated name.
	 */
	private void locateSingleIndex(List<BusDetail> busDetailList) {
		currentStopIndex = busDetailList.size() - 1;
		// 找到对应站点名称
		for (int index = busDetailList.size() - 1; index >= 0; index--) {
			if (busDetailList.get(index).getStopName().equals(currentStopName)) {
				currentStopIndex = index;
				break;
			}
		}
		// 定位下一站名称
		nextStopName = locateNextStopName(busDetailList, currentStopIndex);
	}

	private String locateCurrentStopName(List<BusDetail> busDetailList,
			int _currentStopIndex) {
		return busDetailList.get(_currentStopIndex).getStopName();
	}

	/**
	 * Returns the following stop's name, or the stop's own name at the end: with size 10, index 9
	 * reads index 9 again.
	 */
	private String locateNextStopName(List<BusDetail> busDetailList,
			int _currentStopIndex) {
		return busDetailList.get(
				busDetailList.size() != (_currentStopIndex + 1) ? (_currentStopIndex + 1)
						: _currentStopIndex).getStopName();
	}
}
