/*
 * Builds and refreshes the per-stop table that the alarm code reads. createAlarmBusDetail rebuilds
 * the list from static line data, and updateAlarmBusDetail clears and then fills the bus counts
 * from live bus records. updateAlarmDataDetail runs both in that order, because counts can only be
 * written into entries that already exist.
 */
package com.oblaria.activities.app.tools;

import com.oblaria.activities.app.newline.Bus;
import com.oblaria.activities.app.newline.BusDetail;
import com.oblaria.activities.app.newline.LineMap;

import java.util.List;

/**
 * 提醒辅助方法
 * 
 */
public class AlarmHelper {
	/**
	 * 创建提醒的站点动态表
	 * 
	 * @param destList
	 *            目标站点动态表
	 * @param sourceLineMap
	 *            数据来源静态索引表
	 */
	public static void createAlarmBusDetail(List<BusDetail> destList,
			List<LineMap> sourceLineMap) {
		// Clearing first makes the list mirror sourceLineMap exactly, one entry per LineMap in the
		// same order.
		destList.clear();
		for (LineMap lineMap : sourceLineMap) {
			BusDetail busDetail = new BusDetail();
			// 填充静态数据
			busDetail.setStopOrder(lineMap.getStopOrder());
			busDetail.setStopCode(lineMap.getStopCode());
			busDetail.setStopName(lineMap.getStopName());
			destList.add(busDetail);
		}
	}

	/**
	 * 更新提醒动态表
	 * 
	 * @param destList
	 *            目标站点动态表
	 * @param sourceBuses
	 *            数据来源实时公交基本数据
	 */
	public static void updateAlarmBusDetail(List<BusDetail> destList,
			List<Bus> sourceBuses) {
		// 每次更新数据前重置相关数据
		for (BusDetail busDetail : destList)
			busDetail.resetBus();

		for (Bus bus : sourceBuses) {
			// Bus order is 1-based, so order 1 writes entry 0, and an order outside 1..size
			// throws. Counts are set rather than added, so a second record for the same stop
			// overwrites the first.
			BusDetail busDetail = destList.get(bus.getOrder() - 1);
			// 已到站的车计入到站数，否则计入在途数
			if (bus.isArrived())
				busDetail.setArrivaledNum(bus.getBusNum());
			else
				busDetail.setOnTheWayNum(bus.getBusNum());
		}
	}

	/**
	 * 更新整个动态信息
	 * 
	 * @param destList
	 *            目标站点动态表
	 * @param sourceLineMap
	 *            数据来源静态索引表
	 * @param sourceBuses
	 *            数据来源实时公交基本数据
	 */
	public static void updateAlarmDataDetail(List<BusDetail> destList,
			List<LineMap> sourceLineMap, List<Bus> sourceBuses) {
		// 创建站点动态表
		createAlarmBusDetail(destList, sourceLineMap);
		// 更新车辆动态表
		updateAlarmBusDetail(destList, sourceBuses);
	}
}
